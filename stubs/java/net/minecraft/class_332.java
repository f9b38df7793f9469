// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.DrawContext (intermediary class_332): paints 2D calls (fills, gradients, text, textures, scissor, matrix translate/scale) into a BufferedImage; items are small squares with their initial.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import org.joml.Matrix4f;

public class class_332 {
    private final class_310 field_44656;
    private final BufferedImage image;
    private final Graphics2D g;
    private final class_4587 field_44657 = new class_4587();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final double scale;
    private final int scaledWidth;
    private final int scaledHeight;

    /** Host constructor: a context painting into {@code image} (framebuffer pixels) at the window's GUI scale. */
    public class_332(class_310 client, BufferedImage image) {
        this.field_44656 = client;
        this.image = image;
        this.g = image.createGraphics();
        this.g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        this.g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        class_1041 window = client.method_22683();
        this.scale = window.method_4495();
        this.scaledWidth = window.method_4486();
        this.scaledHeight = window.method_4502();
    }

    /** Host helper: fills the whole image with one colour (no blending). */
    public void clear(int argb) {
        this.g.setTransform(new AffineTransform());
        this.g.setClip(null);
        this.g.setComposite(AlphaComposite.Src);
        this.g.setColor(new Color(argb, true));
        this.g.fillRect(0, 0, this.image.getWidth(), this.image.getHeight());
        this.g.setComposite(AlphaComposite.SrcOver);
    }

    /** Host helper: releases the AWT graphics. */
    public void dispose() { this.g.dispose(); }

    /** Host helper: the image painted into. */
    public BufferedImage image() { return this.image; }

    public int method_51421() { return this.scaledWidth; }
    public int method_51443() { return this.scaledHeight; }
    public class_4587 method_51448() { return this.field_44657; }
    public class_4597.class_4598 method_51450() { return this.field_44656.method_22940().method_23000(); }
    public void method_51452() { this.method_51450().method_22993(); }

    // ─── State ──────────────────────────────────────────────────────────────
    /** Applies GUI scale x matrix stack (2D part), the scissor, and returns the graphics. */
    private Graphics2D prepare() {
        this.g.setTransform(new AffineTransform());
        Rectangle clip = this.scissors.peek();
        this.g.setClip(clip);
        Matrix4f m = this.field_44657.method_23760().method_23761();
        AffineTransform t = AffineTransform.getScaleInstance(this.scale, this.scale);
        // Only the 2D affine part of the matrix is kept: scale, shear and x/y translation. The z
        // translation and any depth or perspective terms are dropped, whereas the game's
        // DrawContext transforms vertices with the full 4x4 matrix.
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        this.g.setTransform(t);
        this.g.setComposite(AlphaComposite.SrcOver);
        return this.g;
    }

    private static Color tinted(int argb) {
        float[] c = RenderSystem.getShaderColor();
        int a = (int) (((argb >>> 24) & 0xFF) * c[3]);
        int r = (int) (((argb >> 16) & 0xFF) * c[0]);
        int gr = (int) (((argb >> 8) & 0xFF) * c[1]);
        int b = (int) ((argb & 0xFF) * c[2]);
        return new Color(clamp(r), clamp(gr), clamp(b), clamp(a));
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle((int) Math.floor(x1 * this.scale), (int) Math.floor(y1 * this.scale),
                (int) Math.ceil((x2 - x1) * this.scale), (int) Math.ceil((y2 - y1) * this.scale));
        if (r.width < 0) r.width = 0;
        if (r.height < 0) r.height = 0;
        Rectangle top = this.scissors.peek();
        this.scissors.push(top == null ? r : top.intersection(r));
    }

