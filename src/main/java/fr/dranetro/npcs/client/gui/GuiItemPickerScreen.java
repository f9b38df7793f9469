/*
 * Shows a two-column chooser with sources on the left and a grid of their items on the right, plus
 * a bottom bar holding min, max and chance fields. method_25426 loads every item from
 * class_7923.field_41178 and groups it by the namespace part of its id. It also computes the fixed
 * panel geometry that the drawing, click and scroll handlers all reuse. Each frame re-filters the
 * lists, clamps both scroll offsets and records the hovered cell for the tooltip. Adding sends the
 * zone id and a comma-joined drop line on ZONE_PANEL_ACTION, and going back or closing sends a
 * refresh action on the same channel.
 */
package fr.dranetro.npcs.client.gui;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Picker d'items — 2 colonnes :
 *   [Sources (mods)] | [Grille items filtrée]
 * Barre du bas : item sélectionné + min/max/chance + boutons
 */
@Environment(EnvType.CLIENT)
public class GuiItemPickerScreen extends class_437 {

    // ── Palette ───────────────────────────────────────────────────────────────
    private static final int BG          = 0xFF0D0D1F;
    private static final int HEADER_BG   = 0xFF1A0A2E;
    private static final int BORDER      = 0xFF533483;
    private static final int BORDER_DIM  = 0xFF3A2550;
    private static final int ROW_SEL     = 0xFF2D1A40;
    private static final int ROW_HOV     = 0xFF1C1230;
    private static final int CELL_BG     = 0xFF141414;
    private static final int CELL_BORDER = 0xFF2A1A3A;
    private static final int CELL_HOV_BORD = 0xFF5B3F6A;
    private static final int CELL_SEL_BORD = 0xFFFF8800;
    private static final int TEXT_W      = 0xFFFFFFFF;
    private static final int TEXT_DIM    = 0xFF888888;
    private static final int TEXT_P      = 0xFFAA55FF;
    private static final int TEXT_P_HOV  = 0xFFCCAAFF;
    private static final int TEXT_P_DIM  = 0xFFAAAACC;
    private static final int TEXT_ORANGE = 0xFFFF8800;
    private static final int SCROLL_BG   = 0xFF1A1A1A;
    private static final int SCROLL_THUMB = 0xFF5B3F6A;

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int PW = 520, PH = 360;
    private static final int HEADER_H = 28;
    private static final int MOD_COL_W = 150;    // colonne mod
    private static final int BOTTOM_H = 52;      // barre du bas pour min/max/chance
    private static final int CELL_SIZE = 22;     // pas de la grille : cellule 20px + 2px

    // ── État ──────────────────────────────────────────────────────────────────
    private final String zoneId;
    /**
     * This is the top-left corner of the centred PW x PH panel, and every draw position and hit
     * test is offset from it.
     */
    private int panelX, panelY;

    // Données
    private List<String> allSources;   // mod namespaces triés
    /**
     * The map keeps keys in the order items were iterated, while allSources holds the sorted order
     * used for display.
     */
    private Map<String, List<ItemEntry>> sourceEntries; // namespace → items
    private String selectedSource = ""; // "" = tous

    // Sélection courante
    private String selectedItemId = "";
    private String selectedItemName = "";
    private class_1799 selectedItemStack = class_1799.field_8037;

    // Zones
    private String sourceFilter = "";
    private String itemFilter = "";
    private int sourceScroll = 0;
    private int gridScroll = 0;
    /**
     * It starts at 1 so the divisions by it stay defined before method_25426 sets the real column
     * count.
     */
    private int gridCols = 1;

    // Hover
    private String hoverItemId = "";
    /**
     * Both hover fields are cleared and refilled on every grid draw, so they describe only the
     * cell under the cursor in the current frame.
     */
    private String hoverItemName = "";

    // Dimensions calculées
    private int contentTop, contentBottom;
    private int rightX, rightW;
    private int sourceY, sourceH;
    private int gridY, gridH;

    // Champs
    private class_342 sourceSearchBox;
    private class_342 itemSearchBox;
    private class_342 minBox;
    private class_342 maxBox;
    private class_342 chanceBox;

