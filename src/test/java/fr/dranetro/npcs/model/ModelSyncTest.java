package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.entity.HostileMobEntity;
import fr.dranetro.npcs.entity.NpcEntity;
import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: on join the client downloads the models; /anpc model and a zone variant draw them, animated. */
class ModelSyncTest {
    @TempDir
    Path dir;

    /**
     * Covers both ways a model is drawn: on a spawned NPC, and on mobs spawned by a zone variant.
     * Each must change pose as ticks pass.
     */
    @Test
    void npcAndZoneMobsDrawTheDownloadedModelPosedOverTicks() throws Exception {
        Path models = dir.resolve("world/anpc_models");
        Files.createDirectories(models);
        // One model is a .bbmodel file and the other a folder, so both storage forms have to reach
        // the client.
        Files.writeString(models.resolve("tiny.bbmodel"), ModelKit.bbmodel());
        ModelKit.writeBoxFolder(models.resolve("box"));

        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            // An unknown model id must be rejected with a message. The zone surrounds the player
            // and uses the shortest allowed delay of 20, so a mob appears quickly.
            game.script(List.of("join", "wait 30", "/anpc spawn Bob", "/anpc model Bob tiny", "/anpc model Bob nosuch",
                    "/anpc zone create z1 ~-3 ~-1 ~-3 ~3 ~3 ~3", "/anpc zone variant add z1 Box 2 0.3 20 16",
                    "/anpc zone variant set z1 1 model box", "/anpc zone set z1 delay 20", "/anpc zone enable z1", "wait 5"));
            String out = String.join("\n", game.output());
            assertTrue(out.contains("Model not found: §enosuch"), out);

            // The dynamic texture holds the model's PNG (red for tiny)
            class_2960 tex = class_2960.method_60655("arceusnpcs", "dynamic/anpc_model_tiny");
            // The texture arrives asynchronously; until() polls instead of assuming it has
            // arrived.
            assertTrue(ModelKit.until(game, () -> game.getClient().method_1531().image(tex) != null));
            // Opaque (200, 50, 50): 0xC8 = 200 and 0x32 = 50.
            assertEquals(0xFFC83232, game.getClient().method_1531().image(tex).getRGB(3, 3));

            assertTrue(ModelKit.until(game, () -> ModelKit.clientNpc(game, "Bob") != null
                    && "tiny".equals(ModelKit.clientNpc(game, "Bob").getModelId())));
            NpcEntity bob = ModelKit.clientNpc(game, "Bob");
            ModelKit.Recorder first = ModelKit.draw(game, bob);
            assertEquals(List.of(tex.toString()), first.layers.subList(0, 1));
            assertEquals(48, first.vertices.size()); // 2 cubes x 6 faces x 4 vertices
            game.script(List.of("wait 10")); // half a second later the idle turned the head
            ModelKit.Recorder later = ModelKit.draw(game, bob);
            // Two draws 10 ticks apart must differ, or the animation is not being applied.
            assertNotEquals(first.gap(), later.gap(), 1e-3, "head not posed");

            // The zone's mobs draw with the box model and its texture
            assertTrue(ModelKit.until(game, () -> mob(game) != null));
            ModelKit.Recorder mob = ModelKit.draw(game, mob(game));
            assertEquals("arceusnpcs:dynamic/anpc_model_box", mob.layers.get(0));
            assertEquals(48, mob.vertices.size());
            game.script(List.of("wait 10"));
            assertNotEquals(mob.gap(), ModelKit.draw(game, mob(game)).gap(), 1e-3, "arm not posed");
        } finally {
            game.stop();
        }
    }

    /**
     * Returns null until the zone has spawned a mob with the box model on the client.
     */
    static HostileMobEntity mob(Launcher game) {
        for (class_1297 e : game.getClient().field_1687.method_18112()) {
            if (e instanceof HostileMobEntity m && "box".equals(m.getModelId())) return m;
        }
        return null;
    }
}
