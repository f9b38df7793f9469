package fr.dranetro.npcs.model;

import fr.dranetro.npcs.entity.NpcEntity;
import host.Launcher;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

/** Tiny test models (generated) and a recording vertex consumer provider. */
final class ModelKit {
    private ModelKit() {}

    /** A 16x16 opaque PNG of one colour. */
    static byte[] png(int r, int g, int b) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        // Pixel i goes to column i % 16, row i / 16. Alpha FF makes it opaque, e.g. (200, 50, 50)
        // gives 0xFFC83232.
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0xFF000000 | r << 16 | g << 8 | b);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * Six faces, each mapping uv 0,0 to 4,4 of texture 0. Both cubes share them.
     */
    static final String FACES = "{" + String.join(",", java.util.stream.Stream.of("north", "east", "south", "west", "up", "down")
            .map(f -> "\"" + f + "\":{\"uv\":[0,0,4,4],\"texture\":0}").toList()) + "}";

    /** Blockbench 4 .bbmodel: body cube + head cube (group "head" under "body"), texture, idle turning the head 90° at 0.5 s. */
    static String bbmodel() {
        // The head cube sits on top of the body at y 12. Group g2 (head) is nested in g1 (body),
        // and the only animator is keyed by g2, so the idle animation moves the head cube alone.
        // The texture is embedded as a base64 PNG data URI.
        return "{\"meta\":{\"format_version\":\"4.10\",\"model_format\":\"free\",\"box_uv\":false},\"name\":\"tiny\","
                + "\"resolution\":{\"width\":16,\"height\":16},\"elements\":["
                + "{\"name\":\"body\",\"type\":\"cube\",\"uuid\":\"e1\",\"from\":[-4,0,-2],\"to\":[4,12,2],\"origin\":[0,0,0],\"faces\":" + FACES + "},"
                + "{\"name\":\"head\",\"type\":\"cube\",\"uuid\":\"e2\",\"from\":[-4,12,-4],\"to\":[4,20,4],\"origin\":[0,12,0],\"faces\":" + FACES + "}],"
                + "\"outliner\":[{\"name\":\"body\",\"uuid\":\"g1\",\"origin\":[0,0,0],\"children\":[\"e1\","
                + "{\"name\":\"head\",\"uuid\":\"g2\",\"origin\":[0,12,0],\"children\":[\"e2\"]}]}],"
                + "\"textures\":[{\"name\":\"t.png\",\"source\":\"data:image/png;base64," + Base64.getEncoder().encodeToString(png(200, 50, 50)) + "\"}],"
                + "\"animations\":[{\"uuid\":\"a1\",\"name\":\"animation.tiny.idle\",\"loop\":\"loop\",\"length\":1,\"animators\":{\"g2\":"
                + "{\"name\":\"head\",\"type\":\"bone\",\"keyframes\":["
                + key(0, 0) + "," + key(0.5, 90) + "," + key(1, 0) + "]}}}]}";
    }

    static String key(double time, int y) {
        // One rotation keyframe turning y only. The data point values are written as JSON strings.
        return "{\"channel\":\"rotation\",\"time\":" + time + ",\"interpolation\":\"linear\",\"data_points\":[{\"x\":\"0\",\"y\":\"" + y + "\",\"z\":\"0\"}]}";
    }

    /** Bedrock geometry: root cube 4x4x4, child bone "arm" (pivot 0,4,0) with a 2x6x2 cube. */
    static final String GEO = "{\"format_version\":\"1.12.0\",\"minecraft:geometry\":[{\"description\":{\"identifier\":\"geometry.box\","
            + "\"texture_width\":16,\"texture_height\":16},\"bones\":[{\"name\":\"root\",\"pivot\":[0,0,0],\"cubes\":[{\"origin\":[-2,0,-2],"
            + "\"size\":[4,4,4],\"uv\":[0,0]}]},{\"name\":\"arm\",\"parent\":\"root\",\"pivot\":[0,4,0],\"cubes\":[{\"origin\":[-1,4,-1],"
            + "\"size\":[2,6,2],\"uv\":[0,8]}]}]}]}";

    /** Bedrock animations: idle rolls "arm" to 60° at 0.5 s and back. */
    static final String ANIM = "{\"format_version\":\"1.8.0\",\"animations\":{\"animation.box.idle\":{\"loop\":true,\"animation_length\":1.0,"
            + "\"bones\":{\"arm\":{\"rotation\":{\"0.0\":[0,0,0],\"0.5\":[0,0,60],\"1.0\":[0,0,0]}}}}}}";

    /**
     * A ready folder model with the same three file names that an unpacked .bbmodel gets.
     */
    static void writeBoxFolder(Path dir) throws Exception {
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("model.geo.json"), GEO);
        Files.write(dir.resolve("texture.png"), png(50, 200, 50));
        Files.writeString(dir.resolve("animations.json"), ANIM);
    }

    /** Runs lines and lets the client tick until the condition holds (ticks run without waiting). */
    static boolean until(Launcher game, java.util.function.BooleanSupplier cond) throws InterruptedException {
        // At most 200 one-tick steps with 10 ms sleeps. Returns false rather than failing, so the
        // caller gives the message.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            game.script(List.of("wait 1"));
            Thread.sleep(10);
        }
        return cond.getAsBoolean();
    }

    /** Clicks the open screen's button whose label contains text. */
    static void click(Launcher game, String text) {
        for (Object w : game.screen().method_25396()) {
            // The first button whose label contains text wins, so a short text can match a longer
            // label. Unlike GuiGame, there is no field_22764 check.
            if (w instanceof net.minecraft.class_339 b && b.method_25369().getString().contains(text)) {
                game.script(List.of("click " + (b.method_46426() + b.method_25368() / 2) + " " + (b.method_46427() + b.method_25364() / 2), "wait 2"));
                return;
            }
        }
        throw new AssertionError("no button " + text + " on " + game.screen());
    }

    static NpcEntity clientNpc(Launcher game, String name) {
        for (class_1297 e : game.getClient().field_1687.method_18112()) {
            // Returns null when no entity has that NPC name. A null name throws.
            if (e instanceof NpcEntity npc && name.equals(npc.getNpcName())) return npc;
        }
        return null;
    }

    /** Draws the entity as a frame does, into a recorder. */
    static Recorder draw(Launcher game, class_1297 e) {
        Recorder rec = new Recorder();
        // Drawn at 0,0,0 with a new class_4587, so recorded positions depend on the model and its
        // pose.
        game.getClient().method_1561().method_3954(e, 0, 0, 0, e.method_36454(), 1.0F, new class_4587(), rec, 0xF000F0);
        return rec;
    }

    /** Records the layers asked for and every vertex position. */
    static final class Recorder implements class_4597 {
        final List<String> layers = new ArrayList<>();
        final List<float[]> vertices = new ArrayList<>();

        /** Distance from the first vertex of the first cube to the first of the second (changes only when a bone turns). */
        double gap() {
            // Index 24 assumes 24 vertices per cube (6 faces of 4), making it the second cube's
            // first vertex. Fewer than 25 vertices throws.
            float[] a = vertices.get(0), b = vertices.get(24);
            return Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // One entry per buffer request. A null layer is recorded as "".
            layers.add(layer == null ? "" : String.valueOf(layer.texture()));
            // Every request gets a new consumer appending to the shared list, so vertices from all
            // layers stay in draw order.
            return new class_4588() {
                @Override
                public void method_23919(float x, float y, float z, int c, float u, float v, int o, int l, float nx, float ny, float nz) {
                    // Only x, y and z are kept. The other arguments are ignored.
                    vertices.add(new float[]{x, y, z});
                }
            };
        }
    }
}
