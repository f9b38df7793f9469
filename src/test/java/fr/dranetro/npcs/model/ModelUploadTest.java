package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.client.model.ClientModelManager;
import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_339;
import net.minecraft.class_342;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the staff panel's upload (files picked with its buttons, "pick FILE" answering the dialog) stores the model
 * under the form's Model ID, which keeps its text when the buttons are rebuilt, and every client gets it. */
class ModelUploadTest {
    @TempDir
    Path dir;

    /**
     * Text of every widget on the screen. A change in it shows the panel rebuilt after a pick.
     */
    static String labels(Launcher game) {
        return game.screen().method_25396().stream().map(w -> ((class_339) w).method_25369().getString()).toList().toString();
    }

    /** Queues the file for the next file dialog, presses the panel's button, waits till the answer shows on the buttons. */
    static void pick(Launcher game, String file, String button) throws Exception {
        game.script(List.of("pick " + file));
        // The snapshot is taken before the click so the wait cannot pass on a state that already
        // existed.
        String before = labels(game);
        ModelKit.click(game, button);
        assertTrue(ModelKit.until(game, () -> !labels(game).equals(before)), "never picked " + file);
    }

    /** Presses Upload and waits till the model is stored. */
    static void upload(Launcher game, String id) throws Exception {
        ModelKit.click(game, "⬆ Upload");
        // The server reports the id lowercased, so "Set-1" is stored and announced as "set-1".
        String done = "Model §d" + id.toLowerCase() + "§f uploaded";
        assertTrue(ModelKit.until(game, () -> game.output().stream().anyMatch(l -> l.contains(done))), "upload never finished");
        // The extra ticks let every client receive the model before the next step reads it.
        game.script(List.of("wait 20"));
    }

    @Test
    void uploadedSetAndBbmodelAreStoredAndReachTheClient() throws Exception {
        Files.writeString(dir.resolve("geo.json"), ModelKit.GEO);
        Files.write(dir.resolve("tex.png"), ModelKit.png(50, 200, 50));
        Files.writeString(dir.resolve("anim.json"), ModelKit.ANIM);
        Files.writeString(dir.resolve("bb1.bbmodel"), ModelKit.bbmodel());
        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            game.script(List.of("join", "wait 10", "/anpc panel", "wait 2"));
            ModelKit.click(game, "Upload");
            pick(game, "geo.json", "Geo...");
            pick(game, "tex.png", "Tex...");
            pick(game, "anim.json", "Anim...");
            ModelKit.click(game, "Model ID");
            // Eight backspaces clear the prefilled text from the Model ID box.
            game.script(Collections.nCopies(8, "key backspace"));
            game.script(List.of("type Set-1"));
            upload(game, "Set-1");
            pick(game, "bb1.bbmodel", ".bbmodel"); // the Model ID comes from the file name and stays after the rebuild
            // After the rebuild, the Model ID box must hold the file name without ".bbmodel".
            assertEquals("bb1", game.screen().method_25396().stream().filter(w -> w instanceof class_342 box
                    && box.method_25369().getString().equals("Model ID")).map(w -> ((class_342) w).method_1882()).findFirst().orElseThrow());
            upload(game, "bb1");

            Path models = dir.resolve("world/anpc_models");
            assertEquals(ModelKit.GEO, Files.readString(models.resolve("set-1/model.geo.json")));
            assertArrayEquals(ModelKit.png(50, 200, 50), Files.readAllBytes(models.resolve("set-1/texture.png")));
            // A .bbmodel upload keeps the source file and also gets a texture and animations
            // extracted next to it.
            assertTrue(Files.exists(models.resolve("bb1/bb1.bbmodel")) && Files.exists(models.resolve("bb1/texture.png"))
                    && Files.exists(models.resolve("bb1/animations.json")));
            String out = String.join("\n", game.output());
            assertTrue(out.contains("Model §dset-1§f uploaded") && out.contains("Model §dbb1§f uploaded"), out);

            ClientModelManager client = ClientModelManager.getInstance();
            for (String id : new String[]{"set-1", "bb1"}) {
                assertNotNull(client.getModel(id), id);
                assertNotNull(game.getClient().method_1531().image(client.getTexture(id)), id);
                // Animation names are qualified, like "animation.tiny.idle", so only the part
                // after the last dot is compared.
                assertEquals(List.of("idle"), client.getAnimationNames(id).stream().map(n -> n.substring(n.lastIndexOf('.') + 1)).toList());
            }
        } finally {
            game.stop();
        }
    }
}
