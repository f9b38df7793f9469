// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtLong (intermediary class_2503): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Unlike the game, equals is identity: same-valued instances differ.
 */
public class class_2503 extends class_2514 {
    private final long value;

    class_2503(long value) { this.value = value; }

    /** NbtLong.of(value). */
    public static class_2503 method_23251(long value) { return new class_2503(value); }

    @Override public void method_10713(DataOutput output) throws IOException { output.writeLong(value); }
    @Override public byte method_10711() { return 4; }
    @Override public class_2503 method_10707() { return this; }
    @Override public long method_10699() { return (long) value; }
    @Override public int method_10701() { return (int) value; }
    @Override public short method_10696() { return (short) value; }
    @Override public byte method_10698() { return (byte) value; }
    @Override public double method_10697() { return value; }
    @Override public float method_10700() { return (float) value; }
    @Override public Number method_10702() { return value; }
    @Override public String toString() { return value + "L"; }
}
