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

    /** BlockPos.ofFloored(x, y, z). */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** BlockPos.ofFloored(pos). */
    public static class_2338 method_49638(class_2374 pos) {
        return method_49637(pos.method_10216(), pos.method_10214(), pos.method_10215());
    }

    /** asLong(). */
    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10264() & 0xFFFL) | ((long) method_10260() & 0x3FFFFFFL) << 12;
    }

    /** BlockPos.fromLong(packed). */
    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** add(dx, dy, dz). */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    @Override
    public class_2338 method_34592(int dx, int dy, int dz) { return method_10069(dx, dy, dz); }

    /** add(vec). */
    public class_2338 method_10081(class_2382 v) { return method_10069(v.method_10263(), v.method_10264(), v.method_10260()); }

    /** subtract(vec). */
    public class_2338 method_10059(class_2382 v) { return method_10069(-v.method_10263(), -v.method_10264(), -v.method_10260()); }

    /** up(). */
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    /** up(n). */
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    /** down(). */
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    /** down(n). */
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }
    /** north(). */
    public class_2338 method_10095() { return method_10069(0, 0, -1); }
    /** south(). */
    public class_2338 method_10072() { return method_10069(0, 0, 1); }
    /** west(). */
    public class_2338 method_10067() { return method_10069(-1, 0, 0); }
    /** east(). */
    public class_2338 method_10078() { return method_10069(1, 0, 0); }

    @Override
    public class_2338 method_23228() { return method_10084(); }
    @Override
    public class_2338 method_30931(int n) { return method_10086(n); }
    @Override
    public class_2338 method_23227(int n) { return method_10087(n); }

    /** toImmutable(). */
    public class_2338 method_10062() { return this; }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
