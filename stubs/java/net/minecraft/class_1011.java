// Stand-in for Minecraft 1.21.1 net.minecraft.client.texture.NativeImage (intermediary class_1011): RGBA pixels in memory (colours in the game's ABGR int order), read from PNG with ImageIO.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private final class_1012 format;
    private final int width;
    private final int height;
    private int[] pixels;
    private int version;

    public class_1011(int width, int height, boolean useStb) {
        this(class_1012.field_4997, width, height, useStb);
    }

    public class_1011(class_1012 format, int width, int height, boolean useStb) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.format = format;
        this.width = width;
        this.height = height;
        // The useStb argument is ignored and pixels are kept in a Java int array, whereas the game
        // allocates native memory, through STB when useStb is true.
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage img = ImageIO.read(stream);
        if (img == null) throw new IOException("Could not load image: not a PNG/known image format");
        class_1011 out = new class_1011(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                out.pixels[y * out.width + x] = argbToAbgr(img.getRGB(x, y));
            }
        }
        return out;
    }

    private static int argbToAbgr(int argb) {
        return (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
    }

    private void check(int x, int y) {
        if (this.pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= this.width || y >= this.height) {
            throw new IllegalArgumentException(String.format(java.util.Locale.ROOT, "(%s, %s) outside of image bounds (%s, %s)", x, y, this.width, this.height));
        }
    }

    /** setColor(x, y, ABGR). */
    public void method_4305(int x, int y, int color) {
        this.check(x, y);
        this.pixels[y * this.width + x] = color;
        this.version++;
    }

    public int method_4307() { return this.width; }
    public int method_4323() { return this.height; }
    public class_1012 format() { return this.format; }

    @Override
    public void close() {
        this.pixels = null;
    }

    /** Host helper: a change counter, bumped by every pixel write. */
    public int version() { return this.version; }

    /** Host helper: the pixels as an ARGB BufferedImage (null once closed). */
    public BufferedImage toBufferedImage() {
        if (this.pixels == null) return null;
        BufferedImage img = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                img.setRGB(x, y, argbToAbgr(this.pixels[y * this.width + x]));
            }
        }
        return img;
    }

    public enum class_1012 {
        /**
         * Only this four-channel format exists in this stub, while the game's enum also has
         * three-, two- and one-channel formats.
         */
        field_4997(4);

        private final int channelCount;

        class_1012(int channelCount) { this.channelCount = channelCount; }

        public int channelCount() { return this.channelCount; }
    }
}