    /** ItemEntry holds the information needed to show an item in the grid */
    @Environment(EnvType.CLIENT)
    private static class ItemEntry {
        final String id;
        final String displayName;
        final class_1799 icon;
        ItemEntry(String id, String displayName, class_1799 icon) {
            this.id = id; this.displayName = displayName; this.icon = icon;
        }
    }

    public GuiItemPickerScreen(String zoneId) {
        super(class_2561.method_43470("⭐ Agregar Drop · " + zoneId));
        this.zoneId = zoneId;
    }

    /**
     * Each call rebuilds both collections from scratch. It skips class_1802.field_8162 and any
     * item whose id lookup returns null. Display names are read once here, and each source's list
     * is then sorted by lower-cased name.
     */
    private void loadEntries() {
        sourceEntries = new LinkedHashMap<>();
        for (class_1792 item : class_7923.field_41178) {
            if (item == class_1802.field_8162) continue;
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id == null) continue;
            String ns = id.method_12836();
            String fullId = id.toString();
            String name = item.method_7848().getString();
            class_1799 stack = new class_1799(item);
            sourceEntries.computeIfAbsent(ns, k -> new ArrayList<>())
                    .add(new ItemEntry(fullId, name, stack));
        }
        allSources = new ArrayList<>(sourceEntries.keySet());
        // "minecraft" always sorts first and the rest follow alphabetically, so [create,
        // minecraft, ae2] becomes [minecraft, ae2, create].
        allSources.sort((a, b) -> {
            // minecraft en premier
            if (a.equals("minecraft")) return -1;
            if (b.equals("minecraft")) return 1;
            return a.compareTo(b);
        });
        sourceEntries.values().forEach(list ->
                list.sort(Comparator.comparing(e -> e.displayName.toLowerCase())));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        loadEntries();
        // The panel is centred in field_22789 x field_22790. For example, an 854 x 480 area gives
        // panelX 167 and panelY 60.
        panelX = (this.field_22789 - PW) / 2;
        panelY = (this.field_22790 - PH) / 2;

        contentTop = panelY + HEADER_H;
        contentBottom = panelY + PH - BOTTOM_H;

        rightX = panelX + MOD_COL_W + 8;
        // 520 - 150 - 16 is exactly 354, leaving an 8px margin on each side of the column
        // separator.
        rightW = PW - MOD_COL_W - 16; // ~354

        // Champ filtre source (mods)
        int searchY = contentTop + 3;
        sourceSearchBox = new class_342(field_22793, panelX + 4, searchY, MOD_COL_W - 4, 14, class_2561.method_43470(""));
        sourceSearchBox.method_1880(32);
        sourceSearchBox.method_47404(class_2561.method_43470("§8buscar mod..."));
        // Scroll resets to the top because the old offset may lie past the end of the shorter
        // filtered list.
        sourceSearchBox.method_1863(s -> { sourceFilter = s.toLowerCase(); sourceScroll = 0; });
        method_37063(sourceSearchBox);

        // Champ filtre items
        itemSearchBox = new class_342(field_22793, rightX, searchY, rightW - 2, 14, class_2561.method_43470(""));
        itemSearchBox.method_1880(64);
        itemSearchBox.method_47404(class_2561.method_43470("§8buscar item..."));
        itemSearchBox.method_1863(s -> { itemFilter = s.toLowerCase(); gridScroll = 0; });
        method_37063(itemSearchBox);

        // Zones de liste
        int listTop = searchY + 18;
        sourceY = listTop;
        sourceH = contentBottom - listTop;
        gridY = listTop;
        // Both lists span contentBottom - (panelY + 49), which is 259px whatever the screen size.
        gridH = contentBottom - listTop;
        // 354 / 22 gives 16 columns, and Math.max keeps at least one.
        gridCols = Math.max(1, rightW / CELL_SIZE);

