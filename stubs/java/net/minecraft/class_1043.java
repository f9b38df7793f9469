// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.NativeImageBackedTexture (intermediary class_1043): a texture over a NativeImage ("upload" = later draws see the pixels).
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_1043 extends class_1044 {
    private class_1011 field_5200;
    private BufferedImage cached;
    private int cachedVersion = -1;

    public class_1043(class_1011 image) {
        this.field_5200 = image;
    }

    public class_1043(int width, int height, boolean useStb) {
        this(new class_1011(width, height, useStb));
    }

    @Override
    public BufferedImage image() {
        if (this.field_5200 == null) return null;
        // Pixel writes show up here without any upload call, whereas the game needs upload to copy
        // pixels to the GPU.
        if (this.cached == null || this.cachedVersion != this.field_5200.version()) {
            this.cached = this.field_5200.toBufferedImage();
            this.cachedVersion = this.field_5200.version();
        }
        return this.cached;
    }

    @Override
    public void close() {
        if (this.field_5200 != null) {
            this.field_5200.close();
            this.field_5200 = null;
        }
        this.cached = null;
    }
}
