// Stand-in for Minecraft 1.21.1 net.minecraft.text.TextColor (intermediary class_5251): plain working replacement.
package net.minecraft;

import java.util.Locale;

public final class class_5251 {
    private final int rgb;
    private final String name; // formatting name, or null for a hex colour

    private class_5251(int rgb, String name) {
        this.rgb = rgb & 0xFFFFFF;
        this.name = name;
    }

    /** TextColor.fromRgb(rgb). */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb, null);
    }

    /** TextColor.fromFormatting(formatting): null when it has no colour. */
    public static class_5251 method_27718(class_124 formatting) {
        Integer v = formatting.method_532();
        return v == null ? null : new class_5251(v, formatting.method_537());
    }

    /** TextColor.getRgb(). */
    public int method_27716() { return rgb; }

    /** TextColor.getName(): formatting name or "#RRGGBB". */
    public String method_27721() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", rgb);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_5251 c && c.rgb == rgb && java.util.Objects.equals(c.name, name);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(rgb, name); }

    @Override
    public String toString() { return method_27721(); }
}
