/*
 * Client-side screen that lists the GUI presets held by the GuiEditorData singleton and either
 * manages them or assigns one to a target NPC, depending on whether assignToNpcId is null. During
 * layout it asks the server for presets and registers presetListener, which copies the latest list
 * into presets and recomputes maxScroll. The click, drag and draw methods each recompute the same
 * list and row geometry from the constants, so offsets must stay in step across them. Row buttons
 * are not widgets: they are painted only on the hovered row and hit-tested by hand with matching
 * offsets.
 */
package fr.dranetro.npcs.client.gui;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.gui.editor.GuiEditorData;
import fr.dranetro.npcs.client.gui.editor.GuiNodeEditorScreen;
import fr.dranetro.npcs.gui.GuiPreset;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * GuiPresetListScreen
 * ───────────────────
 * Staff-facing screen for managing GUI presets.
 *
 * Without a target NPC, presets can be created, edited and deleted.
 * With a target NPC, a preset can be assigned to it or its GUI cleared.
 */
@Environment(EnvType.CLIENT)
public class GuiPresetListScreen extends class_437 {

    /**
     * Null selects manage mode (edit and delete); non-null selects assign mode, which changes the
     * header and row buttons and adds the clear link.
     */
    private final UUID         assignToNpcId;
    private final String       assignToNpcName;
    private final class_437    parentScreen;

    // ── Data ────────────────────────────────────────────────────────
    private List<GuiPreset> presets      = new ArrayList<>();
    /**
     * -1 means nothing selected; only a row click sets it, and it only affects the row highlight.
     */
    private int selectedIndex = -1;
    /**
     * Pixels the list is shifted upward, kept within 0..maxScroll by every method that writes it.
     */
    private int scrollOffset  = 0;
    private int maxScroll     = 0;
    private boolean draggingScroll = false;

    // ── Layout ──────────────────────────────────────────────────────
    private int panelLeft, panelTop;
    private class_342 newPresetNameBox;

    /**
     * Built once in the constructor so the same instance can be removed and re-added to
     * GuiEditorData.
     */
    private final Runnable presetListener;

    private static final int PANEL_W  = 400, PANEL_H = 340;
    /**
     * The list area spans PANEL_H - HEADER_H - 40 = 274 pixels; the 40 reserved at the bottom
     * holds the name box, buttons and clear link.
     */
    private static final int HEADER_H = 26, ROW_H = 36, SCROLL_W = 8, PAD = 6;

    // ── Colors ──────────────────────────────────────────────────────
    private static final int PANEL_BG     = 0xFF121228;
    private static final int HEADER_BG    = 0xFF0F3460;
    private static final int ROW_EVEN     = 0xFF16213E;
    private static final int ROW_ODD      = 0xFF1A1A2E;
    private static final int ROW_HOVER    = 0xFF1E3A5F;
    private static final int ROW_SELECTED = 0xFF253565;
    private static final int BORDER       = 0xFF533483;
    private static final int TEXT_WHITE   = 0xFFFFFFFF;
    private static final int TEXT_YELLOW  = 0xFFFFE066;
    private static final int TEXT_CYAN    = 0xFF66D9EF;
    private static final int TEXT_GREEN   = 0xFF66FF66;
    private static final int TEXT_RED     = 0xFFFF6666;
    private static final int TEXT_GRAY    = 0xFFAAAAAA;
    private static final int TEXT_DIM     = 0xFF666688;
    private static final int SCROLLBAR_BG = 0xFF0A0A15;
    private static final int SCROLLBAR_TH = 0xFF533483;

    /** Manage mode — create, edit and delete presets. */
    public GuiPresetListScreen(class_437 parent) {
        this(parent, null, null);
    }

