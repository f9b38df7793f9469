/*
 * Lets the player pick an entity type (from those with a spawn egg, grouped by registry namespace)
 * or a client model, set its stats, and send a "variant_add" action for the zone to the server.
 * When the screen initialises it calls loadEntries and builds the layout and widgets. Each frame
 * then filters the lists again, clamps both scroll offsets and records the hovered grid cell for
 * the tooltip. Mouse clicks use the same geometry to change selectedSource and selectedMobId. The
 * Add button or either Enter key builds a comma-separated payload, and Back or closing the screen
 * sends a "refresh" action.
 */
package fr.dranetro.npcs.client.gui;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.model.ClientModelManager;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Keeps the filter text, the selection and the scroll offsets in fields, and each render pass
 * derives its rows and cells from them.
 */
@Environment(EnvType.CLIENT)
public class GuiMobPickerScreen extends class_437 {

	// --- Paleta ---
	private static final int BG = 0xFF0D0D1F;
	private static final int HEADER_BG = 0xFF1A0A2E;
	private static final int BORDER = 0xFF533483;
	private static final int BORDER_DIM = 0xFF3A2550;
	private static final int ROW_SEL = 0xFF2D1A40;
	private static final int ROW_HOV = 0xFF1C1230;
	private static final int CELL_BG = 0xFF141414;
	private static final int CELL_BORDER = 0xFF2A1A3A;
	private static final int CELL_HOV_BORD = 0xFF5B3F6A;
	private static final int CELL_SEL_BORD = 0xFFAA55FF;
	private static final int TEXT_W = 0xFFFFFFFF;
	private static final int TEXT_G = 0xFF66FF66;
	private static final int TEXT_R = 0xFFFF6666;
	private static final int TEXT_DIM = 0xFF888888;
	private static final int TEXT_P = 0xFFAA55FF;
	private static final int TEXT_P_HOV = 0xFFCCAAFF;
	private static final int TEXT_P_DIM = 0xFFAAAACC;
	private static final int BTN_TEAL = 0xFF1A4A4A;
	private static final int BTN_DARK = 0xFF1A1A2E;
	private static final int SCROLL_BG = 0xFF1A1A1A;
	private static final int SCROLL_THUMB = 0xFF5B3F6A;
	private static final int MODEL_ICON_BG = 0xFF2A1A4A;

	/**
	 * The panel is PW by PH pixels and is centred in the window.
	 */
	private static final int PW = 480;
	private static final int PH = 320;
	private static final int HEADER_H = 28;
	/**
	 * Width of the left source column; the mob grid starts 8 px to its right, leaving room for the
	 * divider line.
	 */
	private static final int MOD_COL_W = 140;
	/**
	 * Height kept below the content area for the props row and the button row.
	 */
	private static final int BOTTOM_H = 66;
	/**
	 * Grid pitch per cell: a 20 px cell plus a 1 px border on each side.
	 */
	private static final int CELL_SIZE = 22;

	// --- Estado ---
	private final String zoneId;
	/**
	 * Source keys in display order: "minecraft" first, the models group last, the rest
	 * alphabetical.
	 */
	private List<String> allSources;
	private Map<String, List<MobEntry>> sourceEntries;

	private int panelX, panelY;
	/**
	 * An empty string means no source is selected, and the grid then shows every source's entries.
	 */
	private String selectedSource = "";
	/**
	 * Either a full entity id or a "model:"-prefixed model id; tryAdd removes the prefix.
	 */
	private String selectedMobId = "";
	private String selectedMobName = "";
	private String sourceFilter = "";
	private String mobFilter = "";
	/**
	 * Scroll offsets count rows. The wheel handler only stops them going below zero; the upper
	 * bound is applied in the next render.
	 */
	private int sourceScroll = 0;
	private int gridScroll = 0;
	private int gridCols = 1;
	/**
	 * Cleared and set again on each grid render, so the tooltip only shows while the pointer is
	 * over a cell.
	 */
	private String hoverMobId = "";
	private String hoverMobName = "";

	private int contentTop, contentBottom, rightX, rightW;
	private int sourceY, sourceH, gridY, gridH;

	// --- EditBoxes ---
	private class_342 sourceSearchBox;
	private class_342 mobSearchBox;
	private class_342 nameBox;
	private class_342 dmgBox;
	private class_342 spdBox;
	private class_342 hpBox;
	private class_342 trackBox;
	private class_342 hitWBox;
	private class_342 hitHBox;

