package fr.dranetro.hud.client.hud.elements;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.dranetro.hud.client.hud.ColorParser;
import fr.dranetro.hud.client.hud.HudBackground;
import fr.dranetro.hud.client.hud.HudElement;
import fr.dranetro.hud.client.hud.HudPosition;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5481;
import net.minecraft.class_640;

/**
 * Base class for all positioned HUD elements (top_center, top_right, middle_right)
 *
 * Layout rules:
 * - TOP_RIGHT: items anchored to the right edge, icon directly to the left of text
 * - TOP_CENTER / MIDDLE_RIGHT: items laid out left to right, icon directly to the left of text
 */
@Environment(EnvType.CLIENT)
public abstract class PositionnedHud implements HudElement {

    protected static final class_2960 BACKGROUND = class_2960.method_60655(
            "arceushud", "textures/hud/stats_background.png"
    );

    // Padding and spacing constants
    protected static final int PADDING = 5;
    protected static final int ICON_SIZE = 10;
    protected static final int ICON_TEXT_GAP = 3;
    protected static final int ELEMENT_SPACING = 12;
    protected static final int MARGIN = 5;
    public static final int TOP_CENTER_GAP = 4;
    public static final int MIDDLE_RIGHT_GAP = 4;
    protected static final int PERF_MARGIN_TOP = 3;
    protected static final float PERF_TEXT_SCALE = 0.75f;
    protected static final float BACKGROUND_OPACITY = 0.4f;  // 40% opacity for stats background
    protected static final float MIDDLE_RIGHT_SCALE = 0.8f;  // 20% plus petit par défaut
    private static final float MIDDLE_RIGHT_SCALE_HIGH_GUI = 0.65f;  // GUI scale 4 : encore un peu plus petit

    /**
     * Retourne l'échelle pour les HUD middle_right (dynamique selon GUI scale)
     * GUI scale >= 4 → on réduit à 65%
     */
    protected static float getMiddleRightScale() {
        double guiScale = class_310.method_1551().method_22683().method_4495();
        // The threshold is inclusive: GUI scale 4 and above uses 0.65, anything lower uses 0.8.
        return guiScale >= 4.0 ? MIDDLE_RIGHT_SCALE_HIGH_GUI : MIDDLE_RIGHT_SCALE;
    }

    protected static final int TEXT_COLOR = 0xFFFFFF;  // Pure white text on background
    protected static final int SECONDARY_TEXT_COLOR = 0xFFFFFF;  // Used for performance info (FPS/Ping)

    // Slide animation constants (for middle_right)
    private static final int SLIDE_DURATION_MS = 500;  // 0.5 seconds

    private final HudPosition position;
    private final HudBackground background;

    // For top_right/top_center vertical stacking
    private int row = 0;

    // For top_center horizontal centering
    private int horizontalOffset = 0;      // 这个元素自己的 X 偏移量（居中计算后的位置）
    /**
     * Set from outside before rendering. calculateX centres on this total, so it must cover every
     * TOP_CENTER element and the gaps between them.
     */
    private int totalCenterWidth = 0;      // 所有 top_center 元素的总宽度（包括 gap）

    // For vertical stacking (top_center and top_right)
    private int rowYOffset = 0;            // 这个元素的 Y 偏移量（考虑前面行的高度）

    // For middle_right vertical centering
    private int verticalOffset = 0;        // 这个元素自己的 Y 偏移量
    /**
     * Set from outside before rendering. calculateY centres on this total, so it must cover every
     * MIDDLE_RIGHT element and the gaps between them.
     */
    private int totalMiddleRightHeight = 0; // 所有 middle_right 元素的总高度（包括 gap）

    // For slide-in animation (middle_right only)
    private boolean wasVisible = false;
    /**
     * Zero means no slide has started. getSlideProgress then reports 1.0, fully in place.
     */
    private long slideStartTime = 0;

    protected PositionnedHud(HudPosition position) {
        this.position = position;
        // A null background selects the default texture, which renderBackground draws at
        // BACKGROUND_OPACITY.
        this.background = null;  // Use default background
    }

    protected PositionnedHud(HudPosition position, HudBackground background) {
        this.position = position;
        this.background = background;
    }

