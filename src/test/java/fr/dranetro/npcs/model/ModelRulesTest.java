package fr.dranetro.npcs.model;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.model.BlockbenchJavaModel;
import fr.dranetro.npcs.net.NpcNetworking;
import host.Launcher;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_4587;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rules: .bbmodel extraction, Bedrock geometry + animation parsing, upload chunk reassembly. */
class ModelRulesTest {
    @TempDir
    Path dir;

    /**
     * Blockbench 5 keeps only uuid and children in the outliner, so reload must copy each group's
     * name, origin and rotation back onto the outliner node with the same uuid.
     */
    @Test
    void blockbench5BbmodelIsUnpackedWithGroupDataBackInTheOutliner() throws Exception {
        // Blockbench 5: outliner nodes carry only uuid/children, name/origin/rotation live in groups[]
        String bb = ModelKit.bbmodel()
                .replace("{\"name\":\"body\",\"uuid\":\"g1\",\"origin\":[0,0,0],", "{\"uuid\":\"g1\",")
                .replace("{\"name\":\"head\",\"uuid\":\"g2\",\"origin\":[0,12,0],", "{\"uuid\":\"g2\",")
                .replace("\"outliner\":", "\"groups\":[{\"uuid\":\"g1\",\"name\":\"body\",\"origin\":[0,0,0]},"
                        + "{\"uuid\":\"g2\",\"name\":\"head\",\"origin\":\"0 12 0\",\"rotation\":[0,0,5]}],\"outliner\":");
        // The models folder sits under the world folder; reload reads only this one.
        Path models = dir.resolve("world/anpc_models");
        Files.createDirectories(models);
        Files.writeString(models.resolve("My Mob.bbmodel"), bb);

        // reload returns how many models it loaded; this single .bbmodel must count as 1.
        assertEquals(1, BlockbenchModelManager.getInstance().reload(new MinecraftServer(dir)));
        // "My Mob.bbmodel" is unpacked into "my_mob": lowercased, with the space turned into an
        // underscore.
        Path out = models.resolve("my_mob");
        JsonObject geo = JsonParser.parseString(Files.readString(out.resolve("model.geo.json"))).getAsJsonObject();
        JsonObject head = geo.getAsJsonArray("outliner").get(0).getAsJsonObject().getAsJsonArray("children").get(1).getAsJsonObject();
        assertEquals("head", head.get("name").getAsString());
        // The group gave origin as the string "0 12 0"; it must come back as a numeric array.
        assertEquals("[0.0,12.0,0.0]", head.get("origin").toString());
        // Rotation was already an array and is expected exactly as written, with integers kept.
        assertEquals("[0,0,5]", head.get("rotation").toString());
        assertEquals(2, geo.getAsJsonArray("elements").size());
        assertArrayEquals(ModelKit.png(200, 50, 50), Files.readAllBytes(out.resolve("texture.png")));
        JsonObject anims = JsonParser.parseString(Files.readString(out.resolve("animations.json"))).getAsJsonObject();
        assertEquals("animation.tiny.idle", anims.getAsJsonArray("animations").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * The folder is named "Merchant" but the id is "merchant", so delete must find the folder
     * whatever its case.
     */
    @Test
    void deletingAModelRemovesItsFolderNamedWithCapitals() throws Exception {
        Path folder = dir.resolve("world/anpc_models/Merchant");
        ModelKit.writeBoxFolder(folder);
        MinecraftServer server = new MinecraftServer(dir);
        assertEquals(1, BlockbenchModelManager.getInstance().reload(server));
        assertTrue(BlockbenchModelManager.getInstance().deleteModel(server, "merchant"));
        // The next reload finding 0 models shows that nothing was left behind.
        assertFalse(Files.exists(folder), "the files stay on disk");
        assertEquals(0, BlockbenchModelManager.getInstance().reload(server));
    }

    @Test
    void bedrockGeometryParsesAndItsIdleLoopsTheArmOverTime() {
        BlockbenchJavaModel model = BlockbenchJavaModel.parse(ModelKit.GEO, 16, 16);
        model.loadAnimations(ModelKit.ANIM.getBytes(StandardCharsets.UTF_8));
        // Top of the arm in pixels at each time. The arm is 2 wide and 6 tall on a pivot at y=4,
        // so at rest its top is 4+6=10. Rolled 30° it is 4+6·cos30+1·sin30 = 4+3√3+0.5; rolled 60°
        // it is 4+3+√3/2. At 1.5 s the pose must repeat the one at 0.5 s.
        float[] top = new float[4];
        for (int i = 0; i < 4; i++) {
            model.method_2819(null, 0, 0, new float[]{0, 5, 10, 30}[i], 0, 0); // ticks: 0 s, 0.25 s, 0.5 s, 1.5 s (looped)
            ModelKit.Recorder rec = new ModelKit.Recorder();
            model.method_2828(new class_4587(), rec.getBuffer(null), 0xF000F0, 0, -1);
            // The draw gives 2 cubes × 6 faces × 4 vertices; 0-23 belong to the root cube and
            // 24-47 to the arm.
            assertEquals(48, rec.vertices.size());
            float[] cube = bounds(rec.vertices.subList(0, 24));
            // A 4-pixel cube spanning -2..2 in x and z and 0..4 in y is divided by 16, giving
            // -0.125..0.125 and 0..0.25.
            assertArrayEquals(new float[]{-0.125f, 0, -0.125f, 0.125f, 0.25f, 0.125f}, cube, 1e-5f); // root cube, pixels/16
            // Index 4 is the highest y; multiplying by 16 turns it back into pixels.
            top[i] = bounds(rec.vertices.subList(24, 48))[4] * 16;
        }
        // arm 2x6 pivoting at y=4: top at 10, then rolled 30° and 60°
        assertArrayEquals(new float[]{10, 4 + 0.5f + 3 * (float) Math.sqrt(3), 4 + (float) Math.sqrt(3) / 2 + 3, 4 + (float) Math.sqrt(3) / 2 + 3},
                top, 1e-3f);
    }

    /**
     * Returns {minX, minY, minZ, maxX, maxY, maxZ} and reads only v[0..2]. The ±9 starting values
     * lie outside any coordinate these small models reach.
     */
    static float[] bounds(List<float[]> vs) {
        float[] b = {9, 9, 9, -9, -9, -9};
        for (float[] v : vs) for (int k = 0; k < 6; k++) b[k] = k < 3 ? Math.min(b[k], v[k]) : Math.max(b[k], v[k - 3]);
        return b;
    }

    /**
     * Chunks are joined by index, and a new index 0 throws away what came before. Without that,
     * the three stale chunks would corrupt the file.
     */
    @Test
    void chunksAreJoinedInIndexOrderAndIndexZeroStartsOver() throws Exception {
        byte[] geo = new byte[40_000];
        // Padding with spaces keeps the file valid JSON while making it bigger than one
        // 32,768-byte chunk.
        Arrays.fill(geo, (byte) ' ');
        byte[] json = ModelKit.GEO.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(json, 0, geo, 0, json.length);
        class_2540 inner = PacketByteBufs.create();
        inner.method_52964(true);
        inner.method_10813(geo); // raw: the server only un-gzips gzip data
        inner.method_52964(false);
        inner.method_52964(false);
        byte[] full = new byte[inner.readableBytes()];
        inner.method_52979(full);

        Launcher game = new Launcher(dir);
        game.start(true);
        try {
            game.script(List.of("join"));
            byte[] junk = Base64.getEncoder().encode(new byte[3000]);
            chunk("big", 0, junk); // an interrupted earlier upload of three chunks
            chunk("big", 1, junk);
            chunk("big", 2, junk);
            // The packet is a little over 40,000 bytes, so it splits into one full 32,768-byte
            // chunk and a remainder.
            chunk("big", 0, Arrays.copyOfRange(full, 0, 32_768)); // the new one starts over
            chunk("big", 1, Arrays.copyOfRange(full, 32_768, full.length));
            class_2540 done = PacketByteBufs.create();
            done.method_10788("big", 64);
            ClientNetHelper.send(NpcNetworking.UPLOAD_MODEL_DONE, done);
            // Gives the server a few ticks to write the file before it is read.
            game.script(List.of("wait 5"));
            assertArrayEquals(geo, Files.readAllBytes(dir.resolve("world/anpc_models/big/model.geo.json")));

            // 513 chunks × 32,768 = 16,809,984 bytes, just over 16 MiB (16,777,216). The 513th
            // chunk is what crosses the limit.
            for (int i = 0; i <= 512; i++) chunk("huge", i, new byte[32_768]); // over 16 MB: dropped
            game.script(List.of("wait 1"));
            assertTrue(game.output().stream().anyMatch(l -> l.contains("Upload of §dhuge§f failed: too big")));
            game.player().setPermissionLevel(0); // not staff: the same upload stores nothing
            // Deleting the file first means its absence afterwards proves the non-staff upload
            // stored nothing.
            Files.delete(dir.resolve("world/anpc_models/big/model.geo.json"));
            chunk("big", 0, full);
            ClientNetHelper.send(NpcNetworking.UPLOAD_MODEL_DONE, done);
            game.script(List.of("wait 5"));
            assertFalse(Files.exists(dir.resolve("world/anpc_models/big/model.geo.json")));
        } finally {
            game.stop();
        }
    }

    /**
     * Sends one upload chunk made of the id, its index, then the bytes, in that order.
     */
    static void chunk(String id, int index, byte[] data) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10788(id, 64);
        buf.method_53002(index);
        buf.method_10813(data);
        ClientNetHelper.send(NpcNetworking.UPLOAD_MODEL_CHUNK, buf);
    }
}
