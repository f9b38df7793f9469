package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: /anpc skin player:NAME draws the NPC with that player's skin from the web API (slim as its profile says). */
class SkinPlayerTest {
    @TempDir
    java.nio.file.Path dir;

    @Test
    void playerSkinsComeFromTheApiAndAnUnknownNameFallsBack() throws Exception {
        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            // The quotes are needed because an unquoted argument ends at ':'.
            game.script(List.of("join", "/anpc spawn Ann", "/anpc spawn Ben", "/anpc spawn Cid", "/anpc spawn Dan",
                    "/anpc skin Ann \"player:Dranetro\"", "/anpc skin Ben \"player:Notch\"", "/anpc skin Cid \"player:NoSuchGuy\"",
                    "wait 5"));
            // Texture ids use the lowercased player name.
            String slim = "arceusnpcs:dynamic/playerskin/dranetro", wide = "arceusnpcs:dynamic/playerskin/notch";
            assertTrue(ModelKit.until(game, () -> layer(game, "Ann").equals(slim) && layer(game, "Ben").equals(wide)),
                    layer(game, "Ann") + " " + layer(game, "Ben"));
            var textures = game.getClient().method_1531();
            // Player skin images are 64 pixels wide.
            assertEquals(64, textures.image(net.minecraft.class_2960.method_60654(slim)).getWidth());

            // Dan has no player skin, so the arm model drawn for him is the wide baseline. A slim
            // skin must swap in a different object; a wide skin must keep the same one.
            var renderer = game.getClient().method_1561().method_3953(ModelKit.clientNpc(game, "Dan"));
            ModelKit.draw(game, ModelKit.clientNpc(game, "Dan"));
            Object normalArms = ((net.minecraft.class_922<?, ?>) renderer).method_4038();
            ModelKit.draw(game, ModelKit.clientNpc(game, "Ann"));
            assertNotSame(normalArms, ((net.minecraft.class_922<?, ?>) renderer).method_4038(), "Dranetro is slim");
            ModelKit.draw(game, ModelKit.clientNpc(game, "Ben"));
            assertSame(normalArms, ((net.minecraft.class_922<?, ?>) renderer).method_4038(), "Notch is not slim");

            // Gives the lookup for an unknown name time to fail before it is compared with the
            // default skin.
            game.script(List.of("wait 20"));
            assertEquals(layer(game, "Dan"), layer(game, "Cid")); // unknown name: the default skin
        } finally {
            game.stop();
        }
    }

    /**
     * Returns "" while nothing has been drawn, so polling comparisons never throw.
     */
    static String layer(Launcher game, String npc) {
        List<String> layers = ModelKit.draw(game, ModelKit.clientNpc(game, npc)).layers;
        return layers.isEmpty() ? "" : layers.get(0);
    }
}
