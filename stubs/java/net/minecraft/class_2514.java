// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.AbstractNbtNumber (intermediary class_2514): plain working replacement.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    /** longValue(). */
    public abstract long method_10699();
    /** intValue(). */
    public abstract int method_10701();
    /** shortValue(). */
    public abstract short method_10696();
    /** byteValue(). */
    public abstract byte method_10698();
    /** doubleValue(). */
    public abstract double method_10697();
    /** floatValue(). */
    public abstract float method_10700();
    /** numberValue(). */
    public abstract Number method_10702();

    @Override
    public boolean equals(Object o) {
        // Number.equals matches NaN to NaN and splits 0.0 from -0.0, unlike the game's ==.
        return o != null && o.getClass() == getClass() && ((class_2514) o).method_10702().equals(method_10702());
    }

    @Override
    public int hashCode() { return method_10702().hashCode(); }
}
