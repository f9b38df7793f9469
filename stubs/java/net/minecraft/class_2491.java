// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtEnd (intermediary class_2491): plain working replacement.
package net.minecraft;

import java.io.DataOutput;

public final class class_2491 implements class_2520 {
    public static final class_2491 field_21033 = new class_2491();

    private class_2491() {}

    @Override public void method_10713(DataOutput output) {}
    @Override public byte method_10711() { return 0; }
    @Override public class_2520 method_10707() { return this; }
    @Override public String toString() { return "END"; }
}
