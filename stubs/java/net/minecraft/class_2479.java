// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtByteArray (intermediary class_2479): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2479 implements class_2520 {
    private byte[] value;

    public class_2479(byte[] value) { this.value = value; }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        output.writeInt(value.length);
        for (byte v : value) output.writeByte(v);
    }

    @Override public byte method_10711() { return 7; }
    @Override public class_2479 method_10707() { return new class_2479(value.clone()); }
    public int size() { return value.length; }

    @Override public boolean equals(Object o) { return this == o || o instanceof class_2479 a && Arrays.equals(a.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("B");
        return sb.append(']').toString();
    }
}
