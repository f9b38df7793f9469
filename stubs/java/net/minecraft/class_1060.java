// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.TextureManager (intermediary class_1060): registered textures by id; others load from assets/<ns>/<path> on the class path.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;

public class class_1060 implements AutoCloseable {
    private final Map<class_2960, class_1044> field_5286 = new HashMap<>();
    private final Map<class_2960, Optional<BufferedImage>> resources = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = this.field_5286.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public void method_4615(class_2960 id) {
        class_1044 old = this.field_5286.remove(id);
        if (old != null) old.close();
    }

    /** Host helper for DrawContext: the pixels of a texture id, or null when there is no such texture. */
    public BufferedImage image(class_2960 id) {
        class_1044 registered = this.field_5286.get(id);
        if (registered != null) return registered.image();
        return this.resources.computeIfAbsent(id, k -> Optional.ofNullable(load(k))).orElse(null);
    }

    private static BufferedImage load(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/" + id.method_12832();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = class_1060.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) return null;
            return ImageIO.read(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void close() {
        this.field_5286.values().forEach(class_1044::close);
        this.field_5286.clear();
        this.resources.clear();
    }
}
