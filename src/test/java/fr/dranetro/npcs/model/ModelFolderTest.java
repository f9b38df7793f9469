package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.client.model.ClientModelManager;
import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: models dropped in anpc_models/ load at start and on /anpc models reload (the players in game get them); a .bbmodel is unpacked. */
class ModelFolderTest {
    @TempDir
    Path dir;

    @Test
    void droppedModelsAreListedAfterStartAndReload() throws Exception {
        Path models = dir.resolve("world/anpc_models");
        Files.createDirectories(models.resolve("notex"));
        Files.writeString(models.resolve("tiny.bbmodel"), ModelKit.bbmodel());
        Files.writeString(models.resolve("notex/model.geo.json"), ModelKit.GEO);
        Files.write(models.resolve("broken.png"), ModelKit.png(0, 0, 0)); // not a model

        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            game.script(List.of("join", "/anpc models list"));
            String out = String.join("\n", game.output());
            // tiny comes from the .bbmodel with texture and animation. notex has geometry only.
            assertTrue(out.contains("§dtiny §a[tex] §a[anim]"), out);
            assertTrue(out.contains("§dnotex §c[no tex]"), out);
            // The .bbmodel is unpacked into a tiny folder holding these three files.
            for (String f : new String[]{"model.geo.json", "texture.png", "animations.json"}) {
                assertTrue(Files.exists(models.resolve("tiny/" + f)), f);
            }

            Files.createDirectories(models.resolve("guard"));
            Files.writeString(models.resolve("guard/guard.bbmodel"), ModelKit.bbmodel());
            // Cleared so that only this script's output is checked.
            game.output().clear();
            game.script(List.of("/anpc models list", "/anpc models reload", "/anpc models list"));
            out = String.join("\n", game.output());
            // With limit -1, split keeps trailing empties, so pieces minus one is the match count.
            // guard must appear once: in the list after the reload, not the one before it.
            assertEquals(1, out.split("§dguard §a\\[tex] §a\\[anim]", -1).length - 1, out); // only after the reload
            // Three models are counted. broken.png is not one of them.
            assertTrue(out.contains("Reloaded §b3§f Blockbench models"), out);
            // Polls for up to about 200 ticks until the client holds the new model.
            assertTrue(ModelKit.until(game, () -> ClientModelManager.getInstance().hasModel("guard")),
                    "the players in game never got the new model");
        } finally {
            game.stop();
        }
    }
}
