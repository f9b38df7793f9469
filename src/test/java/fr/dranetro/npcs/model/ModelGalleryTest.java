package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.client.gui.ModelGalleryScreen;
import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the gallery lists the models; delete removes one for good; reload re-reads the folder. */
class ModelGalleryTest {
    @TempDir
    Path dir;

    @Test
    void galleryDeletesADroppedBbmodelAndReloadReadsTheFolder() throws Exception {
        Path models = dir.resolve("world/anpc_models");
        Files.createDirectories(models);
        Files.writeString(models.resolve("tiny.bbmodel"), ModelKit.bbmodel());
        ModelKit.writeBoxFolder(models.resolve("box"));

        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            game.script(List.of("join", "wait 30", "/anpc panel", "wait 2"));
            ModelKit.click(game, "3 models"); // player, box, tiny
            assertInstanceOf(ModelGalleryScreen.class, game.screen());
            game.script(List.of("click 300 90", "wait 2")); // third card: tiny
            ModelKit.click(game, "Delete Model");
            game.script(List.of("wait 2"));
            // The unpacked folder is gone from disk. The reload below must not bring tiny back.
            assertFalse(Files.exists(models.resolve("tiny")));

            ModelKit.writeBoxFolder(models.resolve("late")); // dropped while running: only a reload sees it
            game.script(List.of("click 110 90", "wait 2")); // first card: player
            ModelKit.click(game, "Reload Models");
            game.script(List.of("/anpc panel", "wait 2"));
            ModelKit.click(game, "3 models"); // player, box, late: tiny stays deleted
            // Cleared so that only the list output below is checked.
            game.output().clear();
            game.script(List.of("/anpc models list"));
            String out = String.join("\n", game.output());
            // "tiny" must not appear anywhere in the list.
            assertTrue(out.contains("§dlate") && out.contains("§dbox") && !out.contains("tiny"), out);
        } finally {
            game.stop();
        }
    }
}
