// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtIntArray (intermediary class_2495): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2495 implements class_2520 {
    private int[] value;

    public class_2495(int[] value) { this.value = value; }

    /** NbtIntArray.getIntArray(). */
    public int[] method_10588() { return value; }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        output.writeInt(value.length);
        for (int v : value) output.writeInt(v);
    }

    @Override public byte method_10711() { return 11; }
    @Override public class_2495 method_10707() { return new class_2495(value.clone()); }
    public int size() { return value.length; }

    @Override public boolean equals(Object o) { return this == o || o instanceof class_2495 a && Arrays.equals(a.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("");
        return sb.append(']').toString();
    }
}