        // Barre du bas : min / max / chance / Agregar / Volver
        int bY = contentBottom + 8;
        int fx = panelX + 4;
        // The same fx + 160 offset is repeated in renderBottomBar for the labels, so moving these
        // fields means changing both places.
        int lx = fx + 160;
        addLabel("min:", lx, bY + 4);
        minBox = mkBox(lx + 22, bY + 2, 28, "1", 4);
        addLabel("max:", lx + 56, bY + 4);
        maxBox = mkBox(lx + 78, bY + 2, 28, "1", 4);
        addLabel("chance:", lx + 114, bY + 4);
        // These defaults match the fallbacks that tryAdd passes to safeVal.
        chanceBox = mkBox(lx + 150, bY + 2, 34, "1.0", 5);

        // The two buttons are 74px wide, 4px apart, and the right one ends 4px inside the panel
        // edge.
        method_37063(class_4185.method_46430(class_2561.method_43470("§6⭐ Agregar"), b -> tryAdd())
                .method_46434(panelX + PW - 156, bY, 74, 18).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("§7← Volver"), b -> goBack())
                .method_46434(panelX + PW - 78, bY, 74, 18).method_46431());
    }

    private void addLabel(String text, int x, int y) {
        // Les labels sont rendus dans renderBottomBar()
    }

    /**
     * Builds a 14px-high field capped at maxLen characters and pre-filled unless defaultVal is
     * empty. It registers the field through method_37063 like the search boxes and returns it so
     * tryAdd can read it.
     */
    private class_342 mkBox(int x, int y, int w, String defaultVal, int maxLen) {
        class_342 box = new class_342(field_22793, x, y, w, 14, class_2561.method_43470(""));
        box.method_1880(maxLen);
        if (!defaultVal.isEmpty()) box.method_1852(defaultVal);
        method_37063(box);
        return box;
    }

    /**
     * Order matters here. The panel frame comes first, then the three regions, then
     * super.method_25394 for the registered widgets, and the tooltip last so it covers everything.
     * super.method_25420 is called directly because this class overrides method_25420 with an
     * empty body.
     */
    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        super.method_25420(g, 0, 0, 0f);
        int pr = panelX + PW, pb = panelY + PH;

        // Panneau bordure + fond
        g.method_25294(panelX - 2, panelY - 2, pr + 2, pb + 2, BORDER);
        g.method_25294(panelX, panelY, pr, pb, BG);

        // Header
        g.method_25294(panelX, panelY, pr, panelY + HEADER_H, HEADER_BG);
        g.method_25294(panelX, panelY + HEADER_H - 1, pr, panelY + HEADER_H, BORDER);
        g.method_25300(field_22793,
                "§6⭐ §fAgregar Drop · §e" + zoneId, panelX + PW / 2, panelY + 10, TEXT_W);

        // Séparateur vertical
        g.method_25294(panelX + MOD_COL_W + 3, contentTop, panelX + MOD_COL_W + 5, contentBottom, BORDER_DIM);
        // Séparateur horizontal bas
        g.method_25294(panelX + 2, contentBottom, pr - 2, contentBottom + 1, BORDER_DIM);

        renderSourceList(g, mx, my);
        renderItemGrid(g, mx, my);
        renderBottomBar(g, mx, my);

        super.method_25394(g, mx, my, delta);

        // Tooltip
        if (!hoverItemName.isEmpty()) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470("§f" + hoverItemName));
            tooltip.add(class_2561.method_43470("§8" + hoverItemId));
            g.method_51437(field_22793, tooltip, Optional.empty(), mx, my);
        }
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // Fond déjà dessiné au début de method_25394 : super.method_25394 ne doit pas le redessiner sur le panneau
    }

    /**
     * Filters sources by case-insensitive substring, clamps the scroll and draws the rows inside a
     * scissor region. Each count shows how many of that source's items match the item filter, not
     * its full total.
     */
    private void renderSourceList(class_332 g, int mx, int my) {
        // Filtrer sources
        List<String> visible = allSources.stream()
                .filter(s -> sourceFilter.isEmpty() || s.toLowerCase().contains(sourceFilter))
                .collect(Collectors.toList());

        int rowH = 14;
        int maxVisible = sourceH / rowH;
        // The scroll is clamped to the last full page. With sourceH 259, maxVisible is 18, so 30
        // matching sources hold sourceScroll within 0..12.
        sourceScroll = Math.max(0, Math.min(sourceScroll, Math.max(0, visible.size() - maxVisible)));

        // Scissor clip
        g.method_44379(panelX + 2, sourceY, panelX + MOD_COL_W + 2, contentBottom);

        // One extra row is drawn so a partly visible row at the bottom is filled, and the scissor
        // cuts it off.
        for (int i = sourceScroll; i < Math.min(visible.size(), sourceScroll + maxVisible + 1); i++) {
            String src = visible.get(i);
            int y = sourceY + (i - sourceScroll) * rowH;
            boolean hov = mx >= panelX + 2 && mx < panelX + MOD_COL_W && my >= y && my < y + rowH;
            boolean sel = src.equals(selectedSource);
            int bg = sel ? ROW_SEL : (hov ? ROW_HOV : 0);
            if (bg != 0) g.method_25294(panelX + 2, y, panelX + MOD_COL_W + 1, y + rowH - 1, bg);

            // Compte items pour cette source
            int count = getFilteredEntriesForSource(src).size();
            // Sources longer than 18 characters are shown as their first 15 characters plus "...".
            String label = truncate(src, 18) + " §8(" + count + ")";
            int col = sel ? TEXT_ORANGE : (hov ? TEXT_P_HOV : TEXT_P_DIM);
            g.method_25303(field_22793, label, panelX + 4, y + 2, col);
        }

        g.method_44380();
    }

    /**
     * gridScroll counts rows, not entries, so the first drawn entry is gridScroll * gridCols. With
     * gridH 259, visibleRows is 11; 100 entries over 16 columns make ceil(6.25) = 7 rows, so no
     * scrollbar is drawn and the scroll clamps to 0.
     */
    private void renderItemGrid(class_332 g, int mx, int my) {
        List<ItemEntry> entries = getFilteredEntries();
        int totalRows = (int) Math.ceil((double) entries.size() / gridCols);
        int visibleRows = gridH / CELL_SIZE;
        gridScroll = Math.max(0, Math.min(gridScroll, Math.max(0, totalRows - visibleRows)));

        g.method_44379(rightX, gridY, rightX + rightW, contentBottom);
        hoverItemId = "";
        hoverItemName = "";

        int startIdx = gridScroll * gridCols;
        for (int i = startIdx; i < entries.size(); i++) {
            int row = (i - startIdx) / gridCols;
            int col = (i - startIdx) % gridCols;
            // As in the source list, one partial extra row is drawn below the visible rows.
            if (row >= visibleRows + 1) break;

            ItemEntry entry = entries.get(i);
            int cx = rightX + col * CELL_SIZE + 1;
            int cy = gridY + row * CELL_SIZE + 1;
            // Hover uses only the 20px inner square, so the 2px gap between cells belongs to no
            // item.
            boolean hov = mx >= cx && mx < cx + CELL_SIZE - 2 && my >= cy && my < cy + CELL_SIZE - 2;
            boolean sel = entry.id.equals(selectedItemId);

            int bg = sel ? ROW_SEL : (hov ? ROW_HOV : CELL_BG);
            g.method_25294(cx, cy, cx + CELL_SIZE - 2, cy + CELL_SIZE - 2, bg);
            int bCol = sel ? CELL_SEL_BORD : (hov ? CELL_HOV_BORD : CELL_BORDER);
            // These four 1px strips form the top, bottom, left and right borders just outside the
            // 20px cell.
            g.method_25294(cx - 1, cy - 1, cx + CELL_SIZE - 1, cy, bCol);
            g.method_25294(cx - 1, cy + CELL_SIZE - 2, cx + CELL_SIZE - 1, cy + CELL_SIZE - 1, bCol);
            g.method_25294(cx - 1, cy - 1, cx, cy + CELL_SIZE - 1, bCol);
            g.method_25294(cx + CELL_SIZE - 2, cy - 1, cx + CELL_SIZE - 1, cy + CELL_SIZE - 1, bCol);

            // An exception while drawing one icon is ignored and the loop moves on to the next
            // cell.
            try { g.method_51427(entry.icon, cx + 2, cy + 2); } catch (Exception ignored) {}

            if (hov) {
                hoverItemId = entry.id;
                hoverItemName = entry.displayName;
            }
        }

        g.method_44380();

        // Scrollbar droite de la grille
        if (totalRows > visibleRows) {
            int trackH = gridH;
            // The thumb's height is proportional to the visible share of rows, with a 10px
            // minimum. With 40 rows and 11 visible, it is 259 * 11 / 40 = 71px, and at gridScroll
            // 29 it sits 188px below gridY.
            int thumbH = Math.max(10, trackH * visibleRows / totalRows);
            int thumbY = gridY + (totalRows > visibleRows
                    ? gridScroll * (trackH - thumbH) / (totalRows - visibleRows) : 0);
            g.method_25294(rightX + rightW - 4, gridY, rightX + rightW - 2, gridY + trackH, SCROLL_BG);
            g.method_25294(rightX + rightW - 4, thumbY, rightX + rightW - 2, thumbY + thumbH, SCROLL_THUMB);
        }
    }

    private void renderBottomBar(class_332 g, int mx, int my) {
        int bY = contentBottom + 8;
        int fx = panelX + 4;

        // Icône item sélectionné
        if (!selectedItemId.isEmpty() && !selectedItemStack.method_7960()) {
            try { g.method_51427(selectedItemStack, fx, bY); } catch (Exception ignored) {}
            String name = selectedItemName;
            // Names longer than 20 characters are cut to 20 plus "...".
            if (name.length() > 20) name = name.substring(0, 20) + "...";
            g.method_25303(field_22793, "§e" + name, fx + 20, bY + 4, TEXT_ORANGE);
        } else {
            g.method_25303(field_22793, "§8Select an item...", fx + 2, bY + 4, TEXT_DIM);
        }

        // Labels min/max/chance
        int lx = fx + 160;
        g.method_25303(field_22793, "§7min:", lx, bY + 4, TEXT_DIM);
        g.method_25303(field_22793, "§7max:", lx + 56, bY + 4, TEXT_DIM);
        g.method_25303(field_22793, "§7chance:", lx + 114, bY + 4, TEXT_DIM);
    }

    /**
     * The source list is tested first and consumes the click. It rebuilds the same filtered list
     * and uses the same sourceScroll as the drawing code, so the index matches the row on screen.
     */
    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Click sur liste source
        int rowH = 14;
        List<String> visible = allSources.stream()
                .filter(s -> sourceFilter.isEmpty() || s.toLowerCase().contains(sourceFilter))
                .collect(Collectors.toList());
        if (mx >= panelX + 2 && mx < panelX + MOD_COL_W && my >= sourceY && my < contentBottom) {
            // For example, a click 30px below sourceY with sourceScroll 2 gives index 2 + 30 / 14
            // = 4.
            int idx = sourceScroll + (int)((my - sourceY) / rowH);
            if (idx >= 0 && idx < visible.size()) {
                String clicked = visible.get(idx);
                // Clicking the already selected source clears it back to "", which shows all
                // sources.
                selectedSource = clicked.equals(selectedSource) ? "" : clicked;
                gridScroll = 0;
                return true;
            }
        }

        // Click sur grille items
        List<ItemEntry> entries = getFilteredEntries();
        // The right 6px, where the scrollbar is drawn, is excluded from item hits.
        if (mx >= rightX && mx < rightX + rightW - 6 && my >= gridY && my < contentBottom) {
            // Hits use the full 22px step, so a click on a cell's border or the gap next to it
            // still selects that cell.
            int col = (int)((mx - rightX) / CELL_SIZE);
            int row = (int)((my - gridY) / CELL_SIZE);
            if (col >= 0 && col < gridCols) {
                // For example, gridScroll 3, row 1 and col 5 with 16 columns give index (3 + 1) *
                // 16 + 5 = 69.
                int idx = (gridScroll + row) * gridCols + col;
                if (idx >= 0 && idx < entries.size()) {
                    ItemEntry entry = entries.get(idx);
                    selectedItemId = entry.id;
                    selectedItemName = entry.displayName;
                    selectedItemStack = entry.icon.method_7972();
                    return true;
                }
            }
        }

        return super.method_25402(mx, my, btn);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontalAmount, double delta) {
        int d = delta > 0 ? -1 : 1;
        if (mx >= panelX + 2 && mx < panelX + MOD_COL_W && my >= sourceY && my < contentBottom) {
            sourceScroll = Math.max(0, sourceScroll + d);
            return true;
        }
        if (mx >= rightX && mx < rightX + rightW && my >= gridY && my < contentBottom) {
            gridScroll = Math.max(0, gridScroll + d);
            return true;
        }
        return super.method_25401(mx, my, 0, delta);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Key codes 257 and 335 trigger the same add as the button and are consumed.
        if (key == 257 || key == 335) { tryAdd(); return true; }
        return super.method_25404(key, scan, mods);
    }

    /**
     * Nothing is sent until an item is selected. The packet carries three strings: "drop_add", the
     * zone id, and "id,min,max,chance", so min 1, max 3 and chance 0.5 produce the id followed by
     * ",1,3,0.5". The screen stays open after sending.
     */
    private void tryAdd() {
        if (selectedItemId.isEmpty()) return;
        String data = selectedItemId + "," + safeVal(minBox, "1") + "," + safeVal(maxBox, "1") + "," + safeVal(chanceBox, "1.0");
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814("drop_add");
        buf.method_10814(zoneId);
        buf.method_10814(data);
        ClientNetHelper.send(NpcNetworking.ZONE_PANEL_ACTION, buf);
    }

    /**
     * The two empty strings keep the packet in the same three-string shape as drop_add. No screen
     * change happens in this method.
     */
    private void goBack() {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814("refresh");
        buf.method_10814("");
        buf.method_10814("");
        ClientNetHelper.send(NpcNetworking.ZONE_PANEL_ACTION, buf);
    }

    /**
     * With no source selected, the lists are joined in sourceEntries' iteration order, not the
     * sorted allSources order. Each case returns a new list, so callers never change the stored
     * lists. itemFilter is already lower-cased by its responder, and it matches the display name
     * or the id.
     */
    private List<ItemEntry> getFilteredEntries() {
        List<ItemEntry> result;
        if (selectedSource.isEmpty()) {
            result = sourceEntries.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
        } else {
            result = new ArrayList<>(sourceEntries.getOrDefault(selectedSource, Collections.emptyList()));
        }
        if (!itemFilter.isEmpty()) {
            result = result.stream()
                    .filter(e -> e.displayName.toLowerCase().contains(itemFilter)
                            || e.id.toLowerCase().contains(itemFilter))
                    .collect(Collectors.toList());
        }
        return result;
    }

    /**
     * This is used only for the per-source counts, and with an empty filter it returns the stored
     * list itself.
     */
    private List<ItemEntry> getFilteredEntriesForSource(String source) {
        List<ItemEntry> entries = sourceEntries.getOrDefault(source, Collections.emptyList());
        return itemFilter.isEmpty() ? entries : entries.stream()
                .filter(e -> e.displayName.toLowerCase().contains(itemFilter)
                        || e.id.toLowerCase().contains(itemFilter))
                .collect(Collectors.toList());
    }

    /**
     * The trimmed text is returned as typed if Double.parseDouble accepts it, so "2", "0.5" and
     * "1e3" pass, while text it rejects gets the fallback. No range or ordering check is made.
     */
    private String safeVal(class_342 box, String fallback) {
        if (box == null) return fallback;
        String val = box.method_1882().trim();
        if (val.isEmpty()) return fallback;
        try { Double.parseDouble(val); return val; } catch (Exception e) { return fallback; }
    }

    /**
     * maxLen must be at least 3. For example, a 25-character string with maxLen 18 becomes 15
     * characters plus "...".
     */
    private String truncate(String s, int maxLen) {
        return s.length() <= maxLen ? s : s.substring(0, maxLen - 3) + "...";
    }

    /**
     * Closing sends the refresh action through goBack and does not call super.
     */
    @Override
    public void method_25419() { goBack(); }

    @Override
    public boolean method_25421() { return false; }
}
