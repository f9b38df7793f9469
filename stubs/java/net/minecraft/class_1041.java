// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.Window (intermediary class_1041): a 1280x720 framebuffer; scaled size = framebuffer / GUI scale factor.
package net.minecraft;

public final class class_1041 {
    private final int framebufferWidth;
    private final int framebufferHeight;
    private double scaleFactor = 1.0;
    private int scaledWidth;
    private int scaledHeight;

    /**
     * The framebuffer size is fixed at construction here, while the game's window changes it when
     * it is resized.
     */
    public class_1041(int framebufferWidth, int framebufferHeight) {
        this.framebufferWidth = framebufferWidth;
        this.framebufferHeight = framebufferHeight;
        this.method_15997(1.0);
    }

    /** Game's calculateScaleFactor: 0 = auto (largest that keeps at least 320x240), capped like the game. */
    public int method_4476(int guiScale, boolean forceUnicodeFont) {
        int i = 1;
        while (i != guiScale && i < this.framebufferWidth && i < this.framebufferHeight
                && this.framebufferWidth / (i + 1) >= 320 && this.framebufferHeight / (i + 1) >= 240) {
            ++i;
        }
        if (forceUnicodeFont && i % 2 != 0) ++i;
        return i;
    }

    public void method_15997(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        int w = (int) ((double) this.framebufferWidth / scaleFactor);
        this.scaledWidth = (double) this.framebufferWidth / scaleFactor > (double) w ? w + 1 : w;
        int h = (int) ((double) this.framebufferHeight / scaleFactor);
        this.scaledHeight = (double) this.framebufferHeight / scaleFactor > (double) h ? h + 1 : h;
    }

    public double method_4495() { return this.scaleFactor; }
    public int method_4486() { return this.scaledWidth; }
    public int method_4502() { return this.scaledHeight; }
    public int method_4489() { return this.framebufferWidth; }
    public int method_4506() { return this.framebufferHeight; }
}
