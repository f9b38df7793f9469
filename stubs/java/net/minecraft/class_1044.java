// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.AbstractTexture (intermediary class_1044): a texture the TextureManager holds.
package net.minecraft;

import java.awt.image.BufferedImage;

public abstract class class_1044 implements AutoCloseable {
    /** Host helper: the pixels DrawContext draws (null when there are none). */
    public abstract BufferedImage image();

    @Override
    public void close() {}
}