	// --- Anim ciclico ---
	private static final String[] WALK_ANIMS = { "none", "bob", "sway", "bounce" };
	private static final String[] ATTACK_ANIMS = { "none", "lean", "pulse", "shake" };
	private int walkAnimIdx = 0;
	private int attackAnimIdx = 0;

	// -------------------------------------------------------------------------

	public GuiMobPickerScreen(String zoneId) {
		super(class_2561.method_43470("⚔ Agregar Variante · " + zoneId));
		this.zoneId = zoneId;
	}

	/**
	 * Each call replaces the map with a new one, so the entries match the registry and model
	 * manager at the time of the call.
	 */
	private void loadEntries() {
		sourceEntries = new LinkedHashMap<>();

		// Spawn eggs (solo entidades registradas con spawn egg)
		for (class_1299<?> type : class_7923.field_41177) {
			// Entity types with no spawn egg are skipped, so they never appear as pickable
			// entries.
			class_1826 egg = class_1826.method_8019(type);
			if (egg == null)
				continue;
			class_2960 id = class_7923.field_41177.method_10221(type);
			if (id == null)
				continue;

			String ns = id.method_12836();
			String fullId = id.toString();
			String name = type.method_5897().getString();
			class_1799 eggStack = new class_1799(egg);

			// Entries are grouped by namespace. Because the map is a LinkedHashMap, the namespaces
			// stay in the order first met in the registry.
			sourceEntries.computeIfAbsent(ns, k -> new ArrayList<>())
					.add(new MobEntry(fullId, name, eggStack, false));
		}

		// Modelos disponibles
		Set<String> modelIds = ClientModelManager.getInstance().getModelIds();
		if (!modelIds.isEmpty()) {
			List<MobEntry> modelEntries = new ArrayList<>();
			for (String modelId : modelIds) {
				// The "model:" prefix keeps model ids apart from entity ids. A null icon makes the
				// grid draw the "M" placeholder.
				modelEntries.add(new MobEntry("model:" + modelId, modelId, null, true));
			}
			sourceEntries.put("⚡ models", modelEntries);
		}

		allSources = new ArrayList<>(sourceEntries.keySet());
		// Example: keys [zoo, minecraft, ⚡ models, abc] sort to [minecraft, abc, zoo, ⚡ models].
		allSources.sort((a, b) -> {
			if (a.equals("minecraft"))
				return -1;
			if (b.equals("minecraft"))
				return 1;
			if (a.startsWith("⚡"))
				return 1;
			if (b.startsWith("⚡"))
				return -1;
			return a.compareTo(b);
		});
		// Each source's entries are sorted by display name, ignoring case.
		sourceEntries.values().forEach(list -> list.sort(Comparator.comparing(e -> e.displayName.toLowerCase())));
	}

	// -------------------------------------------------------------------------