    public HudPosition getPosition() {
        return position;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setRowYOffset(int rowYOffset) {
        this.rowYOffset = rowYOffset;
    }

    // ===== top_center horizontal centering methods =====

    /**
     * 设置这个元素自己的 X 偏移量（居中计算后的位置）
     */
    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    /**
     * 获取这个元素自己的 X 偏移量
     */
    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * 设置所有 top_center 元素的总宽度（包括 gap）
     */
    public void setTotalCenterWidth(int width) {
        this.totalCenterWidth = width;
    }

    /**
     * 获取所有 top_center 元素的总宽度
     */
    public int getTotalCenterWidth() {
        return totalCenterWidth;
    }

    // ===== middle_right vertical centering methods =====

    /**
     * 设置这个元素自己的 Y 偏移量（居中计算后的位置）
     */
    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    /**
     * 获取这个元素自己的 Y 偏移量
     */
    public int getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * 设置所有 middle_right 元素的总高度（包括 gap）
     */
    public void setTotalMiddleRightHeight(int height) {
        this.totalMiddleRightHeight = height;
    }

    /**
     * 获取所有 middle_right 元素的总高度
     */
    public int getTotalMiddleRightHeight() {
        return totalMiddleRightHeight;
    }

    /**
     * Returns the width of this HUD element in pixels.
     */
    public int getHudWidth() {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        List<StatEntry> stats = buildStats();
        // Same width that render uses for the background: the content plus 5px of padding on each
        // side.
        return calculateTotalWidth(font, stats) + PADDING * 2;
    }

    /**
     * Returns the height of this HUD element in pixels.
     * Default is a single row. Override for multi-row HUDs.
     */
    public int getHudHeight() {
        // 10 + 2*5 = 20px. render computes the same 20px on its own.
        return ICON_SIZE + PADDING * 2;  // Single row height
    }

    // ===== Abstract methods (subclasses must implement) =====

    /**
     * Builds the list of stats to display. Called each frame.
     */
    protected abstract List<StatEntry> buildStats();

    /**
     * Returns whether performance info (FPS, ping) should be shown.
     * Override in InfoHud (top_center with performance info), default false.
     */
    protected boolean showPerformanceInfo() {
        return false;
    }

    // ===== Rendering =====

    @Override
    public void render(class_332 graphics, float partialTicks, int screenWidth, int screenHeight) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        // Get stats from subclass
        List<StatEntry> stats = buildStats();

        // Calculate dimensions
        int totalWidth = calculateTotalWidth(font, stats);
        int backgroundWidth = totalWidth + PADDING * 2;
        int backgroundHeight = ICON_SIZE + PADDING * 2;

        // Calculate position
        int x = calculateX(screenWidth, backgroundWidth);
        // The offset and total fields default to 0, so they must be set before this call for
        // stacking and centring to apply.
        int y = calculateY(screenHeight, backgroundHeight);

        // Render background
        renderBackground(graphics, x, y, backgroundWidth, backgroundHeight);

        // Render stats
        renderStats(graphics, font, stats, x, y, backgroundWidth);

        // Render performance info (only for InfoHud)
        if (showPerformanceInfo()) {
            // The performance line is drawn below the background, outside its 20px height.
            renderPerformanceInfo(graphics, font, y + backgroundHeight, screenWidth);
        }
    }

    protected int calculateX(int screenWidth, int backgroundWidth) {
        // The switch expression has no default. A new HudPosition constant will not compile until
        // it is handled here and in calculateY.
        return switch (position) {
            case TOP_CENTER -> {
                // 计算起始 X：居中整组元素
                int startX = (screenWidth - totalCenterWidth) / 2;
                // 加上当前元素的偏移量
                yield startX + horizontalOffset;
            }
            // Right edge with a 5px margin.
            case TOP_RIGHT -> screenWidth - backgroundWidth - MARGIN;
            // Flush with the screen edge, with no margin. getSlideOffsetX is not added here.
            case MIDDLE_RIGHT -> screenWidth - backgroundWidth;
        };
    }

    protected int calculateY(int screenHeight, int backgroundHeight) {
        return switch (position) {
            case TOP_CENTER -> {
                // top_center uses rowYOffset for vertical stacking
                yield MARGIN + rowYOffset;
            }
            case TOP_RIGHT -> {
                // top_right uses rowYOffset for vertical stacking with proper spacing
                yield MARGIN + rowYOffset;
            }
            case MIDDLE_RIGHT -> {
                // 计算起始 Y：居中整组元素
                int startY = (screenHeight - totalMiddleRightHeight) / 2;
                // 加上当前元素的偏移量
                yield startY + verticalOffset;
            }
        };
    }

    /**
     * This must mirror the advances in renderStats (icon plus gap, text, spacing between entries),
     * or text runs past the background. Two icon entries with text 20 and 30 wide give
     * 13+20+12+13+30 = 88, so the background is 98.
     */
    protected int calculateTotalWidth(class_327 font, List<StatEntry> stats) {
        int totalWidth = 0;
        for (int i = 0; i < stats.size(); i++) {
            StatEntry stat = stats.get(i);

            // Icon takes space + gap
            if (stat.icon() != null) {
                totalWidth += ICON_SIZE + ICON_TEXT_GAP;
            }

            // Text width (parse color codes to Component)
            class_2561 coloredText = ColorParser.parse(stat.text());
            totalWidth += font.method_27525(coloredText);

            // Gap between elements
            if (i < stats.size() - 1) {
                // Spacing goes only between entries, none after the last.
                totalWidth += ELEMENT_SPACING;
            }
        }
        return totalWidth;
    }

