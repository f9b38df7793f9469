package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.client.UploadManager;
import fr.dranetro.npcs.client.model.ClientModelManager;
import fr.dranetro.npcs.compression.CompressionUtil;
import host.Launcher;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_342;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the staff panel's upload form keeps the typed Model ID; the upload (right after the file picker) stores the model and every client gets it. */
class ModelUploadTest {
    @TempDir
    Path dir;

    /** As StaffPanelScreen.doUpload: [flag][bytes] for geo, texture, animations, each file compressed when smaller. */
    static void upload(Launcher game, String id, byte[] geo, byte[] tex, byte[] anim) throws Exception {
        class_2540 inner = PacketByteBufs.create();
        for (byte[] part : new byte[][]{geo, tex, anim}) {
            inner.method_52964(part != null);
            if (part != null) inner.method_10813(CompressionUtil.compress(part));
        }
        byte[] full = new byte[inner.readableBytes()];
        inner.method_52979(full);
        boolean[] done = {false};
        game.getClient().execute(() -> UploadManager.queue(full, id, 40, () -> done[0] = true, null));
        assertTrue(ModelKit.until(game, () -> done[0]), "upload never finished");
        game.script(List.of("wait 20"));
    }

    @Test
    void uploadedSetAndBbmodelAreStoredAndReachTheClient() throws Exception {
        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            game.script(List.of("join", "wait 10"));
            game.script(List.of("/anpc panel", "wait 2"));
            ModelKit.click(game, "Upload");
            ModelKit.click(game, "Model ID");
            game.script(List.of("key end", "type _v2"));
            ModelKit.click(game, "Clear"); // rebuilds the form's buttons
            assertEquals("my_model_v2", game.screen().method_25396().stream().filter(w -> w instanceof class_342 box
                    && box.method_25369().getString().equals("Model ID")).map(w -> ((class_342) w).method_1882()).findFirst().orElseThrow());
            upload(game, "Set-1", ModelKit.GEO.getBytes(StandardCharsets.UTF_8), ModelKit.png(50, 200, 50),
                    ModelKit.ANIM.getBytes(StandardCharsets.UTF_8));
            upload(game, "bb1", ModelKit.bbmodel().getBytes(StandardCharsets.UTF_8), null, null);

            Path models = dir.resolve("world/anpc_models");
            assertEquals(ModelKit.GEO, Files.readString(models.resolve("set-1/model.geo.json")));
            assertArrayEquals(ModelKit.png(50, 200, 50), Files.readAllBytes(models.resolve("set-1/texture.png")));
            assertTrue(Files.exists(models.resolve("bb1/bb1.bbmodel")) && Files.exists(models.resolve("bb1/texture.png"))
                    && Files.exists(models.resolve("bb1/animations.json")));
            String out = String.join("\n", game.output());
            assertTrue(out.contains("Model §dset-1§f uploaded") && out.contains("Model §dbb1§f uploaded"), out);

            ClientModelManager client = ClientModelManager.getInstance();
            for (String id : new String[]{"set-1", "bb1"}) {
                assertNotNull(client.getModel(id), id);
                assertNotNull(game.getClient().method_1531().image(client.getTexture(id)), id);
                assertEquals(List.of("idle"), client.getAnimationNames(id).stream().map(n -> n.substring(n.lastIndexOf('.') + 1)).toList());
            }
        } finally {
            game.stop();
        }
    }
}
