/*
 * Draws a centered banner near the top of the screen while the boss-bar store holds a bar of the
 * color this element watches. The banner is that bar's text, stripped of § codes and scaled up,
 * with a decorator image beneath it. shouldRender records when the bar goes from absent to
 * present, and render reads that moment through getAlpha to fade both pieces in over 300 ms.
 * shouldRender must therefore run before render each frame for the fade to start.
 */
package fr.dranetro.hud.client.hud.elements;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.dranetro.hud.client.hud.BossBarDataStore;
import fr.dranetro.hud.client.hud.HudElement;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Broadcast message displayed when a red boss bar is active.
 * Shows the fading message text in red with a decorator banner image below.
 */
@Environment(EnvType.CLIENT)
public class BroadcastHud implements HudElement {

    private static final class_2960 BACKGROUND = class_2960.method_60655("arceushud", "textures/hud/stats_background.png");
    private static final class_2960 DECORATOR = class_2960.method_60655("arceushud", "textures/hud/announcement/decorator_message.png");

    private static final int TOP_OFFSET = 37;
    private static final int DECORATOR_WIDTH = 128;
    private static final int DECORATOR_HEIGHT = 16;

    private static final float TEXT_SCALE = 1.4f;

    private static final int TEXT_COLOR = 0xFF5555;

    /**
     * Zero means no appearance has been recorded yet, and getAlpha treats that as fully opaque.
     */
    private long appearTime = 0;
    private boolean wasVisible = false;

    @Override
    public void render(class_332 graphics, float partialTicks, int screenWidth, int screenHeight) {
        BossBarDataStore store = BossBarDataStore.getInstance();
        String text = store.getTextByColor(class_1259.class_1260.field_5784);
        if (text == null || text.isEmpty()) return;

        // Strip color codes
        text = stripColorCodes(text);

        float alpha = getAlpha();
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        class_4587 pose = graphics.method_51448();
        // The outer push, popped at the end of render, keeps this element's pose changes from
        // leaking into later HUD drawing.
        pose.method_22903();
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        int currentY = TOP_OFFSET;
        int centerX = screenWidth / 2;

        // 1. Message text in red, scaled up
        int scaledTextWidth = (int) (font.method_1727(text) * TEXT_SCALE);
        // Centers the text by its scaled width: a 100-pixel string becomes 140 wide, so it starts
        // 70 pixels left of center.
        int textX = centerX - scaledTextWidth / 2;

        // The inner push/pop confines the 1.4 scale to the text, so the decorator below is drawn
        // at normal size.
        pose.method_22903();
        pose.method_46416(textX, currentY, 0);
        pose.method_22905(TEXT_SCALE, TEXT_SCALE, 1.0f);
        // Folds the fade into the alpha byte of the text color: alpha 0.5 rounds to 128, giving
        // 0x80FF5555.
        int textColor = (Math.round(alpha * 255) << 24) | TEXT_COLOR;
        graphics.method_51433(font, text, 0, 0, textColor, true);
        pose.method_22909();

        // Moves below the scaled text plus a 6-pixel gap; with a line height of 9, (int) 12.6 =
        // 12, so the decorator starts at 37 + 18 = 55.
        currentY += (int) (font.field_2000 * TEXT_SCALE) + 6;

        // 2. Decorator image
        int decoratorX = centerX - DECORATOR_WIDTH / 2;
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        graphics.method_25290(DECORATOR, decoratorX, currentY, 0, 0, DECORATOR_WIDTH, DECORATOR_HEIGHT, DECORATOR_WIDTH, DECORATOR_HEIGHT);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        RenderSystem.disableBlend();
        pose.method_22909();
    }

    @Override
    public boolean shouldRender() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return false;

        BossBarDataStore store = BossBarDataStore.getInstance();
        boolean visible = store.hasBarWithColor(class_1259.class_1260.field_5784);

        // Only the absent-to-present edge resets the timer, so a bar that stays up is not faded in
        // again.
        if (visible && !wasVisible) {
            appearTime = System.currentTimeMillis();
        }
        wasVisible = visible;

        return visible;
    }

    private float getAlpha() {
        // Fade in over 300ms
        if (appearTime == 0) return 1.0f;
        long elapsed = System.currentTimeMillis() - appearTime;
        // Linear ramp: 150 ms after appearing, alpha is 150 / 300 = 0.5.
        if (elapsed < 300) {
            return elapsed / 300f;
        }
        return 1.0f;
    }

    private String stripColorCodes(String text) {
        if (text == null) return "";
        // Removes each § together with the single character after it.
        return text.replaceAll("§.", "");
    }
}