	@Override
	protected void method_25426() {
		super.method_25426();
		loadEntries();

		// Centres the panel. If the window is smaller than PW×PH, panelX or panelY becomes
		// negative.
		panelX = (this.field_22789 - PW) / 2;
		panelY = (this.field_22790 - PH) / 2;
		contentTop = panelY + HEADER_H;
		contentBottom = panelY + PH - BOTTOM_H;
		rightX = panelX + MOD_COL_W + 8;
		// With the constants above, rightW = 480 - 140 - 16 = 324.
		rightW = PW - MOD_COL_W - 16;

		// Source search
		int searchY = contentTop + 3;
		sourceSearchBox = new class_342(this.field_22793, panelX + 4, searchY, MOD_COL_W - 4, 14,
				class_2561.method_43470(""));
		sourceSearchBox.method_1880(32);
		sourceSearchBox.method_47404(class_2561.method_43470("§8buscar mod..."));
		// Resets the scroll so the filtered list starts at its top.
		sourceSearchBox.method_1863(s -> {
			sourceFilter = s.toLowerCase();
			sourceScroll = 0;
		});
		this.method_37063(sourceSearchBox);

		// Mob search
		mobSearchBox = new class_342(this.field_22793, rightX, searchY, rightW - 2, 14, class_2561.method_43470(""));
		mobSearchBox.method_1880(64);
		mobSearchBox.method_47404(class_2561.method_43470("§8buscar mob..."));
		mobSearchBox.method_1863(s -> {
			mobFilter = s.toLowerCase();
			gridScroll = 0;
		});
		this.method_37063(mobSearchBox);

		int listTop = searchY + 18;
		sourceY = listTop;
		// The list height works out to 254 - 49 = 205 px, so 205 / 14 = 14 whole source rows and
		// 205 / 22 = 9 whole grid rows fit.
		sourceH = contentBottom - listTop;
		gridY = listTop;
		gridH = contentBottom - listTop;
		// 324 / 22 = 14 columns. Math.max keeps at least one column, so the division by gridCols
		// never divides by zero.
		gridCols = Math.max(1, rightW / CELL_SIZE);

		// Props row
		int bY = contentBottom + 6;
		int fx = panelX + 4;
		// Each box's x is its label's x in renderBottomBar plus 22, both measured from the same
		// sx. Change both together.
		nameBox = mkBox(fx + 20, bY + 2, 58, "", 16);
		nameBox.method_47404(class_2561.method_43470("§8nombre"));

		int sx = fx + 20 + 62;
		// These defaults match the fallbacks that tryAdd passes to safeVal.
		dmgBox = mkBox(sx + 22, bY + 2, 24, "4", 5);
		spdBox = mkBox(sx + 22 + 48, bY + 2, 28, "0.3", 5);
		hpBox = mkBox(sx + 22 + 48 + 52, bY + 2, 24, "20", 5);
		trackBox = mkBox(sx + 22 + 48 + 52 + 46, bY + 2, 22, "24", 5);
		hitWBox = mkBox(sx + 22 + 48 + 52 + 46 + 44, bY + 2, 22, "0.6", 5);
		hitHBox = mkBox(sx + 22 + 48 + 52 + 46 + 44 + 38, bY + 2, 22, "1.8", 5);

		int bY2 = bY + 20;

		// Botones anim
		this.method_37063(class_4185
				.method_46430(class_2561.method_43470("§7Walk: §a" + WALK_ANIMS[walkAnimIdx]), b -> {
					// The modulo wraps the index back to "none" after the last animation, and the
					// button label is rebuilt to match.
					walkAnimIdx = (walkAnimIdx + 1) % WALK_ANIMS.length;
					b.method_25355(class_2561.method_43470("§7Walk: §a" + WALK_ANIMS[walkAnimIdx]));
				}).method_46434(fx, bY2, 100, 16).method_46431());
		this.method_37063(class_4185
				.method_46430(class_2561.method_43470("§7Atk: §c" + ATTACK_ANIMS[attackAnimIdx]), b -> {
					attackAnimIdx = (attackAnimIdx + 1) % ATTACK_ANIMS.length;
					b.method_25355(class_2561.method_43470("§7Atk: §c" + ATTACK_ANIMS[attackAnimIdx]));
				}).method_46434(fx + 104, bY2, 100, 16).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43470("§a+ Agregar"), b -> tryAdd())
				.method_46434(panelX + PW - 148, bY2 - 2, 70, 18).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470("§7← Volver"), b -> goBack())
				.method_46434(panelX + PW - 74, bY2 - 2, 70, 18).method_46431());
	}

	private class_342 mkBox(int x, int y, int w, String defaultVal, int maxLen) {
		class_342 box = new class_342(this.field_22793, x, y, w, 14, class_2561.method_43470(""));
		box.method_1880(maxLen);
		if (!defaultVal.isEmpty())
			box.method_1852(defaultVal);
		this.method_37063(box);
		return box;
	}

	// -------------------------------------------------------------------------

	@Override
	public void method_25420(class_332 g, int mx, int my, float delta) {
		// Fondo ya dibujado al inicio de method_25394: super.method_25394 no debe pintarlo sobre el panel
	}

	@Override
	public void method_25394(class_332 g, int mx, int my, float delta) {
		// Calls the parent's background drawing directly, because this class overrides it with an
		// empty method.
		super.method_25420(g, 0, 0, 0f);

		int pr = panelX + PW, pb = panelY + PH;
		// Draws a rectangle 2 px larger in the border colour, then fills BG over it, which leaves
		// a 2 px frame.
		g.method_25294(panelX - 2, panelY - 2, pr + 2, pb + 2, BORDER);
		g.method_25294(panelX, panelY, pr, pb, BG);
		g.method_25294(panelX, panelY, pr, panelY + HEADER_H, HEADER_BG);
		g.method_25294(panelX, panelY + HEADER_H - 1, pr, panelY + HEADER_H, BORDER);
		g.method_25300(this.field_22793, "§6⚔ §fAgregar Variante · §e" + zoneId, panelX + PW / 2, panelY + 10, TEXT_W);
		g.method_25294(panelX + MOD_COL_W + 3, contentTop, panelX + MOD_COL_W + 5, contentBottom, BORDER_DIM);
		g.method_25294(panelX + 2, contentBottom, pr - 2, contentBottom + 1, BORDER_DIM);

		// The panels are drawn before super.method_25394 so the widgets end up on top, and the
		// tooltip is drawn last so it covers everything.
		renderSourceList(g, mx, my);
		renderMobGrid(g, mx, my);
		renderBottomBar(g, mx, my);

		super.method_25394(g, mx, my, delta);

		// Tooltip — solo nombre y ID como texto
		if (!hoverMobName.isEmpty()) {
			List<class_2561> tooltip = new ArrayList<>();
			tooltip.add(class_2561.method_43470("§f" + hoverMobName));
			tooltip.add(class_2561.method_43470("§8" + hoverMobId));
			g.method_51437(this.field_22793, tooltip, Optional.empty(), mx, my);
		}
	}

	private void renderSourceList(class_332 g, int mx, int my) {
		// Uses the same filter as method_25402. If the two differ, clicks land on the wrong row.
		List<String> visible = allSources.stream()
				.filter(s -> sourceFilter.isEmpty() || s.toLowerCase().contains(sourceFilter))
				.collect(Collectors.toList());

		int rowH = 14;
		int maxVisible = sourceH / rowH;
		// Example: 20 visible sources and 14 rows that fit means the scroll is clamped to 0..6.
		sourceScroll = Math.max(0, Math.min(sourceScroll, Math.max(0, visible.size() - maxVisible)));
		// Restricts drawing to the source column until method_44380 below, which cuts off the
		// extra partial row the loop draws.
		g.method_44379(panelX + 2, sourceY, panelX + MOD_COL_W + 2, contentBottom);

		// The + 1 draws one more row than fits, so a partly visible row still shows at the bottom.
		for (int i = sourceScroll; i < Math.min(visible.size(), sourceScroll + maxVisible + 1); i++) {
			String src = visible.get(i);
			int y = sourceY + (i - sourceScroll) * rowH;
			boolean hov = mx >= panelX + 2 && mx < panelX + MOD_COL_W && my >= y && my < y + rowH;
			boolean sel = src.equals(selectedSource);

			int bg = sel ? ROW_SEL : (hov ? ROW_HOV : 0);
			if (bg != 0)
				g.method_25294(panelX + 2, y, panelX + MOD_COL_W + 1, y + rowH - 1, bg);

			// The count uses the mob filter, so it shows how many entries of that source match the
			// current search.
			int count = getFilteredEntriesForSource(src).size();
			String label = truncate(src, 16) + " §8(" + count + ")";
			int col = sel ? TEXT_P : (hov ? TEXT_P_HOV : TEXT_P_DIM);
			g.method_25303(this.field_22793, label, panelX + 4, y + 2, col);
		}
		g.method_44380();
	}

	private void renderMobGrid(class_332 g, int mx, int my) {
		List<MobEntry> entries = getFilteredEntries();
		// Example: 30 entries in 14 columns gives ceil(30 / 14) = 3 rows.
		int totalRows = (int) Math.ceil((double) entries.size() / gridCols);
		int visibleRows = gridH / CELL_SIZE;
		gridScroll = Math.max(0, Math.min(gridScroll, Math.max(0, totalRows - visibleRows)));
		g.method_44379(rightX, gridY, rightX + rightW, contentBottom);

		hoverMobId = "";
		hoverMobName = "";

		// The first drawn entry is the first cell of the top scrolled row, e.g. scroll 2 with 14
		// columns starts at index 28.
		int startIdx = gridScroll * gridCols;
		for (int i = startIdx; i < entries.size(); i++) {
			int row = (i - startIdx) / gridCols;
			int col = (i - startIdx) % gridCols;
			// Stops after visibleRows + 1 rows; the last of these is partly clipped.
			if (row >= visibleRows + 1)
				break;

			MobEntry entry = entries.get(i);
			// The + 1 offset and cs = CELL_SIZE - 2 leave 1 px on each side for the border strips
			// drawn below.
			int cx = rightX + col * CELL_SIZE + 1;
			int cy = gridY + row * CELL_SIZE + 1;
			int cs = CELL_SIZE - 2;

			boolean hov = mx >= cx && mx < cx + cs && my >= cy && my < cy + cs;
			boolean sel = entry.id.equals(selectedMobId);

			int bg = sel ? ROW_SEL : (hov ? ROW_HOV : CELL_BG);
			g.method_25294(cx, cy, cx + cs, cy + cs, bg);
			int bCol = sel ? CELL_SEL_BORD : (hov ? CELL_HOV_BORD : CELL_BORDER);
			g.method_25294(cx - 1, cy - 1, cx + cs + 1, cy, bCol);
			g.method_25294(cx - 1, cy + cs, cx + cs + 1, cy + cs + 1, bCol);
			g.method_25294(cx - 1, cy - 1, cx, cy + cs + 1, bCol);
			g.method_25294(cx + cs, cy - 1, cx + cs + 1, cy + cs + 1, bCol);

			if (entry.icon != null) {
				try {
					// Any exception from drawing the item icon is swallowed, so one failing icon
					// does not abort the rest of the frame.
					g.method_51427(entry.icon, cx + 2, cy + 2);
				} catch (Exception ignored) {
				}
			} else {
				// Modelo: icono alternativo
				g.method_25294(cx + 2, cy + 2, cx + cs - 2, cy + cs - 2, MODEL_ICON_BG);
				g.method_25294(cx + 3, cy + 3, cx + cs - 3, cy + cs - 3, 0xFF1A0A3A);
				g.method_25300(this.field_22793, "§dM", cx + cs / 2, cy + cs / 2 - 4, TEXT_P);
			}

			if (hov) {
				hoverMobId = entry.id;
				hoverMobName = entry.displayName;
			}
		}
		g.method_44380();

		// Example: with 30 rows, thumbH = max(10, 205 * 9 / 30) = 61. At scroll 10, thumbY = gridY
		// + 10 * 144 / 21 = gridY + 68.
		if (totalRows > visibleRows) {
			int trackH = gridH;
			int thumbH = Math.max(10, trackH * visibleRows / totalRows);
			int thumbY = gridY + (totalRows > visibleRows ? gridScroll * (trackH - thumbH) / (totalRows - visibleRows)
					: 0);
			// The scrollbar sits in the rightmost 4 px of the grid, and method_25402 ignores
			// clicks in that last 6 px strip.
			g.method_25294(rightX + rightW - 4, gridY, rightX + rightW - 2, gridY + trackH, SCROLL_BG);
			g.method_25294(rightX + rightW - 4, thumbY, rightX + rightW - 2, thumbY + thumbH, SCROLL_THUMB);
		}
	}

	private void renderBottomBar(class_332 g, int mx, int my) {
		int bY = contentBottom + 6;
		int fx = panelX + 4;

		if (!selectedMobId.isEmpty()) {
			// Looks through all sources, not just the filtered ones, so the selected icon still
			// shows after the filters change.
			MobEntry sel = findEntry(selectedMobId);
			if (sel != null && sel.icon != null) {
				try {
					g.method_51427(sel.icon, fx, bY);
				} catch (Exception ignored) {
				}
			} else if (sel != null && sel.isModel) {
				g.method_25294(fx, bY + 2, fx + 16, bY + 14, MODEL_ICON_BG);
				g.method_25300(this.field_22793, "§dM", fx + 8, bY + 3, TEXT_P);
			}
		} else {
			// Shown while nothing is selected.
			g.method_25303(this.field_22793, "§8←", fx + 2, bY + 4, TEXT_DIM);
		}

		// These label offsets must stay in step with the box positions set in method_25426.
		int sx = fx + 20 + 62;
		g.method_25303(this.field_22793, "§7dmg", sx, bY + 4, TEXT_DIM);
		g.method_25303(this.field_22793, "§7spd", sx + 48, bY + 4, TEXT_DIM);
		g.method_25303(this.field_22793, "§7hp", sx + 48 + 52, bY + 4, TEXT_DIM);
		g.method_25303(this.field_22793, "§7trk", sx + 48 + 52 + 46, bY + 4, TEXT_DIM);
		g.method_25303(this.field_22793, "§7W", sx + 48 + 52 + 46 + 44, bY + 4, TEXT_DIM);
		g.method_25303(this.field_22793, "§7H", sx + 48 + 52 + 46 + 44 + 38, bY + 4, TEXT_DIM);
	}

	// -------------------------------------------------------------------------
	// Input
	// -------------------------------------------------------------------------

	@Override
	public boolean method_25402(double mx, double my, int btn) {
		// Must match the row height in renderSourceList, or clicks map to the wrong source.
		int rowH = 14;
		List<String> visible = allSources.stream()
				.filter(s -> sourceFilter.isEmpty() || s.toLowerCase().contains(sourceFilter))
				.collect(Collectors.toList());

		if (mx >= panelX + 2 && mx < panelX + MOD_COL_W && my >= sourceY && my < contentBottom) {
			// Example: a click 30 px below sourceY with sourceScroll 3 picks visible index 3 + 30
			// / 14 = 5.
			int idx = sourceScroll + (int) ((my - sourceY) / rowH);
			if (idx >= 0 && idx < visible.size()) {
				String clicked = visible.get(idx);
				// Clicking the selected source again clears the selection, which shows every
				// source's entries again.
				selectedSource = clicked.equals(selectedSource) ? "" : clicked;
				gridScroll = 0;
				return true;
			}
		}

		List<MobEntry> entries = getFilteredEntries();
		// The right edge excludes 6 px so clicks on the scrollbar do not select a cell.
		if (mx >= rightX && mx < rightX + rightW - 6 && my >= gridY && my < contentBottom) {
			int col = (int) ((mx - rightX) / CELL_SIZE);
			int row = (int) ((my - gridY) / CELL_SIZE);
			if (col >= 0 && col < gridCols) {
				// The row offset adds the scroll, e.g. row 1, col 4 at scroll 2 with 14 columns
				// gives (2 + 1) * 14 + 4 = 46.
				int idx = (gridScroll + row) * gridCols + col;
				if (idx >= 0 && idx < entries.size()) {
					MobEntry entry = entries.get(idx);
					selectedMobId = entry.id;
					selectedMobName = entry.displayName;
					if (nameBox != null) {
						// Cut to 16 characters, the same as the name box's maximum length.
						String autoName = entry.displayName;
						if (autoName.length() > 16)
							autoName = autoName.substring(0, 16);
						nameBox.method_1852(autoName);
					}
					return true;
				}
			}
		}
		// Clicks outside the list and grid, or on empty space, go on to the widgets.
		return super.method_25402(mx, my, btn);
	}

	@Override
	public boolean method_25401(double mx, double my, double horizontalAmount, double delta) {
		// A positive wheel delta scrolls up by one row, a negative one scrolls down by one,
		// whatever the size of the delta.
		int d = delta > 0 ? -1 : delta < 0 ? 1 : 0;
		if (mx >= panelX + 2 && mx < panelX + MOD_COL_W && my >= sourceY && my < contentBottom) {
			sourceScroll = Math.max(0, sourceScroll + d);
			return true;
		}
		if (mx >= rightX && mx < rightX + rightW && my >= gridY && my < contentBottom) {
			gridScroll = Math.max(0, gridScroll + d);
			return true;
		}
		return super.method_25401(mx, my, horizontalAmount, delta);
	}

	@Override
	public boolean method_25404(int key, int scan, int mods) {
		// Either of these two key codes submits the form and consumes the key; all other keys go
		// to the parent.
		if (key == 257 || key == 335) {
			tryAdd();
			return true;
		}
		return super.method_25404(key, scan, mods);
	}

	// -------------------------------------------------------------------------
	// Acciones
	// -------------------------------------------------------------------------

	private void tryAdd() {
		// Nothing is sent until a mob or model is selected. An empty name box falls back to the
		// display name.
		if (selectedMobId.isEmpty())
			return;
		String name = nameBox.method_1882().trim();
		if (name.isEmpty())
			name = selectedMobName;
		if (name.isEmpty())
			return;

		// Determinar modelId real si es un modelo
		String modelId = selectedMobId;
		// For entities the field keeps the full id, e.g. "minecraft:zombie"; for models only the
		// part after "model:" is sent.
		if (modelId.startsWith("model:"))
			modelId = modelId.substring(6);

		// Ten fields in a fixed order: name, dmg, spd, hp, track, modelId, hitW, hitH, walk,
		// attack. With the defaults this gives e.g.
		// "Zombie,4,0.3,20,24,minecraft:zombie,0.6,1.8,none,none".
		String data = name + "," + safeVal(dmgBox, "4") + "," + safeVal(spdBox, "0.3") + "," + safeVal(hpBox, "20")
				+ "," + safeVal(trackBox, "24") + "," + modelId + "," + safeVal(hitWBox, "0.6") + ","
				+ safeVal(hitHBox, "1.8") + "," + WALK_ANIMS[walkAnimIdx] + "," + ATTACK_ANIMS[attackAnimIdx];

		// Three strings: action, zone id, data. The screen stays open after sending.
		class_2540 buf = PacketByteBufs.create();
		buf.method_10814("variant_add");
		buf.method_10814(zoneId);
		buf.method_10814(data);
		ClientNetHelper.send(NpcNetworking.ZONE_PANEL_ACTION, buf);
	}

	private void goBack() {
		// Keeps the same three-string shape as variant_add, with the zone and data left empty.
		class_2540 buf = PacketByteBufs.create();
		buf.method_10814("refresh");
		buf.method_10814("");
		buf.method_10814("");
		ClientNetHelper.send(NpcNetworking.ZONE_PANEL_ACTION, buf);
	}

	// -------------------------------------------------------------------------
	// Helpers
	// -------------------------------------------------------------------------

	private List<MobEntry> getFilteredEntries() {
		List<MobEntry> result;
		if (selectedSource.isEmpty()) {
			// With no source selected, the entries are concatenated in the map's insertion order,
			// with models last, not in allSources order.
			result = sourceEntries.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
		} else {
			// Copied so the filtered stream below never changes the stored list.
			result = new ArrayList<>(sourceEntries.getOrDefault(selectedSource, Collections.emptyList()));
		}
		if (!mobFilter.isEmpty()) {
			// Matches the search text anywhere in either the display name or the id, both
			// lowercased.
			result = result.stream().filter(e -> e.displayName.toLowerCase().contains(mobFilter)
					|| e.id.toLowerCase().contains(mobFilter)).collect(Collectors.toList());
		}
		return result;
	}

	private List<MobEntry> getFilteredEntriesForSource(String source) {
		// With no filter this returns the stored list itself, so callers must only read it.
		List<MobEntry> entries = sourceEntries.getOrDefault(source, Collections.emptyList());
		return mobFilter.isEmpty() ? entries
				: entries.stream()
						.filter(e -> e.displayName.toLowerCase().contains(mobFilter)
								|| e.id.toLowerCase().contains(mobFilter))
						.collect(Collectors.toList());
	}

	/**
	 * Returns the first entry with this id, or null if none matches.
	 */
	private MobEntry findEntry(String id) {
		for (List<MobEntry> list : sourceEntries.values())
			for (MobEntry e : list)
				if (e.id.equals(id))
					return e;
		return null;
	}

	/**
	 * Returns the trimmed text unchanged if it parses as a double, and the fallback otherwise;
	 * e.g. " 5 " gives "5" and "abc" gives the fallback.
	 */
	private String safeVal(class_342 box, String fallback) {
		if (box == null)
			return fallback;
		String val = box.method_1882().trim();
		if (val.isEmpty())
			return fallback;
		try {
			Double.parseDouble(val);
			return val;
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Example: a 20-character name with maxLen 16 becomes its first 13 characters plus "...".
	 */
	private String truncate(String s, int maxLen) {
		return s.length() <= maxLen ? s : s.substring(0, maxLen - 3) + "...";
	}

	@Override
	public void method_25419() {
		goBack();
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	// -------------------------------------------------------------------------

	@Environment(EnvType.CLIENT)
	private static class MobEntry {
		final String id;
		final String displayName;
		final class_1799 icon;
		final boolean isModel; // true = modelo, no entidad

		MobEntry(String id, String displayName, class_1799 icon, boolean isModel) {
			this.id = id;
			this.displayName = displayName;
			this.icon = icon;
			this.isModel = isModel;
		}
	}
}
