/*
 * Client-side singleton that owns the ordered list of HUD elements and draws them each frame.
 * Custom HUDs from the server sit both in customHuds, for lookup by id, and in elements, for
 * drawing, and the add and remove methods keep the two in step. Before drawing, renderAll lays out
 * visible PositionnedHud elements: top positions are split into rows placed side by side,
 * middle-right ones are stacked in one column. Within a group, order follows defineOrder, with
 * unlisted classes last.
 */
package fr.dranetro.hud.client.hud;

import fr.dranetro.hud.client.hud.elements.CustomHud;
import fr.dranetro.hud.client.hud.elements.PositionnedHud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class ClientHudManager {

    private static final ClientHudManager instance = new ClientHudManager();
    private static final Logger LOGGER = LoggerFactory.getLogger("ArceusHUD-ClientHud");

    /**
     * Draw order is list order; register appends and never checks for duplicates, so one element
     * registered twice is drawn twice.
     */
    private final List<HudElement> elements = new ArrayList<>();
    /**
     * Maps an exact class to its rank; filled by defineOrder and read by getOrder.
     */
    private final Map<Class<? extends HudElement>, Integer> orderMap = new HashMap<>();

    // Currently active custom HUDs, keyed by hud_id
    private final Map<String, CustomHud> customHuds = new HashMap<>();

    // Throttled debug logging
    private long lastLogTime = 0;

    private ClientHudManager() {}

    public void register(HudElement element) {
        elements.add(element);
    }

    public void unregister(HudElement element) {
        elements.remove(element);
    }

    /**
     * Each class gets its index as rank, e.g. defineOrder(A.class, B.class) gives A 0 and B 1; a
     * later call overwrites the ranks of the classes it names and leaves the rest.
     */
    @SafeVarargs
    public final void defineOrder(Class<? extends HudElement>... orderedClasses) {
        for (int i = 0; i < orderedClasses.length; i++) {
            orderMap.put(orderedClasses[i], i);
        }
    }

    private int getOrder(HudElement element) {
        // The lookup uses the exact runtime class, so a subclass of a ranked class is unranked and
        // gets Integer.MAX_VALUE, sorting after every ranked one; the sort is stable, so ties keep
        // list order.
        return orderMap.getOrDefault(element.getClass(), Integer.MAX_VALUE);
    }

    // ===== Custom HUD management =====

    public void setCustomHud(String hudId, HudPosition position, HudBackground background, String text, int row) {
        // Reusing the existing element keeps its place in elements, and so its draw order; it is
        // also marked active again.
        CustomHud existing = customHuds.get(hudId);
        if (existing != null) {
            existing.setText(text);
            existing.setRow(row);
            existing.setActive(true);
            // Only text and row are updated; position and background are kept
            LOGGER.info("[ArceusHUD] Updated custom HUD '{}': text='{}', bg={}, pos={}, row={}", hudId, text, background, position, row);
        } else {
            // A new custom HUD goes at the end of elements, so it draws after everything added
            // before it.
            CustomHud hud = new CustomHud(hudId, position, background, text, row);
            customHuds.put(hudId, hud);
            elements.add(hud);
            LOGGER.info("[ArceusHUD] Created custom HUD '{}': text='{}', bg={}, pos={}, row={}", hudId, text, background, position, row);
        }
    }

    public void removeCustomHud(String hudId) {
        // Removing an id that is not present does nothing.
        CustomHud hud = customHuds.remove(hudId);
        if (hud != null) {
            elements.remove(hud);
            LOGGER.info("[ArceusHUD] Removed custom HUD '{}'", hudId);
        }
    }

    public void clearAllCustomHuds() {
        for (CustomHud hud : customHuds.values()) {
            // Each custom HUD is taken out of elements before the map is cleared; built-in
            // elements stay.
            elements.remove(hud);
        }
        customHuds.clear();
        LOGGER.info("[ArceusHUD] Cleared all custom HUDs");
    }

    // ===== Rendering =====

    public void renderAll(class_332 graphics, float partialTicks) {
        class_310 mc = class_310.method_1551();
        // No layout or drawing happens while mc.field_1724 is null or mc.field_1690.field_1842 is
        // set.
        if (mc.field_1724 == null || mc.field_1690.field_1842) {
            return;
        }

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        // Throttled debug log every 5 seconds
        long now = System.currentTimeMillis();
        // Logs at most once per 5000 ms; the first frame always logs since lastLogTime starts at
        // 0.
        if (now - lastLogTime > 5000) {
            lastLogTime = now;
            LOGGER.info("[ArceusHUD] renderAll: {} elements registered, {} custom HUDs, BossBarDataStore has {} bars",
                    elements.size(), customHuds.size(), BossBarDataStore.getInstance().getAllBars().size());
            for (HudElement element : elements) {
                LOGGER.info("[ArceusHUD]   element: {} shouldRender={}", element.getClass().getSimpleName(), element.shouldRender());
            }
        }

        // Pre-calculate TOP_CENTER and TOP_RIGHT offsets
        calculateTopOffsets(HudPosition.TOP_CENTER);
        // Offsets are stored on the elements before the loop below, so they are in place when each
        // element renders.
        calculateTopOffsets(HudPosition.TOP_RIGHT);

        // Pre-calculate MIDDLE_RIGHT offsets
        calculateMiddleRightOffsets();

        // Render all elements
        for (HudElement element : elements) {
            boolean visible = element.shouldRender();

            if (element instanceof PositionnedHud posHud) {
                // The slide animation gets the visibility flag for hidden elements too, since this
                // runs before the skip below.
                posHud.updateSlideAnimation(visible);
            }

            if (!visible) continue;

            element.render(graphics, partialTicks, screenWidth, screenHeight);
        }
    }

    /**
     * Pre-calculates horizontal and row offsets for TOP_CENTER (or TOP_RIGHT) PositionnedHuds.
     * Only visible HUDs participate in the layout.
     */
    private void calculateTopOffsets(HudPosition position) {
        // Only visible elements at this position take space, so a hidden one leaves no gap.
        ArrayList<PositionnedHud> topHuds = new ArrayList<>();
        for (HudElement hudElement : elements) {
            if (hudElement instanceof PositionnedHud posHud) {
                if (posHud.getPosition() == position && posHud.shouldRender()) {
                    topHuds.add(posHud);
                }
            }
        }

        // Group by row
        Map<Integer, ArrayList<PositionnedHud>> rows = new TreeMap<>();
        // TreeMap walks rows in ascending row number, so row 0 gets a smaller Y offset than row 1
        // whatever the insertion order; row numbers need not be contiguous.
        for (PositionnedHud hud : topHuds) {
            rows.computeIfAbsent(hud.getRow(), k -> new ArrayList<>()).add(hud);
        }

        final int rowGap = 4;
        int cumulativeY = 0;

        for (Map.Entry<Integer, ArrayList<PositionnedHud>> entry : rows.entrySet()) {
            ArrayList<PositionnedHud> rowHuds = entry.getValue();
            rowHuds.sort(Comparator.comparingInt(this::getOrder));

            int totalWidth = 0;
            int maxHeight = 0;
            for (PositionnedHud hud : rowHuds) {
                totalWidth += hud.getHudWidth();
                maxHeight = Math.max(maxHeight, hud.getHudHeight());
            }
            // Gaps fall only between neighbours: n elements in a row get n-1 gaps.
            if (rowHuds.size() > 1) {
                totalWidth += (rowHuds.size() - 1) * PositionnedHud.TOP_CENTER_GAP;
            }

            int offset = 0;
            // Example: widths 50 and 30 with gap G give offsets 0 and 50+G and a total width of
            // 80+G, stored on each element along with the row's Y offset.
            for (PositionnedHud hud : rowHuds) {
                hud.setTotalCenterWidth(totalWidth);
                hud.setHorizontalOffset(offset);
                hud.setRowYOffset(cumulativeY);
                offset += hud.getHudWidth() + PositionnedHud.TOP_CENTER_GAP;
            }

            // The next row starts after the tallest element of this one plus 4, e.g. heights 20
            // and 12 move it down by 24.
            cumulativeY += maxHeight + rowGap;
        }
    }

    private void calculateMiddleRightOffsets() {
        ArrayList<PositionnedHud> middleRightHuds = new ArrayList<>();
        for (HudElement hudElement : elements) {
            if (hudElement instanceof PositionnedHud posHud) {
                if (posHud.getPosition() == HudPosition.MIDDLE_RIGHT && posHud.shouldRender()) {
                    middleRightHuds.add(posHud);
                }
            }
        }

        // Unlike the top positions there are no rows; all visible middle-right elements form a
        // single column ordered by rank.
        middleRightHuds.sort(Comparator.comparingInt(this::getOrder));

        int totalHeight = 0;
        for (PositionnedHud hud : middleRightHuds) {
            totalHeight += hud.getHudHeight();
        }
        if (middleRightHuds.size() > 1) {
            totalHeight += (middleRightHuds.size() - 1) * PositionnedHud.MIDDLE_RIGHT_GAP;
        }

        // Same scheme vertically: heights 20 and 30 give offsets 0 and 20+MIDDLE_RIGHT_GAP.
        int offset = 0;
        for (PositionnedHud hud : middleRightHuds) {
            hud.setTotalMiddleRightHeight(totalHeight);
            hud.setVerticalOffset(offset);
            offset += hud.getHudHeight() + PositionnedHud.MIDDLE_RIGHT_GAP;
        }
    }

    public static ClientHudManager getInstance() {
        return instance;
    }
}