    public void method_44380() {
        if (this.scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        this.scissors.pop();
    }

    // ─── Fills ──────────────────────────────────────────────────────────────
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        Graphics2D gr = this.prepare();
        gr.setColor(tinted(color));
        gr.fill(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
    }

    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
        Graphics2D gr = this.prepare();
        gr.setPaint(new GradientPaint(0, startY, tinted(colorStart), 0, endY, tinted(colorEnd)));
        gr.fill(new Rectangle2D.Float(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY)));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        this.method_25294(x, y, x + width, y + 1, color);
        this.method_25294(x, y + height - 1, x + width, y + height, color);
        this.method_25294(x, y + 1, x + 1, y + height - 1, color);
        this.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    // ─── Text ───────────────────────────────────────────────────────────────
    private int drawRuns(List<class_327.Run> runs, float x, float y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        float end = x;
        if (shadow) end = this.paintRuns(runs, x + 1, y + 1, color, true) - 1;
        end = Math.max(end, this.paintRuns(runs, x, y, color, false));
        return (int) end + (shadow ? 1 : 0);
    }

    private float paintRuns(List<class_327.Run> runs, float x, float y, int color, boolean shadow) {
        Graphics2D gr = this.prepare();
        int alpha = color & 0xFF000000;
        for (class_327.Run run : runs) {
            int rgb = run.rgb == -1 ? color & 0xFFFFFF : run.rgb;
            if (shadow) rgb = (rgb & 0xFCFCFC) >> 2;
            gr.setColor(tinted(alpha | rgb));
            gr.setFont(run.font());
            String text = run.obfuscated ? run.text.replaceAll("\\S", "#") : run.text;
            gr.drawString(text, x, y + class_327.BASELINE);
            float w = class_327.runWidth(run);
            if (run.underline) gr.fill(new Rectangle2D.Float(x, y + 9 - 1, w, 1));
            if (run.strikethrough) gr.fill(new Rectangle2D.Float(x, y + 4, w, 1));
            x += w;
        }
        return x;
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        return this.drawRuns(class_327.runs(text), x, y, color, shadow);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return this.drawRuns(class_327.runs(text), x, y, color, shadow);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return this.drawRuns(class_327.runs(text), x, y, color, shadow);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return this.method_51433(textRenderer, text, x, y, color, true);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return this.method_51439(textRenderer, text, x, y, color, true);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        this.method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        this.method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    // ─── Textures ───────────────────────────────────────────────────────────
    /** drawTexture(Identifier, x, y, u, v, width, height, textureWidth, textureHeight). */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        this.method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** drawTexture(Identifier, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight). */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0 || textureWidth <= 0 || textureHeight <= 0) return;
        BufferedImage tex = this.field_44656.method_1531().image(texture);
        Graphics2D gr = this.prepare();
        if (tex == null) {
            // the game's "missing texture": magenta and black checks
            gr.setColor(tinted(0xFFF800F8));
            gr.fill(new Rectangle2D.Float(x, y, width, height));
            gr.setColor(tinted(0xFF000000));
            gr.fill(new Rectangle2D.Float(x, y, width / 2.0F, height / 2.0F));
            gr.fill(new Rectangle2D.Float(x + width / 2.0F, y + height / 2.0F, width / 2.0F, height / 2.0F));
            return;
        }
        double sx = (double) tex.getWidth() / textureWidth;
        double sy = (double) tex.getHeight() / textureHeight;
        int sx1 = (int) Math.round(u * sx), sy1 = (int) Math.round(v * sy);
        int sx2 = (int) Math.round((u + regionWidth) * sx), sy2 = (int) Math.round((v + regionHeight) * sy);
        sx1 = Math.max(0, Math.min(tex.getWidth(), sx1));
        sx2 = Math.max(0, Math.min(tex.getWidth(), sx2));
        sy1 = Math.max(0, Math.min(tex.getHeight(), sy1));
        sy2 = Math.max(0, Math.min(tex.getHeight(), sy2));
        if (sx2 <= sx1 || sy2 <= sy1) return;
        BufferedImage src = tintImage(tex.getSubimage(sx1, sy1, sx2 - sx1, sy2 - sy1));
        gr.drawImage(src, x, y, x + width, y + height, 0, 0, src.getWidth(), src.getHeight(), null);
    }

    private static BufferedImage tintImage(BufferedImage src) {
        float[] c = RenderSystem.getShaderColor();
        if (c[0] == 1.0F && c[1] == 1.0F && c[2] == 1.0F && c[3] == 1.0F) return src;
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int yy = 0; yy < src.getHeight(); yy++) {
            for (int xx = 0; xx < src.getWidth(); xx++) {
                out.setRGB(xx, yy, tinted(src.getRGB(xx, yy)).getRGB());
            }
        }
        return out;
    }

    // ─── Items ──────────────────────────────────────────────────────────────
    private static String itemPath(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id == null ? "?" : id.method_12832();
    }

    /** drawItem: a 16x16 square coloured from the item id, with the item name's initial. */
    public void method_51427(class_1799 stack, int x, int y) {
        // The game renders the item's model or sprite; here no texture or model is looked up, only
        // the item's registry id.
        if (stack == null || stack.method_7960()) return;
        String path = itemPath(stack);
        int rgb = (path.hashCode() & 0x7F7F7F) + 0x404040;
        this.method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        this.method_49601(x + 1, y + 1, 14, 14, 0xFF000000 | ((rgb >> 1) & 0x7F7F7F));
        String initial = path.isEmpty() ? "?" : path.substring(0, 1).toUpperCase(java.util.Locale.ROOT);
        class_327 tr = this.field_44656.field_1772;
        this.method_51433(tr, initial, x + 8 - tr.method_1727(initial) / 2, y + 4, 0xFFFFFFFF, true);
    }

    /** drawItemInSlot: the stack count when above one. */
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        int count = stack.method_7947();
        // Only the count is drawn here; the game's drawItemInSlot also draws the durability bar
        // and the cooldown overlay.
        if (count != 1) {
            String s = String.valueOf(count);
            this.method_51433(textRenderer, s, x + 19 - 2 - textRenderer.method_1727(s), y + 6 + 3, 0xFFFFFFFF, true);
        }
    }

    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        // Only the item type's name is shown, not the stack's. The game's drawItemTooltip lists
        // the stack's full tooltip lines, such as custom name, enchantments and lore, and passes
        // its tooltip data.
        this.method_51438(textRenderer, stack.method_7909().method_7848(), x, y);
    }

    // ─── Tooltips ───────────────────────────────────────────────────────────
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        this.method_51434(textRenderer, List.of(text), x, y);
    }

    /**
     * The tooltip data is ignored, so no image component such as a bundle's contents is drawn,
     * unlike the game.
     */
    public void method_51437(class_327 textRenderer, List<class_2561> text, Optional<class_5632> data, int x, int y) {
        this.method_51434(textRenderer, text, x, y);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        if (text == null || text.isEmpty()) return;
        List<class_5481> lines = new ArrayList<>();
        int w = 0;
        for (class_2561 t : text) {
            class_5481 o = t.method_30937();
            lines.add(o);
            w = Math.max(w, textRenderer.method_30880(o));
        }
        int h = lines.size() == 1 ? 8 : 8 + 2 + (lines.size() - 1) * 10;
        int tx = x + 12, ty = y - 12;
        if (tx + w > this.scaledWidth) tx = Math.max(4, x - 16 - w);
        if (ty + h + 3 > this.scaledHeight) ty = this.scaledHeight - h - 3;
        if (ty < 4) ty = 4;
        this.method_25294(tx - 3, ty - 4, tx + w + 3, ty + h + 4, 0xF0100010);
        this.method_25294(tx - 4, ty - 3, tx + w + 4, ty + h + 3, 0xF0100010);
        this.method_25296(tx - 3, ty - 3, tx + w + 3, ty + h + 3, 0x505000FF, 0x5028007F);
        this.method_25294(tx - 2, ty - 2, tx + w + 2, ty + h + 2, 0xF0100010);
        int ly = ty;
        for (int i = 0; i < lines.size(); i++) {
            this.method_51430(textRenderer, lines.get(i), tx, ly, 0xFFFFFFFF, true);
            ly += i == 0 ? 12 : 10;
        }
    }
}
