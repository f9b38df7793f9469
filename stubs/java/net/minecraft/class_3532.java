// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.MathHelper (intermediary class_3532): plain working replacement.
package net.minecraft;

public class class_3532 {
    public static final float field_29844 = (float) Math.PI;          // PI
    public static final float field_29845 = (float) (Math.PI / 2);    // HALF_PI
    public static final float field_29846 = (float) (Math.PI * 2);    // TAU
    public static final float field_29847 = (float) (Math.PI / 180);  // RADIANS_PER_DEGREE
    public static final float field_29848 = (float) (180 / Math.PI);  // DEGREES_PER_RADIAN

    private class_3532() {}

    public static float method_15374(float v) { return (float) Math.sin(v); }           // sin
    public static float method_15362(float v) { return (float) Math.cos(v); }           // cos
    public static float method_15355(float v) { return (float) Math.sqrt(v); }          // sqrt
    public static int method_15375(float v) { return (int) Math.floor(v); }             // floor(float)
    public static int method_15357(double v) { return (int) Math.floor(v); }            // floor(double)
    public static long method_15372(double v) { return (long) Math.floor(v); }          // lfloor
    public static int method_15386(float v) { return (int) Math.ceil(v); }              // ceil(float)
    public static int method_15384(double v) { return (int) Math.ceil(v); }             // ceil(double)
    public static float method_15379(float v) { return Math.abs(v); }                   // abs
    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }          // clamp
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); } // clamp
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); } // clamp
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }   // lerp
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); } // lerp
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }  // atan2
    public static double method_33723(double v) { return v * v; }                      // square(double)
    public static float method_27285(float v) { return v * v; }                        // square(float)
    public static int method_15382(int v) { return Math.abs(v); }                      // abs(int)

    /** wrapDegrees(float): into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    /** wrapDegrees(double). */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** lerpAngleDegrees(delta, start, end). */
    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }

    /** subtractAngles(start, end). */
    public static float method_15381(float start, float end) {
        return method_15393(end - start);
    }

    /** stepTowards(from, to, step). */
    public static float method_15348(float from, float to, float step) {
        return from < to ? Math.min(from + step, to) : Math.max(from - step, to);
    }

    /** hsvToRgb(h, s, v). */
    public static int method_15369(float hue, float saturation, float value) {
        return java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }
}
