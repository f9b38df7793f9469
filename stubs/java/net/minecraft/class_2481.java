// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtByte (intermediary class_2481): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2481 extends class_2514 {
    private final byte value;

    /**
     * NbtByte.of(value) calls this each time, so every call makes a new object. The game hands
     * back one cached instance for each byte value.
     */
    class_2481(byte value) { this.value = value; }

    /** NbtByte.of(value). */
    public static class_2481 method_23233(byte value) { return new class_2481(value); }

    public static final class_2481 field_21026 = new class_2481((byte) 0); // ZERO
    public static final class_2481 field_21027 = new class_2481((byte) 1); // ONE

    /** NbtByte.of(boolean). */
    public static class_2481 method_23234(boolean value) { return value ? field_21027 : field_21026; }

    @Override public void method_10713(DataOutput output) throws IOException { output.writeByte(value); }
    @Override public byte method_10711() { return 1; }
    @Override public class_2481 method_10707() { return this; }
    @Override public long method_10699() { return (long) value; }
    @Override public int method_10701() { return (int) value; }
    @Override public short method_10696() { return (short) value; }
    @Override public byte method_10698() { return (byte) value; }
    @Override public double method_10697() { return value; }
    @Override public float method_10700() { return (float) value; }
    @Override public Number method_10702() { return value; }
    @Override public String toString() { return value + "b"; }
}
