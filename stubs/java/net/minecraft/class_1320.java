// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttribute (intermediary class_1320): a named
// attribute with a fallback value and the range its values are clamped to (the game's ClampedEntityAttribute).
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;
    private final double min;
    private final double max;

    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue */
    public double method_6169() {
        return fallback;
    }

    /** clamp */
    public double method_6165(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
