// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.Vec3i (intermediary class_2382): plain working replacement.
package net.minecraft;

public class class_2382 implements Comparable<class_2382> {
    private int x;
    private int y;
    private int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; } // getX
    public int method_10264() { return y; } // getY
    public int method_10260() { return z; } // getZ

    /** add(dx, dy, dz). */
    public class_2382 method_34592(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2382(x + dx, y + dy, z + dz);
    }

    /** up(). */
    public class_2382 method_23228() { return method_30931(1); }
    /** up(distance). */
    public class_2382 method_30931(int distance) { return method_34592(0, distance, 0); }
    /** down(distance). */
    public class_2382 method_23227(int distance) { return method_34592(0, -distance, 0); }

    /** getSquaredDistance(vec). */
    public double method_10262(class_2382 vec) {
        return method_40081(vec.x, vec.y, vec.z);
    }

    /** getSquaredDistance(x, y, z) (block to point, no centring). */
    public double method_40081(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(class_2382 v) {
        if (y != v.y) return y - v.y;
        return z == v.z ? x - v.x : z - v.z;
    }

    @Override
    public String toString() { return "Vec3i{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
