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

    /** Vec3d.of(vec): block corner. */
    public static class_243 method_24954(class_2382 v) { return new class_243(v.method_10263(), v.method_10264(), v.method_10260()); }
    /** Vec3d.ofCenter(vec). */
    public static class_243 method_24953(class_2382 v) { return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5); }
    /** Vec3d.ofBottomCenter(vec). */
    public static class_243 method_24955(class_2382 v) { return new class_243(v.method_10263() + 0.5, v.method_10264(), v.method_10260() + 0.5); }

    @Override public double method_10216() { return field_1352; }
    @Override public double method_10214() { return field_1351; }
    @Override public double method_10215() { return field_1350; }

    /** add(vec). */
    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
    /** add(x, y, z). */
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    /** subtract(vec). */
    public class_243 method_1020(class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }
    /** subtract(x, y, z). */
    public class_243 method_1023(double x, double y, double z) { return method_1031(-x, -y, -z); }
    /** multiply(factor). */
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
    /** multiply(fx, fy, fz). */
    public class_243 method_18805(double fx, double fy, double fz) { return new class_243(field_1352 * fx, field_1351 * fy, field_1350 * fz); }
    /** negate(). */
    public class_243 method_22882() { return method_1021(-1.0); }
    /** dotProduct(vec). */
    public double method_1026(class_243 v) { return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350; }
    /** crossProduct(vec). */
    public class_243 method_1036(class_243 v) {
        return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351,
                field_1350 * v.field_1352 - field_1352 * v.field_1350,
                field_1352 * v.field_1351 - field_1351 * v.field_1352);
    }
    /** normalize(): ZERO when too short. */
    public class_243 method_1029() {
        double len = Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350);
        return len < 1.0E-5 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
    }
    /** length(). */
    public double method_1033() { return Math.sqrt(method_1027()); }
    /** lengthSquared(). */
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
    /** horizontalLength(). */
    public double method_37267() { return Math.sqrt(field_1352 * field_1352 + field_1350 * field_1350); }
    /** horizontalLengthSquared(). */
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }
    /** distanceTo(vec). */
    public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }
    /** squaredDistanceTo(vec). */
    public double method_1025(class_243 v) { return method_1028(v.field_1352, v.field_1351, v.field_1350); }
    /** squaredDistanceTo(x, y, z). */
    public double method_1028(double x, double y, double z) {
        double dx = x - field_1352, dy = y - field_1351, dz = z - field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
    /** isInRange(pos, radius). */
    public boolean method_24802(class_2374 pos, double radius) {
        return method_1028(pos.method_10216(), pos.method_10214(), pos.method_10215()) < radius * radius;
    }
    /** lerp(to, delta). */
    public class_243 method_35590(class_243 to, double delta) {
        return new class_243(field_1352 + (to.field_1352 - field_1352) * delta, field_1351 + (to.field_1351 - field_1351) * delta, field_1350 + (to.field_1350 - field_1350) * delta);
    }
    /** rotateY(angle) in radians. */
    public class_243 method_1024(float angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new class_243(field_1352 * c + field_1350 * s, field_1351, field_1350 * c - field_1352 * s);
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
