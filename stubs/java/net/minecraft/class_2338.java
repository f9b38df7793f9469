// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.BlockPos (intermediary class_2338): plain working replacement.
package net.minecraft;

public class class_2338 extends class_2382 {
    /** BlockPos.ORIGIN. */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338(class_2382 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** add(dx, dy, dz). */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    @Override
    public class_2338 method_34592(int dx, int dy, int dz) { return method_10069(dx, dy, dz); }

    /** up(). */
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    /** up(n). */
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    /** down(n). */
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }

    @Override
    public class_2338 method_23228() { return method_10084(); }
    @Override
    public class_2338 method_30931(int n) { return method_10086(n); }
    @Override
    public class_2338 method_23227(int n) { return method_10087(n); }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
