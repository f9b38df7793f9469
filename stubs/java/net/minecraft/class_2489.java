// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtDouble (intermediary class_2489): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2489 extends class_2514 {
    private final double value;

    class_2489(double value) { this.value = value; }

    /** NbtDouble.of(value). */
    public static class_2489 method_23241(double value) { return new class_2489(value); }

    @Override public void method_10713(DataOutput output) throws IOException { output.writeDouble(value); }
    @Override public byte method_10711() { return 6; }
    @Override public class_2489 method_10707() { return this; }
    /**
     * Truncates; the game floors, so -1.5 gives -2 there, not -1.
     */
    @Override public long method_10699() { return (long) value; }
    @Override public int method_10701() { return (int) value; }
    @Override public short method_10696() { return (short) value; }
    @Override public byte method_10698() { return (byte) value; }
    @Override public double method_10697() { return value; }
    @Override public float method_10700() { return (float) value; }
    @Override public Number method_10702() { return value; }
    @Override public String toString() { return value + "d"; }
}