    protected void renderBackground(class_332 graphics, int x, int y, int width, int height) {
        RenderSystem.enableBlend();

        if (background != null) {
            // Use custom color background
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            // Custom backgrounds are drawn at full opacity. Only the default one gets
            // BACKGROUND_OPACITY.
            graphics.method_25293(background.getTexture(), x, y, width, height, 0, 0,
                    HudBackground.getTexWidth(), HudBackground.getTexHeight(),
                    HudBackground.getTexWidth(), HudBackground.getTexHeight());
        } else {
            // Use default stats background with opacity
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, BACKGROUND_OPACITY);
            graphics.method_25290(BACKGROUND, x, y, 0, 0, width, height, width, height);
        }

        // Reset before leaving so the stats and later elements are not drawn at 40%.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    protected void renderStats(class_332 graphics, class_327 font, List<StatEntry> stats, int bgX, int bgY, int bgWidth) {
        int contentY = bgY + PADDING;

        if (position == HudPosition.TOP_RIGHT) {
            // Layout for top_right: items anchored to the RIGHT edge
            // Last item in array is at the far right
            int currentX = bgX + bgWidth - PADDING;  // Start from far right

            // Render from right to left (reverse order)
            for (int i = stats.size() - 1; i >= 0; i--) {
                StatEntry stat = stats.get(i);

                // Parse and measure text width
                class_2561 coloredText = ColorParser.parse(stat.text());
                class_5481 ordered = coloredText.method_30937();
                int textWidth = font.method_30880(ordered);

                // Calculate positions from right
                currentX -= textWidth;

                // Render text with color
                graphics.method_51430(font, ordered, currentX, contentY + 1, stat.color(), false);

                // Position for icon (if present)
                if (stat.icon() != null) {
                    currentX -= ICON_SIZE + ICON_TEXT_GAP;
                    graphics.method_25290(stat.icon(), currentX, contentY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
                }

                // Gap between elements
                if (i > 0) {
                    // Same spacing as calculateTotalWidth, so when the widths agree the left end
                    // lands on bgX + PADDING.
                    currentX -= ELEMENT_SPACING;
                }
            }
        } else {
            // Layout for top_center and middle_right: icon to the left of text
            int currentX = bgX + PADDING;

            // Left to right from inside the left padding. The right end reaches bgX + bgWidth -
            // PADDING only while the widths agree with calculateTotalWidth.
            for (int i = 0; i < stats.size(); i++) {
                StatEntry stat = stats.get(i);

                // Render icon if present
                if (stat.icon() != null) {
                    graphics.method_25290(stat.icon(), currentX, contentY, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
                    currentX += ICON_SIZE + ICON_TEXT_GAP;
                }

                // Render text with color (parse color codes to Component)
                class_2561 coloredText = ColorParser.parse(stat.text());
                class_5481 ordered = coloredText.method_30937();
                graphics.method_51430(font, ordered, currentX, contentY + 1, stat.color(), false);
                currentX += font.method_30880(ordered);

                // Gap between elements
                if (i < stats.size() - 1) {
                    currentX += ELEMENT_SPACING;
                }
            }
        }
    }

    protected void renderPerformanceInfo(class_332 graphics, class_327 font, int backgroundBottom, int screenWidth) {
        class_310 mc = class_310.method_1551();

        // Get FPS and Ping
        int fps = mc.method_47599();
        int ping = getPlayerPing();

        String pingText = ping + " ms";
        String fpsText = "FPS: " + fps;

        // Calculate smaller font size
        float scaleFactor = PERF_TEXT_SCALE;

        // Position: below the background, right-aligned
        // We need to scale the coordinates back since we're using a scaled graphics context
        float invScale = 1.0f / scaleFactor;
        // Coordinates are divided by the 0.75 scale applied below so they land where intended. A
        // bottom of 25 plus 3 gives 28, which becomes 37 scaled units and is drawn at 27.75px.
        int scaledY = (int)((backgroundBottom + PERF_MARGIN_TOP) * invScale);
        // A 400px screen becomes 533 scaled units. After truncation, the margin of 5 becomes 6 and
        // the spacing of 12 becomes 16.
        int scaledScreenWidth = (int)(screenWidth * invScale);
        int scaledMargin = (int)(MARGIN * invScale);
        int scaledSpacing = (int)(ELEMENT_SPACING * invScale);

        // Apply scale
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        pose.method_22905(scaleFactor, scaleFactor, 1.0f);

        // Measure text widths at original scale, then render with adjusted coordinates
        int currentX = scaledScreenWidth - scaledMargin;

        // Ping (rightmost)
        currentX -= font.method_1727(pingText);
        graphics.method_51433(font, pingText, currentX, scaledY, SECONDARY_TEXT_COLOR, false);
        // Ping is placed first so FPS lines up to its left.
        currentX -= scaledSpacing;

        // FPS
        currentX -= font.method_1727(fpsText);
        graphics.method_51433(font, fpsText, currentX, scaledY, SECONDARY_TEXT_COLOR, false);

        // Paired with method_22903 above. Leaving it open would carry the scale into later draws.
        pose.method_22909();
    }

    protected int getPlayerPing() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.method_1562() == null) {
            // Without a player or a connection the ping reads 0 and is shown as "0 ms".
            return 0;
        }
        class_640 playerInfo = mc.method_1562().method_2871(mc.field_1724.method_5667());
        if (playerInfo == null) {
            // A missing entry also shows as 0 ms.
            return 0;
        }
        return playerInfo.method_2959();
    }

    @Override
    public boolean shouldRender() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return false;

        // Hide top_center when Tab list is open
        if (position == HudPosition.TOP_CENTER && mc.field_1690.field_1907.method_1434()) {
            return false;
        }

        return true;
    }

    // ===== Slide animation (for middle_right) =====

    /**
     * Tracks visibility and starts the slide animation when the element appears.
     *
     * @param visible Whether the bar is currently visible
     */
    public void updateSlideAnimation(boolean visible) {
        // Track visibility transitions
        if (visible && !wasVisible) {
            // Bar just appeared - start slide animation
            slideStartTime = System.currentTimeMillis();
        }
        // Must also be called with false while hidden. Otherwise the next appearance does not
        // restart the slide.
        wasVisible = visible;
    }

    /**
     * Calculate slide progress (0.0 to 1.0) using easeOutBack curve.
     * Returns 1.0 when no animation is active.
     */
    public float getSlideProgress() {
        if (slideStartTime == 0) {
            return 1.0f;
        }

        // At 250 ms, t is 0.5 and easeOutBack returns about 1.088, which is past 1.
        long elapsed = System.currentTimeMillis() - slideStartTime;
        // After 500 ms the curve is skipped and the element rests exactly in place.
        if (elapsed >= SLIDE_DURATION_MS) {
            return 1.0f;
        }

        // Animation progress (0 to 1)
        float t = elapsed / (float) SLIDE_DURATION_MS;

        // Ease out back (有回弹效果，滑出更符合)
        return easeOutBack(t);
    }

    /**
     * Calculate the slide offset for middle_right HUD.
     * During animation, HUD starts offscreen to the right and slides left.
     *
     * @param hudWidth The width of the HUD background
     * @return The X offset to apply to the HUD position
     */
    public int getSlideOffsetX(int hudWidth) {
        // Other positions never slide.
        if (position != HudPosition.MIDDLE_RIGHT) {
            return 0;
        }

        // Progress above 1 makes the offset negative. Width 100 at progress 1.088 gives
        // (int)(-8.8) = -8, moving the element left of its rest position before it settles.
        float progress = getSlideProgress();
        // When progress = 0, offset = hudWidth (fully offscreen)
        // When progress = 1, offset = 0 (normal position)
        return (int) ((1.0f - progress) * hudWidth);
    }

    /**
     * Ease out back function - overshoots slightly for bounce effect
     */
    private float easeOutBack(float x) {
        float c1 = 1.70158f;
        float c3 = c1 + 1;
        // x = 0 gives 1 - 2.70158 + 1.70158 = 0, and x = 1 gives 1. The slide therefore starts a
        // full width off screen and ends in place.
        return 1 + c3 * (float)Math.pow(x - 1, 3) + c1 * (float)Math.pow(x - 1, 2);
    }

    /**
     * Represents a stat entry with optional icon, text, and color
     * Color uses RGB format (0xRRGGBB)
     */
    @Environment(EnvType.CLIENT)
    public record StatEntry(class_2960 icon, String text, int color) {
        public StatEntry(class_2960 icon, String text) {
            this(icon, text, TEXT_COLOR);  // Default white (0x00FFFFFF)
        }

        // Constructor for text-only stats (no icon)
        public StatEntry(String text) {
            this(null, text, TEXT_COLOR);
        }

        // Constructor for text with color (no icon)
        public StatEntry(String text, int color) {
            this(null, text, color);
        }
    }
}
