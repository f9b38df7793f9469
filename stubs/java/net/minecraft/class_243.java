// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.Vec3d (intermediary class_243): plain working replacement (immutable).
package net.minecraft;

public class class_243 implements class_2374 {
    /** Vec3d.ZERO. */
    public static final class_243 field_1353 = new class_243(0.0, 0.0, 0.0);

    public final double field_1352; // x
    public final double field_1351; // y
    public final double field_1350; // z

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    @Override public double method_10216() { return field_1352; }
    @Override public double method_10214() { return field_1351; }
    @Override public double method_10215() { return field_1350; }

    /** add(x, y, z). */
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    /** length(). */
    public double method_1033() { return Math.sqrt(method_1027()); }
    /** lengthSquared(). */
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
    /** squaredDistanceTo(vec). */
    public double method_1025(class_243 v) { return method_1028(v.field_1352, v.field_1351, v.field_1350); }
    /** squaredDistanceTo(x, y, z). */
    public double method_1028(double x, double y, double z) {
        double dx = x - field_1352, dy = y - field_1351, dz = z - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_243 v && Double.compare(v.field_1352, field_1352) == 0
                && Double.compare(v.field_1351, field_1351) == 0 && Double.compare(v.field_1350, field_1350) == 0;
    }

    @Override
    public int hashCode() {
        long a = Double.doubleToLongBits(field_1352);
        int r = (int) (a ^ a >>> 32);
        a = Double.doubleToLongBits(field_1351);
        r = 31 * r + (int) (a ^ a >>> 32);
        a = Double.doubleToLongBits(field_1350);
        return 31 * r + (int) (a ^ a >>> 32);
    }

    @Override
    public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
