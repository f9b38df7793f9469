/*
 * Builds a client-side screen for managing hostile spawn zones: a scrollable list of ZoneEntry
 * rows and, once a row is selected, a 240 px detail area below it with Settings, Variants and
 * Drops tabs. The screen never edits its zones list itself; create, save, refresh, bounds, spawn
 * settings, enable toggle, delete and card removal are each sent through sendAction as three
 * strings. method_25426 fixes the panel geometry, and rebuildZoneWidgets recreates the widgets
 * whenever selection, tab or dialog state changes. The render methods and the click handlers each
 * recompute the same coordinates, so layout constants must stay in step between them. Zone
 * outlines go to ZoneBoundaryRenderer at construction, and each selection change pushes the
 * selected id to it.
 */
package fr.dranetro.npcs.client.gui;

import fr.dranetro.npcs.client.ClientNetHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * Multi-zone hostile zone manager GUI with three detail tabs.
 * <ul>
 *   <li>Tab 0: Settings — Zone ID, dimension, bounds, spawn settings</li>
 *   <li>Tab 1 (Variants) — Card-based variant list with add/remove</li>
 *   <li>Tab 2 (Drops) — Card-based drop table with add/remove</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class GuiZonePanelScreen extends class_437 {

    // ─── Color Palette ───
    private static final int BG              = 0xFF0D0D1F; // dark navy-black
    private static final int HEADER_BG       = 0xFF1A0A2E;
    private static final int PANEL_BG        = 0xFF121228;
    private static final int ROW_EVEN        = 0xFF16213E;
    private static final int ROW_ODD         = 0xFF1A1A2E;
    private static final int ROW_HOVER       = 0xFF1E3A5F;
    private static final int ROW_SELECTED    = 0xFF253565;
    private static final int BORDER          = 0xFF533483; // purple
    private static final int BORDER_SUBTLE   = 0xFF333355;
    private static final int DETAIL_BG       = 0xFF0D0D1F;
    private static final int TAB_ACTIVE      = 0xFF2A2A5E;
    private static final int TAB_INACTIVE    = 0xFF161636;
    private static final int TAB_HOVER       = 0xFF1E1E4A;
    private static final int CARD_BG         = 0xFF1A1A3E;
    private static final int CARD_HOVER      = 0xFF252555;
    private static final int CARD_BORDER     = 0xFF333366;
    private static final int TEXT_W          = 0xFFFFFFFF;
    private static final int TEXT_Y          = 0xFFFFE066;
    private static final int TEXT_C          = 0xFF66D9EF;
    private static final int TEXT_G          = 0xFF66FF66;
    private static final int TEXT_R          = 0xFFFF6666;
    private static final int TEXT_P          = 0xFFDA77F2;
    private static final int TEXT_GRAY       = 0xFFAAAAAA;
    private static final int TEXT_DIM        = 0xFF666688;
    private static final int SCROLLBAR_BG    = 0xFF0A0A15;
    private static final int SCROLLBAR_THUMB = 0xFF533483;
    private static final int BTN_GREEN       = 0xFF1A4A2A;
    private static final int BTN_RED         = 0xFF4A1A1A;
    private static final int BTN_BLUE        = 0xFF1A2A4A;

    // ─── Layout ───
    private static final int PANEL_W   = 520;
    /**
     * Upper bound on panel height; method_25426 lowers it to the window height minus 20 on small
     * windows.
     */
    private static final int PANEL_H_MAX = 480;
    private static final int HEADER_H  = 28;
    /**
     * Each zone row holds three text lines at offsets 4, 16 and 26, and the mouse wheel moves the
     * list by half of this height per notch.
     */
    private static final int ROW_H     = 36;
    /**
     * Width of the scrollbar column at the panel's right edge. Rows are drawn 10 px narrower than
     * the panel, and list clicks stop short of this column, so row hits and scrollbar drags never
     * overlap.
     */
    private static final int SCROLL_W  = 8;
    private static final int PAD       = 6;
    /**
     * Height reserved at the panel bottom while a zone is selected. recalcScroll, renderZoneList,
     * the click handler and the drag handler all shrink the list by this amount, so they must
     * agree.
     */
    private static final int DETAIL_H  = 240;
    private static final int TAB_H     = 20;

    // ─── Detail tabs ───
    private static final int TAB_SETTINGS = 0;
    private static final int TAB_VARIANTS = 1;
    private static final int TAB_DROPS    = 2;
    /**
     * Order must match the TAB_* indices. The tab width and the tab clicked are both derived by
     * dividing by this array's length.
     */
    private static final String[] TAB_NAMES = {"Settings", "Variants", "Drops"};

    // ─── State ───
    private final List<ZoneEntry> zones;
    /**
     * Computed in method_25426 from the window size; every draw and hit test is offset from
     * panelLeft and panelTop.
     */
    private int panelLeft, panelTop, panelH;
    /**
     * Pixels the zone list is scrolled; kept within 0..maxScroll by recalcScroll, dragging and the
     * wheel.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private boolean draggingScrollbar = false;
    /**
     * Set and cleared together with selectedZone. The index drives row highlighting and
     * deselect-on-second-click, while the reference drives the detail panel and the zone id sent
     * with actions.
     */
    private int selectedZoneIndex = -1;
    private ZoneEntry selectedZone = null;
    private int detailTab = TAB_SETTINGS;
    /**
     * Card scroll counts whole cards, not pixels, and is reset to 0 whenever the detail tab
     * changes.
     */
    private int variantScroll = 0;
    private int dropScroll = 0;

    // Create
    private boolean showCreateDialog = false;
    /**
     * Present only while showCreateDialog is true; each rebuild replaces these fields with new
     * ones.
     */
    private class_342 createIdBox;
    private class_342 createX1Box, createY1Box, createZ1Box;
    private class_342 createX2Box, createY2Box, createZ2Box;
    /**
     * Shown beside the dialog title. It is cleared when the dialog toggles or when the id passes
     * the checks in doCreateZone.
     */
    private String createErrorMsg = null;

    // Variant editing
    private boolean showAddVariant = false;
    private class_342 varNameBox, varDmgBox, varSpdBox, varHpBox, varTrackBox;

    // Drop editing
    private boolean showAddDrop = false;
    private class_342 dropItemBox, dropMinBox, dropMaxBox, dropChanceBox;

    // Settings editing
    private class_342 delayBox, maxMobsBox;
    private class_342 boundsX1Box, boundsY1Box, boundsZ1Box;
    private class_342 boundsX2Box, boundsY2Box, boundsZ2Box;

    /**
     * Keeps the caller's list without copying it, so the rows always show whatever that list
     * holds.
     */
    public GuiZonePanelScreen(List<ZoneEntry> zones) {
        super(class_2561.method_43470("Hostile Zone Manager"));
        this.zones = zones;
        // Runs before any selection exists, so no boundary is marked as selected here.
        pushZoneBoundaries();
    }

    // ─── Visual boundaries ───

    private void pushZoneBoundaries() {
        // Builds one ZoneBoundary per zone, hands the whole list to the renderer and enables it.
        // Colours cycle through seven RGB triples by list index, so index 7 reuses the first
        // triple and index 8 the second. It runs only from the constructor, while selectedZone is
        // still null, so every boundary gets sel false; later highlights go through
        // setSelectedZone.
        fr.dranetro.npcs.client.render.ZoneBoundaryRenderer renderer =
                fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.getInstance();
        java.util.List<fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.ZoneBoundary> boundaries
                = new ArrayList<>();
        float[][] colors = {{1f,0.3f,0.3f},{0.3f,0.6f,1f},{0.3f,1f,0.3f},{1f,0.8f,0.2f},
                {0.8f,0.3f,1f},{1f,0.5f,0.1f},{0.2f,1f,0.8f}};
        for (int i = 0; i < zones.size(); i++) {
            ZoneEntry z = zones.get(i);
            float[] c = colors[i % colors.length];
            boolean sel = (selectedZone != null && selectedZone.id.equals(z.id));
            boundaries.add(new fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.ZoneBoundary(
                    z.id, z.minX, z.minY, z.minZ, z.maxX, z.maxY, z.maxZ,
                    c[0], c[1], c[2], sel));
        }
        renderer.setZones(boundaries);
        renderer.setEnabled(true);
    }

    // ─── Init ───

    @Override
    protected void method_25426() {
        super.method_25426();
        // The panel height is the smaller of 480 and the window height minus 20, and the panel is
        // centred. For example, an 854x400 window gives panelH 380, panelLeft 167 and panelTop 10.
        panelH = Math.min(PANEL_H_MAX, this.field_22790 - 20);
        panelLeft = (this.field_22789 - PANEL_W) / 2;
        panelTop = (this.field_22790 - panelH) / 2;
        // Needs panelH, so it must follow the lines above and come before widgets are placed.
        recalcScroll();
        rebuildZoneWidgets();
    }

    private void recalcScroll() {
        // The list loses DETAIL_H while a zone is selected. With panelH 480 and 20 zones (720 px
        // of rows), the list is 452 px unselected (maxScroll 268) or 212 px selected (maxScroll
        // 508). The final clamp keeps scrollOffset valid when the range shrinks.
        int bottomRes = selectedZone != null ? DETAIL_H : 0;
        int listH = panelH - HEADER_H - bottomRes;
        int contentH = zones.size() * ROW_H;
        maxScroll = Math.max(0, contentH - listH);
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }

    private void rebuildZoneWidgets() {
        // Every widget is re-added after method_37067, so this runs on each state change. The text
        // fields are new objects seeded from selectedZone, so text typed but not yet applied is
        // replaced.
        method_37067();
        // hx is the panel's right edge; the close and refresh buttons sit 24 and 48 px in from it.
        int hx = panelLeft + PANEL_W;

        // Close
        method_37063(class_4185.method_46430(class_2561.method_43470("§cX"), btn -> method_25419())
                .method_46434(hx - 24, panelTop + 4, 20, 20)
                .method_46431());

        // Refresh
        method_37063(class_4185.method_46430(class_2561.method_43470("↻"), btn -> sendAction("refresh", "", ""))
                .method_46434(hx - 48, panelTop + 4, 20, 20)
                .method_46431());

        // + Zone
        method_37063(class_4185.method_46430(class_2561.method_43470("§a+ Zone"), btn -> toggleCreateDialog())
                .method_46434(panelLeft + PAD, panelTop + 4, 56, 20)
                .method_46431());

        // Save
        method_37063(class_4185.method_46430(class_2561.method_43470("§bSave"), btn -> sendAction("save", "", ""))
                .method_46434(panelLeft + PAD + 60, panelTop + 4, 44, 20)
                .method_46431());

        // Vis toggle
        boolean vizOn = fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.getInstance().isEnabled();
        // The label is read from the renderer's state at rebuild time, which is why the toggle
        // handler rebuilds right after flipping it.
        String vizLabel = vizOn ? "§a◉ Vis" : "§8◎ Vis";
        method_37063(class_4185.method_46430(class_2561.method_43470(vizLabel), btn -> {
            var r = fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.getInstance();
            r.setEnabled(!r.isEnabled());
            rebuildZoneWidgets();
        }).method_46434(panelLeft + PAD + 108, panelTop + 4, 44, 20).method_46431());

        // ── Create Dialog ──
        if (showCreateDialog) {
            // Dialog fields start one PAD below the header, with rows 20 px apart;
            // renderCreateDialog draws its labels from the same dx and dy.
            int dy = panelTop + HEADER_H + PAD;
            int dx = panelLeft + PAD;
            int w3 = 50;

            createIdBox = mkEdit(dx, dy, 120, "zone_id", 32, null);
            // The suggested id is the zone count plus one, so three zones give zone4; it is not
            // checked against existing ids.
            String defaultId = "zone" + (zones.size() + 1);
            createIdBox.method_1852(defaultId);
            dy += 20;

            createX1Box = mkEdit(dx, dy, w3, "X1", 6, null);
            createY1Box = mkEdit(dx + w3 + 4, dy, w3, "Y1", 6, null);
            createZ1Box = mkEdit(dx + (w3 + 4) * 2, dy, w3, "Z1", 6, null);
            dy += 20;
            createX2Box = mkEdit(dx, dy, w3, "X2", 6, null);
            createY2Box = mkEdit(dx + w3 + 4, dy, w3, "Y2", 6, null);
            createZ2Box = mkEdit(dx + (w3 + 4) * 2, dy, w3, "Z2", 6, null);

            // When a player is present, the fields are seeded with a box around its position, cast
            // to int. For example, a player at 100, 64, 40 gives Pos1 90, 61, 30 and Pos2 110, 69,
            // 50, which renderZoneRow's inclusive sizing shows as 21x9x21.
            if (field_22787 != null && field_22787.field_1724 != null) {
                int px = (int) field_22787.field_1724.method_23317();
                int py = (int) field_22787.field_1724.method_23318();
                int pz = (int) field_22787.field_1724.method_23321();
                createX1Box.method_1852(String.valueOf(px - 10));
                createY1Box.method_1852(String.valueOf(py - 3));
                createZ1Box.method_1852(String.valueOf(pz - 10));
                createX2Box.method_1852(String.valueOf(px + 10));
                createY2Box.method_1852(String.valueOf(py + 5));
                createZ2Box.method_1852(String.valueOf(pz + 10));
            }

            // Create and Cancel sit on the Pos2 row, to the right of the third coordinate field.
            method_37063(class_4185.method_46430(class_2561.method_43470("§aCreate"), btn -> doCreateZone())
                    .method_46434(dx + (w3 + 4) * 2 + w3 + 8, dy, 56, 18)
                    .method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("§cCancel"), btn -> {
                        showCreateDialog = false;
                        rebuildZoneWidgets();
                    })
                    .method_46434(dx + (w3 + 4) * 2 + w3 + 68, dy, 50, 18)
                    .method_46431());
        }

        // ── Detail panel widgets ──
        if (selectedZone != null && !showCreateDialog) {
            // The detail area is the bottom DETAIL_H px of the panel. Field positions here must
            // line up with the labels that renderSettingsTab draws at matching offsets.
            int detailTop = panelTop + panelH - DETAIL_H;
            int dx = panelLeft + PAD;
            int pw = PANEL_W - PAD * 2;

            if (detailTab == TAB_SETTINGS) {
                // Fields start at detailTop + 36, around the Pos1/Pos2 labels that
                // renderSettingsTab draws at detailTop + 42 after its 14 px zone line.
                int sy = detailTop + TAB_H + 16;
                int half = 60;

                // Pos1 fields start at dx + 62 and Pos2 fields at dx + 260, each 48 px wide on a
                // 52 px pitch; the Pos2 label is drawn at dx + 218.
                boundsX1Box = mkEdit(dx + 62, sy, 48, "X1", 6, null);
                boundsX1Box.method_1852(String.valueOf(selectedZone.minX));
                boundsY1Box = mkEdit(dx + 114, sy, 48, "Y1", 6, null);
                boundsY1Box.method_1852(String.valueOf(selectedZone.minY));
                boundsZ1Box = mkEdit(dx + 166, sy, 48, "Z1", 6, null);
                boundsZ1Box.method_1852(String.valueOf(selectedZone.minZ));
                boundsX2Box = mkEdit(dx + 260, sy, 48, "X2", 6, null);
                boundsX2Box.method_1852(String.valueOf(selectedZone.maxX));
                boundsY2Box = mkEdit(dx + 312, sy, 48, "Y2", 6, null);
                boundsY2Box.method_1852(String.valueOf(selectedZone.maxY));
                boundsZ2Box = mkEdit(dx + 364, sy, 48, "Z2", 6, null);
                boundsZ2Box.method_1852(String.valueOf(selectedZone.maxZ));
                sy += 22;

                // The second row puts spawn delay at dx + 80 and max mobs at dx + 208, beside the
                // labels drawn at dx and dx + 144.
                delayBox = mkEdit(dx + 80, sy, half, "ticks", 6, null);
                delayBox.method_1852(String.valueOf(selectedZone.spawnDelay));
                maxMobsBox = mkEdit(dx + 80 + half + 68, sy, 44, "max", 4, null);
                maxMobsBox.method_1852(String.valueOf(selectedZone.maxAlive));

                // Apply reads every bounds and settings field at click time and sends two requests
                // through applySettings.
                method_37063(class_4185.method_46430(class_2561.method_43470("§bApply"), btn -> applySettings())
                        .method_46434(dx + pw - 54, sy, 50, 16)
                        .method_46431());
                sy += 22;

                // The label comes from selectedZone.enabled when the widgets are built. ZoneEntry
                // is immutable and toggleEnabled neither replaces it nor rebuilds, so the label
                // stays as it is until the screen gets different data.
                method_37063(class_4185.method_46430(
                        class_2561.method_43470(selectedZone.enabled ? "§a● Enabled" : "§c● Disabled"),
                        btn -> toggleEnabled())
                        .method_46434(dx, sy, 90, 18)
                        .method_46431());
                method_37063(class_4185.method_46430(class_2561.method_43470("§4✖ Delete Zone"), btn -> deleteZone())
                        .method_46434(dx + pw - 110, sy, 106, 18)
                        .method_46431());
            }

            // Variant add panel
            if (detailTab == TAB_VARIANTS && showAddVariant) {
                // Add-variant row: a name field, then four numeric fields 58 px wide with 4 px
                // gaps, prefilled with 4, 0.3, 20 and 24. The + and X buttons take the fifth slot
                // and the slot 24 px after it.
                int vy = detailTop + TAB_H + 24;
                int fw = 58;
                varNameBox = mkEdit(dx, vy, 80, "name", 16, null);
                varDmgBox = mkEdit(dx + 84, vy, fw, "dmg", 5, null);
                varDmgBox.method_1852("4");
                varSpdBox = mkEdit(dx + 84 + fw + 4, vy, fw, "speed", 5, null);
                varSpdBox.method_1852("0.3");
                varHpBox = mkEdit(dx + 84 + (fw + 4) * 2, vy, fw, "hp", 5, null);
                varHpBox.method_1852("20");
                varTrackBox = mkEdit(dx + 84 + (fw + 4) * 3, vy, fw, "track", 5, null);
                varTrackBox.method_1852("24");

                method_37063(class_4185.method_46430(class_2561.method_43470("§a+"), btn -> doAddVariant())
                        .method_46434(dx + 84 + (fw + 4) * 4, vy, 20, 16).method_46431());
                method_37063(class_4185.method_46430(class_2561.method_43470("§cX"), btn -> {
                    showAddVariant = false;
                    rebuildZoneWidgets();
                }).method_46434(dx + 84 + (fw + 4) * 4 + 24, vy, 20, 16).method_46431());
            }

            // Drop add panel — handled by the item picker screen
            if (detailTab == TAB_DROPS && showAddDrop) {
                // Don't build inline — we open GuiItemPickerScreen instead
                showAddDrop = false;
            }
        }
    }

    /**
     * Creates a 16 px tall field whose hint serves as both its message and its placeholder, caps
     * its length, and adds it to the screen. The responder is optional, and every caller here
     * passes null.
     */
    private class_342 mkEdit(int x, int y, int w, String hint, int maxLen, java.util.function.Consumer<String> responder) {
        class_342 box = new class_342(field_22793, x, y, w, 16, class_2561.method_43470(hint));
        box.method_1880(maxLen);
        box.method_47404(class_2561.method_43470(hint));
        if (responder != null) box.method_1863(responder);
        method_37063(box);
        return box;
    }

    // ─── Render ───

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // Already drawn at the start of method_25394; super.method_25394 must not draw it over the panel
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        super.method_25420(g, 0, 0, 0);

        // Full panel background + border
        int pr = panelLeft + PANEL_W;
        int pb = panelTop + panelH;
        // The border colour is drawn 2 px beyond the panel on every side and the background inside
        // it, which leaves a 2 px frame.
        g.method_25294(panelLeft - 2, panelTop - 2, pr + 2, pb + 2, BORDER);
        g.method_25294(panelLeft, panelTop, pr, pb, BG);

        // Header
        g.method_25294(panelLeft, panelTop, pr, panelTop + HEADER_H, HEADER_BG);
        g.method_25294(panelLeft, panelTop + HEADER_H - 1, pr, panelTop + HEADER_H, BORDER);
        g.method_25303(field_22793, "§c☠ §fHostile Zone Manager", panelLeft + 66, panelTop + 10, TEXT_W);

        // While creating, the list and detail panel are not drawn, matching rebuildZoneWidgets,
        // which builds no detail widgets in that state.
        if (showCreateDialog) {
            renderCreateDialog(g, mx, my);
            super.method_25394(g, mx, my, delta); // draws the dialog's widgets
        } else {
            renderZoneList(g, mx, my);
            if (selectedZone != null) {
                renderDetailPanel(g, mx, my);
            }
            super.method_25394(g, mx, my, delta);
        }
    }

    private void renderCreateDialog(class_332 g, int mx, int my) {
        int dy = panelTop + HEADER_H + PAD;
        int dx = panelLeft + PAD;
        // The dialog backdrop covers 90 px below the header, enough for the id row and both
        // coordinate rows.
        g.method_25294(panelLeft, panelTop + HEADER_H, panelLeft + PANEL_W, panelTop + HEADER_H + 90, 0xFF0A0A20);

        g.method_25303(field_22793, "§e▶ Create New Zone", dx, dy - 12, TEXT_Y);
        g.method_25303(field_22793, "§7Pos1:", dx - 2, dy + 22, TEXT_GRAY);
        g.method_25303(field_22793, "§7Pos2:", dx - 2, dy + 42, TEXT_GRAY);

        if (createErrorMsg != null) {
            g.method_25303(field_22793, "§c" + createErrorMsg, dx + 130, dy - 12, TEXT_R);
        }
    }

    private void renderZoneList(class_332 g, int mx, int my) {
        // This list height must match recalcScroll and method_25402 exactly, or drawn rows, the
        // scroll range and click targets drift apart.
        int listTop = panelTop + HEADER_H;
        int bottomRes = selectedZone != null ? DETAIL_H : 0;
        int listH = panelH - HEADER_H - bottomRes;
        int listBottom = listTop + listH;

        // Rows are drawn between method_44379 and method_44380 over the list rectangle, so partly
        // scrolled rows are cut at its edges.
        g.method_44379(panelLeft, listTop, panelLeft + PANEL_W, listBottom);

        if (zones.isEmpty()) {
            g.method_25303(field_22793, "§7No zones configured yet.", panelLeft + PAD, listTop + 14, TEXT_DIM);
            g.method_25303(field_22793, "§8Use §a+ Zone§8 to create one.", panelLeft + PAD, listTop + 28, TEXT_DIM);
        } else {
            for (int i = 0; i < zones.size(); i++) {
                int ry = listTop + i * ROW_H - scrollOffset;
                // Skips rows wholly outside the list. With scrollOffset 50, row 0 spans listTop -
                // 50 to listTop - 14 and is skipped, while row 1 starts at listTop - 14 and is
                // drawn cut.
                if (ry + ROW_H < listTop || ry > listBottom) continue;
                // Rows are 10 px narrower than the panel, leaving the scrollbar column free.
                renderZoneRow(g, mx, my, i, panelLeft + 1, ry, PANEL_W - 10, ROW_H);
            }
        }

        g.method_44380();

        // Scrollbar
        if (maxScroll > 0) {
            int sbX = panelLeft + PANEL_W - SCROLL_W;
            g.method_25294(sbX, listTop, sbX + SCROLL_W, listBottom, SCROLLBAR_BG);
            // The thumb position follows scrollOffset over maxScroll, and its height is the
            // visible share of the content, at least 20 px. For example, listH 212 over 720 px of
            // rows gives a 62 px thumb, and scrollOffset 254 of 508 puts it 75 px below listTop.
            float ratio = (float) scrollOffset / maxScroll;
            float thumbRatio = (float) listH / (zones.size() * ROW_H);
            int thumbH = Math.max(20, (int) (listH * thumbRatio));
            int thumbY = listTop + (int) ((listH - thumbH) * ratio);
            g.method_25294(sbX + 1, thumbY, sbX + SCROLL_W - 1, thumbY + thumbH, SCROLLBAR_THUMB);
        }

        // Bottom border
        g.method_25294(panelLeft, listBottom - 1, panelLeft + PANEL_W, listBottom, BORDER_SUBTLE);
    }

    private void renderZoneRow(class_332 g, int mx, int my, int index, int rx, int ry, int rw, int rh) {
        ZoneEntry zone = zones.get(index);
        boolean hovered = mx >= rx && mx < rx + rw && my >= ry && my < ry + rh;
        // Selection wins over hover, and hover wins over the alternating even/odd shade.
        boolean selected = (index == selectedZoneIndex);
        int bg = selected ? ROW_SELECTED : (hovered ? ROW_HOVER : (index % 2 == 0 ? ROW_EVEN : ROW_ODD));
        g.method_25294(rx, ry, rx + rw, ry + rh, bg);

        // Left color stripe
        g.method_25294(rx, ry, rx + 3, ry + rh, 0xFFCC3333);

        // Zone ID
        g.method_25303(field_22793, "§e" + zone.id, rx + 8, ry + 4, TEXT_Y);

        // Status
        String status = zone.enabled ? "§a● ON" : "§c● OFF";
        g.method_25303(field_22793, status, rx + rw - 40, ry + 4, TEXT_W);

        // Stats line
        int dx = zone.maxX - zone.minX + 1;
        int dy = zone.maxY - zone.minY + 1;
        int dz = zone.maxZ - zone.minZ + 1;
        // Locale.ROOT keeps number formatting the same for every user locale.
        String info = String.format(Locale.ROOT,
                "§8%dx%dx%d §7V:%d D:%d §fAlive:%d/%d §8delay:%dt",
                dx, dy, dz,
                zone.variants.size(), zone.drops.size(),
                zone.activeMobs, zone.maxAlive,
                zone.spawnDelay);
        g.method_25303(field_22793, info, rx + 8, ry + 16, TEXT_DIM);

        // Dimension
        String dim = zone.dimension;
        // Drops everything up to the first colon, so minecraft:the_nether shows as the_nether; an
        // id without a colon is shown whole.
        if (dim.contains(":")) dim = dim.substring(dim.indexOf(':') + 1);
        g.method_25303(field_22793, "§d" + dim, rx + 8, ry + 26, TEXT_P);

        // Bottom border
        g.method_25294(rx, ry + rh - 1, rx + rw, ry + rh, 0xFF1A1A35);
    }

    private void renderDetailPanel(class_332 g, int mx, int my) {
        int detailTop = panelTop + panelH - DETAIL_H;
        int dx = panelLeft + PAD;
        int pw = PANEL_W - PAD * 2;

        // Detail background
        g.method_25294(panelLeft, detailTop, panelLeft + PANEL_W, panelTop + panelH, DETAIL_BG);
        g.method_25294(panelLeft, detailTop, panelLeft + PANEL_W, detailTop + 1, BORDER);

        // Tab bar
        int tabW = PANEL_W / TAB_NAMES.length;
        for (int i = 0; i < TAB_NAMES.length; i++) {
            int tx = panelLeft + i * tabW;
            int ty = detailTop + 1;
            boolean hov = mx >= tx && mx < tx + tabW && my >= ty && my < ty + TAB_H;
            int tbg = i == detailTab ? TAB_ACTIVE : (hov ? TAB_HOVER : TAB_INACTIVE);
            g.method_25294(tx, ty, tx + tabW, ty + TAB_H, tbg);
            // Bottom accent for active tab
            if (i == detailTab) g.method_25294(tx, ty + TAB_H - 2, tx + tabW, ty + TAB_H, TEXT_C);
            // Divider
            if (i > 0) g.method_25294(tx, ty + 2, tx + 1, ty + TAB_H - 2, BORDER_SUBTLE);
            // Label
            int tc = i == detailTab ? TEXT_C : (hov ? TEXT_W : TEXT_GRAY);
            g.method_25300(field_22793, TAB_NAMES[i], tx + tabW / 2, ty + 6, tc);
        }

        // Content area separator
        g.method_25294(panelLeft, detailTop + TAB_H + 1, panelLeft + PANEL_W, detailTop + TAB_H + 2, BORDER_SUBTLE);

        // Content starts 4 px below the tab bar; the tab renderers and method_25402 both derive
        // their rows from this offset.
        int contentY = detailTop + TAB_H + 4;

        switch (detailTab) {
            case TAB_SETTINGS -> renderSettingsTab(g, mx, my, dx, contentY, pw);
            case TAB_VARIANTS -> renderVariantsTab(g, mx, my, dx, contentY, pw);
            case TAB_DROPS     -> renderDropsTab(g, mx, my, dx, contentY, pw);
        }
    }

    private void renderSettingsTab(class_332 g, int mx, int my, int dx, int cy, int pw) {
        g.method_25303(field_22793, "§6■ Zone: §e" + selectedZone.id, dx, cy, TEXT_Y);
        g.method_25303(field_22793, "§7Dim: §d" + selectedZone.dimension, dx + 160, cy, TEXT_P);
        cy += 14;

        g.method_25303(field_22793, "§7Pos1:", dx, cy + 4, TEXT_GRAY);
        g.method_25303(field_22793, "§7Pos2:", dx + 218, cy + 4, TEXT_GRAY);
        cy += 22;

        g.method_25303(field_22793, "§7Spawn delay:", dx, cy + 4, TEXT_GRAY);
        g.method_25303(field_22793, "§7Max mobs:", dx + 80 + 64, cy + 4, TEXT_GRAY);
        cy += 22;

        // Integer percent, set to 0 when maxAlive is 0 so nothing is divided by zero. For example,
        // 7 of 10 gives 70 and yellow, while 8 or more of 10 turns red.
        int alivePct = selectedZone.maxAlive > 0 ? (selectedZone.activeMobs * 100 / selectedZone.maxAlive) : 0;
        String aliveColor = alivePct >= 80 ? "§c" : alivePct >= 50 ? "§e" : "§a";
        g.method_25303(field_22793, "§7Active: " + aliveColor + selectedZone.activeMobs
                + "§7/" + selectedZone.maxAlive + " (" + alivePct + "%)", dx + 100, cy + 4, TEXT_GRAY);

        int dx2 = selectedZone.maxX - selectedZone.minX + 1;
        int dy2 = selectedZone.maxY - selectedZone.minY + 1;
        int dz = selectedZone.maxZ - selectedZone.minZ + 1;
        // Volume in blocks from the same inclusive sizes as the list row.
        int vol = dx2 * dy2 * dz;
        g.method_25303(field_22793, String.format(Locale.ROOT, "§7Size: §f%dx%dx%d §8(%d blocks)", dx2, dy2, dz, vol),
                dx + 280, cy + 4, TEXT_DIM);
    }

    /**
     * Variants tab — card-based list with mob model info.
     */
    private void renderVariantsTab(class_332 g, int mx, int my, int dx, int cy, int pw) {
        // Header with count + add button
        String header = "§c⚔ Variants (" + selectedZone.variants.size() + ")";
        g.method_25303(field_22793, header, dx, cy, TEXT_R);

        // The + Add box is only drawn here. method_25402 catches clicks at the same rectangle,
        // since dx + pw - 50 equals panelLeft + 464.
        int abx = dx + pw - 50;
        boolean abHov = mx >= abx && mx < abx + 50 && my >= cy - 2 && my < cy + 12;
        g.method_25294(abx, cy - 2, abx + 50, cy + 12, abHov ? BTN_GREEN : 0xFF0A2A0A);
        g.method_25303(field_22793, "§a+ Add", abx + 10, cy, TEXT_G);
        cy += 18;

        // Variant cards
        int cardH = 38;
        // Cards end PAD above the panel bottom, at detailTop + 234.
        int detailBottom = panelTop + panelH - PAD;
        List<VariantEntry> variants = selectedZone.variants;

        // With no variants and the add row hidden, a hint replaces the list.
        if (variants.isEmpty() && !showAddVariant) {
            g.method_25303(field_22793, "§8No variants. Mobs won't spawn without at least one variant.",
                    dx, cy + 4, TEXT_DIM);
            return;
        }

        g.method_44379(dx, cy, dx + pw, detailBottom);

        // Drawing starts at variantScroll and stops at the first card that would cross
        // detailBottom. Cards start 42 px below detailTop on a 40 px pitch and must end by
        // detailTop + 234, so at most four variant cards show at once.
        for (int i = variantScroll; i < variants.size(); i++) {
            int cardY = cy + (i - variantScroll) * (cardH + 2);
            if (cardY + cardH > detailBottom) break;
            renderVariantCard(g, mx, my, variants.get(i), i, dx, cardY, pw, cardH);
        }

        g.method_44380();
    }

    private void renderVariantCard(class_332 g, int mx, int my, VariantEntry v, int idx,
                                   int cx, int cy, int cw, int ch) {
        boolean hov = mx >= cx && mx < cx + cw && my >= cy && my < cy + ch;
        g.method_25294(cx, cy, cx + cw, cy + ch, hov ? CARD_HOVER : CARD_BG);
        g.method_25294(cx, cy, cx + 3, cy + ch, 0xFFCC4444);
        g.method_25294(cx, cy, cx + cw, cy + 1, CARD_BORDER);

        // Line 1: index + name
        g.method_25303(field_22793, "§7#" + (idx + 1) + " §e" + v.name, cx + 6, cy + 3, TEXT_Y);

        // DMG / SPD / HP / TRACK
        String stats = String.format(Locale.ROOT,
                "§cDMG:%.1f §bSPD:%.2f §aHP:%.0f §dTrack:%.0f §8Hitbox:%.1fx%.1f",
                v.damage, v.speed, v.health, v.trackingRange, v.hitboxW, v.hitboxH);
        g.method_25303(field_22793, stats, cx + 6, cy + 15, TEXT_DIM);

        // Animation
        String walkLabel = (v.walkAnim != null && !v.walkAnim.equals("none")) ? "§a" + v.walkAnim : "§8none";
        // A null animation and the literal none both show a grey none.
        String atkLabel = (v.attackAnim != null && !v.attackAnim.equals("none")) ? "§c" + v.attackAnim : "§8none";
        g.method_25303(field_22793, "§7Walk:" + walkLabel + " §7Atk:" + atkLabel, cx + 6, cy + 26, TEXT_DIM);

        // Model id
        String modelLabel = v.modelId;
        // Long model ids keep their last 17 characters after three dots. For example, a
        // 25-character id shows as ... plus characters 9 to 25, 20 characters in all.
        if (modelLabel.length() > 20) modelLabel = "..." + modelLabel.substring(modelLabel.length() - 17);
        String badge = "§8" + modelLabel;
        // Right-aligned 20 px in from the card edge, leaving room for the remove mark.
        g.method_25303(field_22793, badge, cx + cw - field_22793.method_1727(badge) - 20, cy + 3, TEXT_DIM);

        // Remove button
        int rbx = cx + cw - 16;
        // The remove mark's hit area is the card's bottom-right 14x12 px; method_25402 tests the
        // same rectangle.
        boolean rbHov = mx >= rbx && mx < rbx + 14 && my >= cy + ch - 14 && my < cy + ch - 2;
        g.method_25303(field_22793, rbHov ? "§c✖" : "§8✖", rbx, cy + ch - 13, TEXT_R);
    }

    /**
     * Drops tab — card-based list.
     */
    private void renderDropsTab(class_332 g, int mx, int my, int dx, int cy, int pw) {
        String header = "§6⭐ Drops (" + selectedZone.drops.size() + ")";
        g.method_25303(field_22793, header, dx, cy, 0xFFFF8800);

        int abx = dx + pw - 50;
        boolean abHov = mx >= abx && mx < abx + 50 && my >= cy - 2 && my < cy + 12;
        g.method_25294(abx, cy - 2, abx + 50, cy + 12, abHov ? BTN_GREEN : 0xFF0A2A0A);
        g.method_25303(field_22793, "§a+ Add", abx + 10, cy, TEXT_G);
        cy += 18;

        // Drop cards are shorter because they hold a single line.
        int cardH = 22;
        int detailBottom = panelTop + panelH - PAD;
        List<DropEntry> drops = selectedZone.drops;

        // Unlike the variants tab, no add row is checked here; an empty list always shows the
        // hint.
        if (drops.isEmpty()) {
            g.method_25303(field_22793, "§8No drops configured. Mobs will drop nothing.",
                    dx, cy + 4, TEXT_DIM);
            return;
        }

        g.method_44379(dx, cy, dx + pw, detailBottom);

        // Same paging as variants, with 22 px cards on a 24 px pitch. Card bottoms at detailTop +
        // 64 + 24k must stay within detailTop + 234, so up to eight drops show.
        for (int i = dropScroll; i < drops.size(); i++) {
            int cardY = cy + (i - dropScroll) * (cardH + 2);
            if (cardY + cardH > detailBottom) break;
            renderDropCard(g, mx, my, drops.get(i), i, dx, cardY, pw, cardH);
        }

        g.method_44380();
    }

    private void renderDropCard(class_332 g, int mx, int my, DropEntry d, int idx,
                                int cx, int cy, int cw, int ch) {
        boolean hov = mx >= cx && mx < cx + cw && my >= cy && my < cy + ch;
        g.method_25294(cx, cy, cx + cw, cy + ch, hov ? CARD_HOVER : CARD_BG);
        g.method_25294(cx, cy, cx + 3, cy + ch, 0xFFFF8800); // Orange left stripe
        g.method_25294(cx, cy, cx + cw, cy + 1, CARD_BORDER);

        // Chance is a fraction shown as a rounded percent; for example, 0.125 gives 13%.
        int pct = Math.round(d.chance * 100);
        String line = String.format(Locale.ROOT, "§7#%d §e%s §f(%d-%d) §7@ §b%d%%",
                idx + 1, d.itemId, d.minCount, d.maxCount, pct);
        // (22 - 8) / 2 puts the text 7 px down the card; the remove mark uses the same offset.
        g.method_25303(field_22793, line, cx + 6, cy + (ch - 8) / 2, TEXT_W);

        // Remove button
        int rbx = cx + cw - 16;
        boolean rbHov = mx >= rbx && mx < rbx + 14 && my >= cy + 2 && my < cy + ch - 2;
        g.method_25303(field_22793, rbHov ? "§c✖" : "§8✖", rbx, cy + (ch - 8) / 2, TEXT_R);
    }

    // ─── Input ───

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // While the create dialog is open, only the widgets get clicks; the list, tabs and cards
        // are skipped.
        if (showCreateDialog) return super.method_25402(mx, my, button);

        // Detail tab clicks
        if (selectedZone != null) {
            int detailTop = panelTop + panelH - DETAIL_H;
            int tabW = PANEL_W / TAB_NAMES.length;

            // The tab column is (mx - panelLeft) / 173. Switching tabs closes the add rows, resets
            // both card scrolls and rebuilds the widgets for the new tab.
            if (my >= detailTop + 1 && my < detailTop + 1 + TAB_H && mx >= panelLeft && mx < panelLeft + PANEL_W) {
                int ct = (int) (mx - panelLeft) / tabW;
                if (ct >= 0 && ct < TAB_NAMES.length) {
                    detailTab = ct;
                    showAddVariant = false;
                    showAddDrop = false;
                    variantScroll = 0;
                    dropScroll = 0;
                    rebuildZoneWidgets();
                    return true;
                }
            }

            // Variant tab: + button opens mob picker, card remove buttons
            if (detailTab == TAB_VARIANTS) {
                int detailCy = detailTop + TAB_H + 4;
                // These coordinates repeat renderVariantsTab's geometry (content at detailTop +
                // 24, cards from detailTop + 42), so a change there must be mirrored here.
                int abx = panelLeft + PAD + PANEL_W - PAD * 2 - 50;
                // + button opens mob picker screen
                if (mx >= abx && mx < abx + 50 && my >= detailCy - 2 && my < detailCy + 12) {
                    // The + button opens GuiMobPickerScreen for this zone's id.
                    field_22787.method_1507(new GuiMobPickerScreen(selectedZone.id));
                    return true;
                }
                // Variant card remove buttons
                int varCy = detailTop + TAB_H + 4 + 18;
                int cardH = 38;
                int pw = PANEL_W - PAD * 2;
                int dx = panelLeft + PAD;
                // Walks the same visible cards as renderVariantsTab and sends the card's one-based
                // position, so the first card sends 1 whatever the scroll is.
                for (int i = variantScroll; i < selectedZone.variants.size(); i++) {
                    int cardY = varCy + (i - variantScroll) * (cardH + 2);
                    if (cardY + cardH > panelTop + panelH - PAD) break;
                    int rbx = dx + pw - 16;
                    if (mx >= rbx && mx < rbx + 14 && my >= cardY + cardH - 14 && my < cardY + cardH - 2) {
                        sendAction("variant_remove", selectedZone.id, String.valueOf(i + 1));
                        return true;
                    }
                }
            }

            // Drop tab: + button opens item picker screen, card remove buttons
            if (detailTab == TAB_DROPS && !showAddDrop) {
                // Mirrors the variants branch with 22 px cards; here the remove mark spans the
                // card height minus 2 px at the top and bottom.
                int detailCy = detailTop + TAB_H + 4;
                int abx = panelLeft + PAD + PANEL_W - PAD * 2 - 50;
                // + button opens item picker screen
                if (mx >= abx && mx < abx + 50 && my >= detailCy - 2 && my < detailCy + 12) {
                    // The + button opens GuiItemPickerScreen for this zone's id.
                    field_22787.method_1507(new GuiItemPickerScreen(selectedZone.id));
                    return true;
                }
                // Drop card remove buttons
                int dropCy = detailTop + TAB_H + 4 + 18;
                int cardH = 22;
                int dx = panelLeft + PAD;
                int pw = PANEL_W - PAD * 2;
                for (int i = dropScroll; i < selectedZone.drops.size(); i++) {
                    int cardY = dropCy + (i - dropScroll) * (cardH + 2);
                    if (cardY + cardH > panelTop + panelH - PAD) break;
                    int rbx = dx + pw - 16;
                    if (mx >= rbx && mx < rbx + 14 && my >= cardY + 2 && my < cardY + cardH - 2) {
                        // Sends a one-based position, as variant removal does.
                        sendAction("drop_remove", selectedZone.id, String.valueOf(i + 1));
                        return true;
                    }
                }
            }
        }

        // Zone list clicks
        int listTop = panelTop + HEADER_H;
        int bottomRes = selectedZone != null ? DETAIL_H : 0;
        int listH = panelH - HEADER_H - bottomRes;
        int listBottom = listTop + listH;

        // Row hits exclude the scrollbar column, so a click there falls through to the drag check
        // below.
        if (mx >= panelLeft && mx < panelLeft + PANEL_W - SCROLL_W && my >= listTop && my < listBottom) {
            for (int i = 0; i < zones.size(); i++) {
                int ry = listTop + i * ROW_H - scrollOffset;
                // A row counts only when the click is inside it and the row is at least partly
                // inside the list area.
                if (my >= ry && my < ry + ROW_H && ry + ROW_H > listTop && ry < listBottom) {
                    // Clicking the selected row deselects it. Picking another row resets the tab
                    // to Settings and closes the add rows; card scrolls keep their values.
                    if (selectedZoneIndex == i) {
                        selectedZoneIndex = -1;
                        selectedZone = null;
                    } else {
                        selectedZoneIndex = i;
                        selectedZone = zones.get(i);
                        detailTab = TAB_SETTINGS;
                        showAddVariant = false;
                        showAddDrop = false;
                    }
                    // ── Push visual boundary highlight ──
                    if (selectedZone != null) {
                        fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.getInstance()
                                .setSelectedZone(selectedZone.id);
                    } else {
                        fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.getInstance()
                                .setSelectedZone("");
                    }
                    // The list height changes by DETAIL_H with selection, so the scroll range is
                    // recomputed before the rebuild places or removes detail widgets. The renderer
                    // highlight set just above follows the selection, with an empty id when
                    // nothing is selected.
                    recalcScroll();
                    rebuildZoneWidgets();
                    return true;
                }
            }
        }

        // Scrollbar drag
        if (maxScroll > 0) {
            // Pressing on the scrollbar track starts a drag; method_25403 then moves the list and
            // method_25406 ends it.
            int sbX = panelLeft + PANEL_W - SCROLL_W;
            if (mx >= sbX && mx < sbX + SCROLL_W && my >= listTop && my < listBottom) {
                draggingScrollbar = true;
                return true;
            }
        }

        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Any button release ends a scrollbar drag.
        draggingScrollbar = false;
        return super.method_25406(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        if (draggingScrollbar && maxScroll > 0) {
            int listTop = panelTop + HEADER_H;
            int bottomRes = selectedZone != null ? DETAIL_H : 0;
            int listH = panelH - HEADER_H - bottomRes;
            // Maps the pointer linearly over the list height, clamped to 0..1. For example,
            // halfway down a 212 px list with maxScroll 508 sets scrollOffset to 254.
            float ratio = Math.max(0f, Math.min(1f, (float) (my - listTop) / listH));
            scrollOffset = (int) (ratio * maxScroll);
            return true;
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontalAmount, double delta) {
        // Detail panel scrolling
        if (selectedZone != null && detailTab == TAB_VARIANTS) {
            // Over the detail area, the wheel moves one card per notch, clamped to 0..size - 1. An
            // empty list gives min(-1, ...) and then max 0, so the scroll stays 0.
            int detailTop = panelTop + panelH - DETAIL_H;
            if (my >= detailTop) {
                variantScroll = Math.max(0, Math.min(selectedZone.variants.size() - 1, variantScroll - (int) delta));
                return true;
            }
        }
        if (selectedZone != null && detailTab == TAB_DROPS) {
            int detailTop = panelTop + panelH - DETAIL_H;
            if (my >= detailTop) {
                dropScroll = Math.max(0, Math.min(selectedZone.drops.size() - 1, dropScroll - (int) delta));
                return true;
            }
        }
        // Zone list
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (delta * ROW_H / 2)));
        // Reported as handled in every case. The list scroll just above moves half a row (18 px)
        // per notch, clamped to 0..maxScroll.
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Clear boundary selection
        fr.dranetro.npcs.client.render.ZoneBoundaryRenderer.getInstance().setSelectedZone("");
        // Clears the renderer's highlight before passing null to method_1507; the renderer stays
        // enabled with the zones it was given.
        field_22787.method_1507(null);
    }

    @Override
    public boolean method_25421() { return false; }

    // ─── Actions ───

    private void toggleCreateDialog() {
        // Each toggle also clears the error and rebuilds, so the dialog fields are recreated and
        // seeded afresh.
        showCreateDialog = !showCreateDialog;
        createErrorMsg = null;
        rebuildZoneWidgets();
    }

    private void doCreateZone() {
        // Guards against a click that arrives before the dialog fields exist.
        if (createIdBox == null) return;
        String id = createIdBox.method_1882().trim();
        // The id is trimmed before the checks, so only inner spaces are rejected; other whitespace
        // inside it passes the space check.
        if (id.isBlank()) { createErrorMsg = "✖ Enter a zone ID!"; return; }
        if (id.contains(" ")) { createErrorMsg = "✖ No spaces in ID!"; return; }
        createErrorMsg = null;

        // Coordinates are joined as X1,Y1,Z1,X2,Y2,Z2 in field order; nothing here orders min and
        // max.
        String coords = safeInt(createX1Box) + "," + safeInt(createY1Box) + "," + safeInt(createZ1Box) + ","
                + safeInt(createX2Box) + "," + safeInt(createY2Box) + "," + safeInt(createZ2Box);
        sendAction("create", id, coords);
        showCreateDialog = false;
        rebuildZoneWidgets();
    }

    private void doAddVariant() {
        // Returns without sending when no zone is selected or the name field is missing or blank.
        if (selectedZone == null || varNameBox == null || varNameBox.method_1882().isBlank()) return;
        // Sends name,damage,speed,hp,track, with each number normalised by safeDouble; for
        // example, 4 becomes 4.0.
        String data = varNameBox.method_1882().trim() + ","
                + safeDouble(varDmgBox) + ","
                + safeDouble(varSpdBox) + ","
                + safeDouble(varHpBox) + ","
                + safeDouble(varTrackBox);
        sendAction("variant_add", selectedZone.id, data);
        // Hides the row without rebuilding, so its fields stay in place until the next rebuild.
        showAddVariant = false;
    }

    private void doAddDrop() {
        // Drops are added through GuiItemPickerScreen
    }

    /**
     * Sends two separate requests, bounds first and then delay with max alive, each built from the
     * field text at click time.
     */
    private void applySettings() {
        if (selectedZone == null) return;
        // Apply bounds (pos1/pos2)
        String boundsData = safeInt(boundsX1Box) + "," + safeInt(boundsY1Box) + "," + safeInt(boundsZ1Box) + ","
                + safeInt(boundsX2Box) + "," + safeInt(boundsY2Box) + "," + safeInt(boundsZ2Box);
        // Bounds go out in the same X1..Z2 order as zone creation.
        sendAction("set_bounds", selectedZone.id, boundsData);
        // Apply spawn settings
        String data = safeInt(delayBox) + "," + safeInt(maxMobsBox);
        sendAction("set_settings", selectedZone.id, data);
    }

    private void toggleEnabled() {
        if (selectedZone == null) return;
        sendAction("toggle_enabled", selectedZone.id, "");
    }

    private void deleteZone() {
        if (selectedZone == null) return;
        // Only local selection is cleared; the zones list itself is not changed here, so the row
        // keeps showing.
        sendAction("delete", selectedZone.id, "");
        selectedZone = null;
        selectedZoneIndex = -1;
        recalcScroll();
        rebuildZoneWidgets();
    }

    private void sendAction(String action, String zoneId, String data) {
        // The payload is three strings in a fixed order (action, zone id, data), with empty
        // strings for unused parts, as refresh and save send.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10814(zoneId);
        buf.method_10814(data);
        ClientNetHelper.send(fr.dranetro.npcs.net.NpcNetworking.ZONE_PANEL_ACTION, buf);
    }

    /**
     * Returns the parsed value as a canonical string, so 007 becomes 7 and surrounding spaces are
     * dropped; a null box gives 0.
     */
    private String safeInt(class_342 box) {
        if (box == null) return "0";
        try { return String.valueOf(Integer.parseInt(box.method_1882().trim())); }
        catch (Exception e) { return box.method_1882().trim(); } // sent as typed: the server refuses it
    }

    /**
     * Works like safeInt for doubles, so 4 becomes 4.0 and 0.30 becomes 0.3.
     */
    private String safeDouble(class_342 box) {
        if (box == null) return "0";
        try { return String.valueOf(Double.parseDouble(box.method_1882().trim())); }
        catch (Exception e) { return box.method_1882().trim(); } // sent as typed: the server refuses it
    }

    /**
     * Unlike safeInt and safeDouble, unparsable text falls back to 0 rather than being passed on
     * as typed.
     */
    private String safeFloat(class_342 box) {
        if (box == null) return "0";
        try { return String.valueOf(Float.parseFloat(box.method_1882().trim())); }
        catch (Exception e) { return "0"; }
    }

    // ─── Data Classes ───

    @Environment(EnvType.CLIENT)
    public static class ZoneEntry {
        /**
         * Immutable snapshot of one zone as listed; the variants and drops lists are stored as
         * passed, not copied.
         */
        public final String id, dimension;
        /**
         * Bounds are inclusive, and sizes are computed as max - min + 1.
         */
        public final int minX, minY, minZ, maxX, maxY, maxZ;
        /**
         * activeMobs over maxAlive gives the Alive count in the row and the percent colour in
         * Settings.
         */
        public final int spawnDelay, maxAlive, activeMobs;
        public final boolean enabled;
        public final List<VariantEntry> variants;
        public final List<DropEntry> drops;

        public ZoneEntry(String id, int minX, int minY, int minZ, int maxX,
                         int maxY, int maxZ, String dimension, int spawnDelay,
                         int maxAlive, boolean enabled, int activeMobs,
                         List<VariantEntry> variants, List<DropEntry> drops) {
            this.id = id; this.minX = minX; this.minY = minY; this.minZ = minZ;
            this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
            this.dimension = dimension; this.spawnDelay = spawnDelay;
            this.maxAlive = maxAlive; this.enabled = enabled; this.activeMobs = activeMobs;
            this.variants = variants; this.drops = drops;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class VariantEntry {
        /**
         * walkAnim and attackAnim may be null; the variant card treats null like none.
         */
        public final String name, skinId, modelId, walkAnim, attackAnim;
        /**
         * Shown with one decimal for damage, two for speed and none for health and tracking range.
         */
        public final double damage, speed, health, trackingRange;
        public final float hitboxW, hitboxH;

        public VariantEntry(String name, double damage, double speed, double health,
                          double trackingRange, String skinId, String modelId,
                          float hitboxW, float hitboxH, String walkAnim, String attackAnim) {
            this.name = name; this.damage = damage; this.speed = speed;
            this.health = health; this.trackingRange = trackingRange;
            this.skinId = skinId; this.modelId = modelId;
            this.hitboxW = hitboxW; this.hitboxH = hitboxH;
            this.walkAnim = walkAnim; this.attackAnim = attackAnim;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class DropEntry {
        public final String itemId;
        public final int minCount, maxCount;
        /**
         * A fraction that the drop card multiplies by 100 and rounds.
         */
        public final float chance;

        public DropEntry(String itemId, int minCount, int maxCount, float chance) {
            this.itemId = itemId; this.minCount = minCount;
            this.maxCount = maxCount; this.chance = chance;
        }
    }
}
