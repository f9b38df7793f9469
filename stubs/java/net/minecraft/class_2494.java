// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtFloat (intermediary class_2494): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2494 extends class_2514 {
    private final float value;

    class_2494(float value) { this.value = value; }

    /** NbtFloat.of(value). */
    public static class_2494 method_23244(float value) { return new class_2494(value); }

    @Override public void method_10713(DataOutput output) throws IOException { output.writeFloat(value); }
    @Override public byte method_10711() { return 5; }
    @Override public class_2494 method_10707() { return this; }
    @Override public long method_10699() { return (long) value; }
    /**
     * Truncates; the game floors, so -1.5f gives -2 there.
     */
    @Override public int method_10701() { return (int) value; }
    @Override public short method_10696() { return (short) value; }
    @Override public byte method_10698() { return (byte) value; }
    @Override public double method_10697() { return value; }
    @Override public float method_10700() { return (float) value; }
    @Override public Number method_10702() { return value; }
    @Override public String toString() { return value + "f"; }
}