    /** Assign mode — pick a preset for an NPC. */
    public GuiPresetListScreen(class_437 parent, UUID assignToNpcId, String assignToNpcName) {
        super(class_2561.method_43470("GUI Presets"));
        this.parentScreen = parent;
        this.assignToNpcId = assignToNpcId;
        this.assignToNpcName = assignToNpcName;
        // Hands refreshPresets to field_22787.execute instead of calling it directly, and does
        // nothing while field_22787 is null.
        this.presetListener = () -> {
            if (field_22787 != null) field_22787.execute(this::refreshPresets);
        };
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the fixed-size panel, e.g. a width of 854 gives panelLeft (854 - 400) / 2 = 227.
        panelLeft = (this.field_22789 - PANEL_W) / 2;
        panelTop  = (this.field_22790 - PANEL_H) / 2;

        // ── New preset name box ─────────────────────────────────────
        newPresetNameBox = new class_342(field_22793, panelLeft + PAD, panelTop + PANEL_H - 30, 150, 16,
                class_2561.method_43470("New preset name"));
        newPresetNameBox.method_1880(32);
        newPresetNameBox.method_47404(class_2561.method_43470("New preset name..."));
        this.method_37063(newPresetNameBox);

        // ── Add preset button ──────────────────────────────────────
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("\u00a7a+ Create"), btn -> createPreset())
            .method_46434(panelLeft + PAD + 154, panelTop + PANEL_H - 32, 70, 20)
            .method_46431());

        // ── Close button ───────────────────────────────────────────
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("\u00a77\u2190 Back"), btn -> method_25419())
            .method_46434(panelLeft + PANEL_W - PAD - 68, panelTop + PANEL_H - 32, 68, 20)
            .method_46431());

        // ── Request presets from server ────────────────────────────
        class_2540 buf = PacketByteBufs.create();
        // The request body is empty; the reply is not awaited here but reaches the list through
        // presetListener.
        ClientNetHelper.send(NpcNetworking.REQUEST_GUI_PRESETS, buf);

        // ── Listen for data updates ────────────────────────────────
        GuiEditorData.getInstance().removePresetListener(presetListener); // init runs again on resize
        // Removing first guarantees exactly one registration of presetListener however many times
        // this runs.
        GuiEditorData.getInstance().addPresetListener(presetListener);
        // Shows whatever presets are already cached until the server reply triggers another
        // refresh.
        refreshPresets();
    }

    @Override
    public void method_25432() {
        super.method_25432();
    }

    private void refreshPresets() {
        // Copied into a new list so rows keep a stable order even if the singleton's list changes
        // before the next refresh.
        presets = new ArrayList<>(GuiEditorData.getInstance().getPresets());
        int listH = PANEL_H - HEADER_H - 40;
        int totalRows = presets.size();
        // With 10 presets, 10 * 36 - 274 = 86 pixels of scroll; with 7 presets, 252 fits in 274
        // and maxScroll is 0.
        maxScroll = Math.max(0, totalRows * ROW_H - listH);
        // Pulls the offset back when the list shrinks, so no blank space is left below the last
        // row.
        if (scrollOffset > maxScroll) scrollOffset = maxScroll;
    }

    // ── Actions ─────────────────────────────────────────────────────

    private void createPreset() {
        String name = newPresetNameBox.method_1882().trim();
        // A blank or whitespace-only name falls back to "New Preset", which sanitizes to the id
        // new_preset.
        if (name.isEmpty()) name = "New Preset";
        String id = sanitizeId(name);

        // Create a local preset and open the node editor
        GuiPreset preset = new GuiPreset(id);
        preset.setName(name);
        preset.setDescription("Created by staff");
        field_22787.method_1507(new GuiNodeEditorScreen(this, preset));
    }

    private void editPreset(GuiPreset preset) {
        field_22787.method_1507(new GuiNodeEditorScreen(this, preset));
    }

    private void deletePreset(GuiPreset preset) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(preset.getId());
        ClientNetHelper.send(NpcNetworking.DELETE_GUI_PRESET, buf);
    }

    private void assignPreset(GuiPreset preset) {
        if (assignToNpcId == null) return;
        class_2540 buf = PacketByteBufs.create();
        // The UUID is written before the preset id, so the receiving side must read them in that
        // order.
        buf.method_10797(assignToNpcId);
        buf.method_10814(preset.getId());
        ClientNetHelper.send(NpcNetworking.ASSIGN_GUI_PRESET, buf);
        method_25419();
    }

    private void clearAssignment() {
        if (assignToNpcId == null) return;
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(assignToNpcId);
        buf.method_10814(""); // empty = clear
        ClientNetHelper.send(NpcNetworking.ASSIGN_GUI_PRESET, buf);
        method_25419();
    }

    private String sanitizeId(String name) {
        // Example: "My Shop!" becomes "my shop!", then "my_shop_", stays "my_shop_" after
        // collapsing runs, and loses its trailing underscore to give "my_shop".
        String id = name.toLowerCase()
            .replaceAll("[^a-z0-9_]", "_")
            .replaceAll("_+", "_")
            .replaceAll("^_|_$", "");
        // Names made only of symbols, e.g. "!!!", reduce to "___", then "_", then "", so they get
        // "preset"; different names can therefore share an id.
        if (id.isEmpty()) id = "preset";
        return id;
    }

    // ── Click ───────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Widgets added during layout get the click first, so the name box and the Create and Back
        // buttons take priority over the list.
        if (super.method_25402(mx, my, button)) return true;

        int listTop = panelTop + HEADER_H;
        int listBot = panelTop + PANEL_H - 40;
        int rowX    = panelLeft;
        int rowW    = PANEL_W - SCROLL_W;

        // Scrollbar
        int trackX = panelLeft + PANEL_W - SCROLL_W;
        // Any press on the track while scrolling is possible starts a drag; the thumb position is
        // set by the drag handler, not here.
        if (maxScroll > 0 && mx >= trackX && mx < panelLeft + PANEL_W
            && my >= listTop && my < listBot) {
            draggingScroll = true;
            return true;
        }

        // "Clear GUI" button (assign mode only)
        if (assignToNpcId != null) {
            // This link sits below listBot, so it must be tested before the list-bounds check that
            // follows, which would otherwise reject the click.
            int clearX = panelLeft + PANEL_W - 150;
            int clearY = panelTop + PANEL_H - 32;
            if (mx >= clearX && mx < clearX + 80 && my >= clearY && my < clearY + 16) {
                clearAssignment();
                return true;
            }
        }

        if (mx < rowX || mx >= rowX + rowW || my < listTop || my >= listBot) return false;

        // Converts the click to a row index in list space, e.g. 50 pixels below listTop with
        // scrollOffset 20 gives relY 70 and idx 70 / 36 = 1.
        int relY = (int)my - listTop + scrollOffset;
        int idx  = relY / ROW_H;
        if (idx < 0 || idx >= presets.size()) return false;

        GuiPreset preset = presets.get(idx);
        int rowY = listTop + idx * ROW_H - scrollOffset;
        // Clamping to the list bounds means a row partly scrolled out of view only reacts where it
        // is visible.
        boolean hovered = my >= Math.max(rowY, listTop) && my < Math.min(rowY + ROW_H, listBot);

        if (hovered) {
            // With rowW 392, the buttons start at panelLeft + 382 before shifting: Assign spans
            // +332..+380, Edit +344..+378 and Delete +300..+340.
            int btnX = rowX + rowW - 10;

            // Assign mode: "Assign" button
            if (assignToNpcId != null) {
                btnX -= 50;
                if (mx >= btnX && mx < btnX + 48 && my >= rowY + 4 && my < rowY + 18) {
                    assignPreset(preset);
                    return true;
                }
            } else {
                // Manage mode: "Edit" and "Delete" buttons
                btnX -= 38;
                if (mx >= btnX && mx < btnX + 34 && my >= rowY + 4 && my < rowY + 18) {
                    editPreset(preset);
                    return true;
                }
                btnX -= 44;
                if (mx >= btnX && mx < btnX + 40 && my >= rowY + 4 && my < rowY + 18) {
                    deletePreset(preset);
                    return true;
                }
            }
        }

        // A click on a row but outside its buttons only selects that row.
        selectedIndex = idx;
        return true;
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        draggingScroll = false;
        return super.method_25406(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        // Maps the pointer's position within the track straight to an offset, e.g. 137 pixels
        // below listTop is ratio 0.5, and with maxScroll 86 gives 43.
        if (draggingScroll && maxScroll > 0) {
            int listTop = panelTop + HEADER_H;
            int listBot = panelTop + PANEL_H - 40;
            int listH   = listBot - listTop;
            float ratio = (float) (my - listTop) / listH;
            scrollOffset = Math.max(0, Math.min(maxScroll, (int)(ratio * maxScroll)));
            return true;
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontalAmount, double delta) {
        // Each wheel step moves one row height, e.g. a delta of 1 scrolls up 36 pixels, clamped to
        // 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(delta * ROW_H)));
        return true;
    }

    @Override
    public void method_25419() {
        // Unregistering here keeps the singleton from holding this screen and refreshing it after
        // it has been left.
        GuiEditorData.getInstance().removePresetListener(presetListener);
        field_22787.method_1507(parentScreen);
    }

    @Override
    public boolean method_25421() { return false; }

    // ── Render ──────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // Already drawn at the start of method_25394; super.method_25394 must not draw it over the panel
    }

    /**
     * Draws the background first, then the panel, list and scrollbar, and calls super.method_25394
     * last so the widgets added during layout are drawn after the panel.
     */
    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        super.method_25420(g, 0, 0, 0.0f);

        int pL = panelLeft, pT = panelTop, pR = pL + PANEL_W, pB = pT + PANEL_H;

        // Panel
        g.method_25294(pL - 1, pT - 1, pR + 1, pB + 1, BORDER);
        g.method_25294(pL, pT, pR, pB, PANEL_BG);

        // Header
        g.method_25294(pL, pT, pR, pT + HEADER_H, HEADER_BG);
        String header = assignToNpcId != null
                ? "\u00a7eAssign GUI Preset \u2192 " + assignToNpcName
                : "\u00a7bGUI Preset Manager";
        g.method_25303(field_22793, header, pL + PAD, pT + 8, TEXT_WHITE);
        // The preset count is right-aligned by subtracting its measured text width from the
        // panel's right edge.
        g.method_25303(field_22793, presets.size() + " presets", pR - PAD - field_22793.method_1727(presets.size() + " presets"), pT + 8, TEXT_DIM);

        // List
        int listTop = pT + HEADER_H;
        int listBot = pB - 40;
        int listH   = listBot - listTop;
        // method_44379 receives the list rectangle without the scrollbar column and is paired with
        // method_44380 after the loop.
        g.method_44379(pL, listTop, pR - SCROLL_W, listBot);

        int rowX = pL;
        int rowW = PANEL_W - SCROLL_W;
        int y = listTop - scrollOffset;

        for (int i = 0; i < presets.size(); i++) {
            // Rows entirely above the visible area only advance y, and the loop stops at the first
            // row starting below listBot.
            if (y + ROW_H < listTop) { y += ROW_H; continue; }
            if (y > listBot) break;

            GuiPreset preset = presets.get(i);
            // Uses the same clamped test as the click handler, so the highlighted row is the one a
            // click would hit.
            boolean hovered = mx >= rowX && mx < rowX + rowW && my >= Math.max(y, listTop) && my < Math.min(y + ROW_H, listBot);
            boolean selected = (i == selectedIndex);

            // Selection outranks hover, and hover outranks the alternating even and odd stripe.
            int bg = selected ? ROW_SELECTED : (hovered ? ROW_HOVER : (i % 2 == 0 ? ROW_EVEN : ROW_ODD));
            g.method_25294(rowX, y, rowX + rowW, y + ROW_H, bg);

            // Preset name
            g.method_25303(field_22793, "\u00a7d" + preset.getName(), rowX + PAD + 2, y + 4, TEXT_WHITE);

            // Description
            String desc = preset.getDescription().isEmpty() ? "No description" : preset.getDescription();
            // Long descriptions are cut to 47 characters plus "...", so a shown description is at
            // most 50 characters.
            if (desc.length() > 50) desc = desc.substring(0, 47) + "...";
            g.method_25303(field_22793, desc, rowX + PAD + 2, y + 16, TEXT_GRAY);

            // Size + node count
            String sizeStr = preset.getWidth() + "\u00d7" + preset.getHeight() + " | " + preset.getNodes().size() + " nodes";
            g.method_25303(field_22793, sizeStr, rowX + PAD + 2, y + 26, TEXT_DIM);

            // Action buttons
            int btnX = rowX + rowW - 10;
            if (assignToNpcId != null) {
                btnX -= 50;
                if (hovered) {
                    g.method_25294(btnX, y + 4, btnX + 48, y + 18, 0xFF224422);
                    g.method_25300(field_22793, "\u00a7aAssign", btnX + 24, y + 6, TEXT_GREEN);
                }
            } else {
                btnX -= 38;
                if (hovered) {
                    g.method_25294(btnX, y + 4, btnX + 34, y + 18, 0xFF222244);
                    g.method_25300(field_22793, "\u00a7bEdit", btnX + 17, y + 6, TEXT_CYAN);
                }
                btnX -= 44;
                if (hovered) {
                    g.method_25294(btnX, y + 4, btnX + 40, y + 18, 0xFF442222);
                    g.method_25300(field_22793, "\u00a7cDelete", btnX + 20, y + 6, TEXT_RED);
                }
            }

            y += ROW_H;
        }

        g.method_44380();

        // Scrollbar
        if (maxScroll > 0) {
            int sbX = pR - SCROLL_W;
            g.method_25294(sbX, listTop, pR, listBot, SCROLLBAR_BG);
            float ratio = (float) scrollOffset / maxScroll;
            // The thumb shrinks as the overflow grows but never below 20 pixels, e.g. 274 / (274 +
            // 86) * 274 gives 208.
            int thumbH = Math.max(20, (int)((float)listH / (listH + maxScroll) * listH));
            // The thumb moves over the track length minus its height, e.g. 274 - 208 = 66 pixels
            // of travel for the full scroll range.
            int thumbY = listTop + (int)(ratio * (listH - thumbH));
            g.method_25294(sbX + 1, thumbY, pR - 1, thumbY + thumbH, SCROLLBAR_TH);
        }

        // Bottom border
        g.method_25294(pL, listBot, pR, listBot + 1, BORDER);

        // Clear assignment button (assign mode)
        if (assignToNpcId != null) {
            int clearX = panelLeft + PANEL_W - 150;
            int clearY = panelTop + PANEL_H - 32;
            // Drawn at the same clearX and clearY as the 80 by 16 hit box in method_25402; only
            // the text is drawn, with no box behind it.
            g.method_25303(field_22793, "\u00a77[Clear GUI]", clearX, clearY + 5, TEXT_DIM);
        }

        super.method_25394(g, mx, my, delta);
    }
}
