// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.WorldRenderer (intermediary class_761): only the static drawBox, which emits the 12 edges as line vertices (the stand-in consumers draw nothing).
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_761 {
    /** drawBox(matrices, vertexConsumer, x1, y1, z1, x2, y2, z2, red, green, blue, alpha). */
    public static void method_22980(class_4587 matrices, class_4588 vertexConsumer, double x1, double y1, double z1,
                                    double x2, double y2, double z2, float red, float green, float blue, float alpha) {
        Matrix4f m = matrices.method_23760().method_23761();
        int color = (Math.round(alpha * 255) & 0xFF) << 24 | (Math.round(red * 255) & 0xFF) << 16
                | (Math.round(green * 255) & 0xFF) << 8 | (Math.round(blue * 255) & 0xFF);
        float[] xs = {(float) x1, (float) x2}, ys = {(float) y1, (float) y2}, zs = {(float) z1, (float) z2};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                line(m, vertexConsumer, color, xs[0], ys[a], zs[b], xs[1], ys[a], zs[b]); // along X
                line(m, vertexConsumer, color, xs[a], ys[0], zs[b], xs[a], ys[1], zs[b]); // along Y
                line(m, vertexConsumer, color, xs[a], ys[b], zs[0], xs[a], ys[b], zs[1]); // along Z
            }
        }
    }

    private static void line(Matrix4f m, class_4588 vc, int color, float ax, float ay, float az, float bx, float by, float bz) {
        // Raw edge direction as normal, not matrix-transformed, NaN for zero-length edges; the
        // game transforms fixed axis normals.
        Vector3f n = new Vector3f(bx - ax, by - ay, bz - az).normalize();
        Vector3f p = m.transformPosition(new Vector3f(ax, ay, az));
        vc.method_23919(p.x, p.y, p.z, color, 0.0F, 0.0F, 0, 0xF000F0, n.x, n.y, n.z);
        p = m.transformPosition(new Vector3f(bx, by, bz));
        vc.method_23919(p.x, p.y, p.z, color, 0.0F, 0.0F, 0, 0xF000F0, n.x, n.y, n.z);
    }
}
