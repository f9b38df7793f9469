package fr.dranetro.npcs.client.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

/**
 * ArceusNPCS — Contours des zones hostiles dans le monde
 *
 * Le panneau de zones (GuiZonePanelScreen) pousse ici les limites de chaque zone.
 * Chaque frame, si l'affichage est activé, chaque zone est dessinée comme une boîte
 * de lignes à sa couleur ; la zone sélectionnée est mise en évidence (opaque, plus claire, double contour).
 */
@Environment(EnvType.CLIENT)
public class ZoneBoundaryRenderer {

    private static final ZoneBoundaryRenderer INSTANCE = new ZoneBoundaryRenderer();

    /**
     * Only ever replaced as a whole by setZones and never changed in place, so render can read it
     * once and loop over that list without a lock.
     */
    private volatile List<ZoneBoundary> zones = new ArrayList<>();
    private volatile boolean enabled = false;
    private volatile String selectedZone = "";

    private ZoneBoundaryRenderer() {}

    public static ZoneBoundaryRenderer getInstance() {
        return INSTANCE;
    }

    /** Hooks the renderer to the world render, after the entities. */
    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> INSTANCE.render(context));
    }

    public void setZones(List<ZoneBoundary> zones) {
        // The copy keeps later changes to the caller's list away from the render loop; a null list
        // throws here.
        this.zones = new ArrayList<>(zones);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Zone to highlight ("" = none). */
    public void setSelectedZone(String zoneId) {
        // Null becomes "" so the equals call in render never receives null.
        this.selectedZone = zoneId != null ? zoneId : "";
    }

    // ─── Rendu ───────────────────────────────────────

    private void render(WorldRenderContext context) {
        // The volatile field is read once, so a setZones during this frame does not change the
        // list being drawn.
        List<ZoneBoundary> current = this.zones;
        if (!enabled || current.isEmpty()) return;
        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        if (matrices == null || consumers == null || context.camera() == null) return;

        class_243 cam = context.camera().method_19326();
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());

        // The early returns all come before this push, so it always pairs with the pop at the end.
        matrices.method_22903();
        matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        for (ZoneBoundary zone : current) {
            // Bornes inclusives en blocs → la boîte va jusqu'au bord extérieur du bloc max
            double x1 = zone.minX(), y1 = zone.minY(), z1 = zone.minZ();
            // Example: minX 10 and maxX 12 give a box from 10 to 13, three blocks wide.
            double x2 = zone.maxX() + 1, y2 = zone.maxY() + 1, z2 = zone.maxZ() + 1;
            // A zone is highlighted by its own flag or by matching the id given to
            // setSelectedZone.
            boolean sel = zone.selected() || zone.id().equals(selectedZone);
            if (sel) {
                // Each channel is brightened by 0.3 and capped at 1, so 0.5 becomes 0.8 and 0.9
                // becomes 1.0.
                float r = Math.min(1f, zone.r() + 0.3f), g = Math.min(1f, zone.g() + 0.3f), b = Math.min(1f, zone.b() + 0.3f);
                class_761.method_22980(matrices, lines, x1, y1, z1, x2, y2, z2, r, g, b, 1.0f);
                // A second box 0.05 outside the first on every side gives the double outline.
                class_761.method_22980(matrices, lines, x1 - 0.05, y1 - 0.05, z1 - 0.05,
                        x2 + 0.05, y2 + 0.05, z2 + 0.05, r, g, b, 1.0f);
            } else {
                // Unselected zones use their own colour at alpha 0.6; selected ones are opaque.
                class_761.method_22980(matrices, lines, x1, y1, z1, x2, y2, z2, zone.r(), zone.g(), zone.b(), 0.6f);
            }
        }
        matrices.method_22909();
    }

    /** Limites d'une zone (blocs, inclusives), couleur 0..1 et sélection. */
    public record ZoneBoundary(String id, int minX, int minY, int minZ, int maxX, int maxY, int maxZ,
                               float r, float g, float b, boolean selected) {}
}
