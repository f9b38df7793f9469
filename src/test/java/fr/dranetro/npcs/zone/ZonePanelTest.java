package fr.dranetro.npcs.zone;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.client.gui.GuiZonePanelScreen;
import host.Launcher;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.impl.client.rendering.WorldRenderContextImpl;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the zone panel's controls reach the server, the panel comes back refreshed, the boundaries get drawn. */
class ZonePanelTest {
    // GUI coordinates (640x360): header buttons, first two list rows, detail tabs, "+ Add", settings row
    static final String ADD_ZONE = "click 90 24", CREATE = "click 260 93", SAVE = "click 148 24", VIS = "click 196 24";
    static final String ROW1 = "click 200 55", ROW2 = "click 200 91", VARIANTS = "click 320 120", DROPS = "click 500 120";
    static final String PLUS = "click 549 139", APPLY = "click 545 176", TOGGLE = "click 110 199", DELETE = "click 510 199";
    static final String BS = "key backspace";

    @TempDir
    Path dir;
    Launcher game;

    @AfterEach
    void stop() {
        if (game != null) game.stop();
    }

    void play(String... lines) {
        game.script(List.of(lines));
    }

    MobZone zone(String id) {
        return MobZoneManager.getInstance().getZone(id);
    }

    /**
     * Reads the private list the open panel displays, to check that the panel was refreshed after
     * each change.
     */
    @SuppressWarnings("unchecked")
    List<GuiZonePanelScreen.ZoneEntry> panel() throws Exception {
        GuiZonePanelScreen screen = assertInstanceOf(GuiZonePanelScreen.class, game.screen());
        Field zones = GuiZonePanelScreen.class.getDeclaredField("zones");
        zones.setAccessible(true);
        return (List<GuiZonePanelScreen.ZoneEntry>) zones.get(screen);
    }

    /** One world frame with the camera at 0,0,0: the line vertices drawn, as {x, y, z, alpha}. */
    static List<float[]> worldLines() {
        List<float[]> vertices = new ArrayList<>();
        class_4588 recorder = new class_4588() {
            @Override
            public void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {
                // color >>> 24 keeps only the alpha, 0..255.
                vertices.add(new float[] {x, y, z, color >>> 24});
            }
        };
        // With the camera at 0,0,0, the recorded positions are world coordinates.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContextImpl(new class_4587(), new class_4184(), layer -> recorder));
        return vertices;
    }

    @Test
    void panelControlsChangeTheZonesAndTheBoundariesShow() throws Exception {
        // Standing at 0.5 64 0.5, the new zone is prefilled to x and z -10..10 and y 61..69, which
        // is 64-3 to 64+5.
        game = ZoneTestGame.play(dir, "move 0.5 64 0.5", "/anpc zone panel", "wait 2");
        assertTrue(panel().isEmpty());

        play(ADD_ZONE, CREATE, "wait 2"); // prefilled around the player: -10..10, -3..+5
        assertEquals(List.of(-10, 61, -10, 10, 69, 10), List.of(zone("zone1").getMinX(), zone("zone1").getMinY(),
                zone("zone1").getMinZ(), zone("zone1").getMaxX(), zone("zone1").getMaxY(), zone("zone1").getMaxZ()));
        assertEquals("zone1", panel().get(0).id);

        play(ROW1, VARIANTS, PLUS, "click 300 57", "type zombie", "click 239 79", "key enter", "wait 2");
        MobVariant variant = zone("zone1").getVariants().get(0);
        assertEquals(List.of("Zombie", "minecraft:zombie", 4.0, 20.0), List.of(variant.getName(), variant.getModelId(),
                variant.getDamage(), variant.getHealth()));
        assertEquals("Zombie", panel().get(0).variants.get(0).name);

        play(ROW1, DROPS, PLUS, "shot picker.png", "click 300 37", "type diamond", "click 229 59", "key enter", "wait 2");
        // The screenshot is larger than the 640x360 GUI, so this pixel is in screenshot
        // coordinates. Alpha is masked off before comparing.
        assertEquals(0x0D0D1F, ImageIO.read(dir.resolve("picker.png").toFile()).getRGB(200, 500) & 0xFFFFFF, "the picker's panel is not painted over");
        assertEquals("minecraft:diamond", zone("zone1").getDrops().get(0).getItemId());
        assertEquals(1, panel().get(0).drops.size());

        // "key end" followed by backspaces erases the old value before the new one is typed.
        play(ROW1, "click 150 154", "key end", BS, BS, BS, "type -5", "click 176 176", "key end", BS, BS, BS, "type 40",
                "click 296 176", "key end", BS, "type 3", APPLY, "wait 2");
        assertEquals(List.of(-5, 40, 3), List.of(zone("zone1").getMinX(), zone("zone1").getSpawnDelayTicks(), zone("zone1").getMaxAliveMobs()));
        assertEquals(-5, panel().get(0).minX);

        play(ROW1, TOGGLE, "wait 2", SAVE, "wait 2");
        assertFalse(zone("zone1").isEnabled());
        assertFalse(panel().get(0).enabled);
        // Save must have written a non-empty zones file.
        assertTrue(Files.size(dir.resolve("world/arceusnpcs_zones.dat")) > 0);

        play(ADD_ZONE, CREATE, "wait 2", ROW2);
        List<float[]> lines = worldLines(); // zone1 plain, selected zone2 drawn twice and opaque
        // One box is 12 edges × 2 vertices = 24. zone1 is drawn once and the selected zone2 twice,
        // giving 72, of which 48 are opaque.
        assertEquals(3 * 24, lines.size());
        List<float[]> bright = lines.stream().filter(v -> v[3] == 255).toList();
        assertEquals(48, bright.size());
        // zone2's blocks run from -10 to 10, and its outline spans -10.05 to 10+1+0.05 = 11.05.
        assertEquals(-10.05f, (float) bright.stream().mapToDouble(v -> v[0]).min().orElseThrow(), 1e-4);
        assertEquals(11.05f, (float) bright.stream().mapToDouble(v -> v[0]).max().orElseThrow(), 1e-4);
        // zone1's minX is -5 after Apply; its plain outline is not pushed outward.
        assertEquals(-5f, (float) lines.stream().filter(v -> v[3] < 255).mapToDouble(v -> v[0]).min().orElseThrow());

        play(DELETE, "wait 2");
        assertNull(zone("zone2"));
        assertEquals(1, panel().size());
        play(VIS);
        assertTrue(worldLines().isEmpty(), "the Vis button hides the boundaries");

        game.player().setPermissionLevel(0); // no longer staff, the panel still open: Delete changes nothing
        play(ROW1, DELETE, "wait 2");
        assertNotNull(zone("zone1"));
    }

    /**
     * A ✖ only works for cards that are shown. A click where a hidden card's ✖ would be must
     * remove nothing.
     */
    @Test
    void removeClicksBelowTheLastShownCardRemoveNothing() {
        game = ZoneTestGame.play(dir, "/anpc zone create z1 0 60 0 10 70 10");
        for (int i = 1; i <= 5; i++) play("/anpc zone variant add z1 V" + i + " 1 0.3 10 16");
        for (int i = 1; i <= 9; i++) play("/anpc zone drop add z1 stick 1 1 1");
        play("/anpc zone panel", "wait 2", ROW1, VARIANTS, "click 565 342", "wait 2"); // four cards shown; the fifth's ✖ would be here
        assertEquals(5, zone("z1").getVariants().size());
        play(ROW1, DROPS, "click 565 347", "wait 2"); // eight cards shown; the ninth's ✖ would be here
        assertEquals(9, zone("z1").getDrops().size());
    }
}
