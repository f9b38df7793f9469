// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtString (intermediary class_2519): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class class_2519 implements class_2520 {
    private static final class_2519 EMPTY = new class_2519("");
    private final String value;

    private class_2519(String value) {
        this.value = Objects.requireNonNull(value, "Null string not allowed");
    }

    /** NbtString.of(value). */
    public static class_2519 method_23256(String value) {
        return value.isEmpty() ? EMPTY : new class_2519(value);
    }

    @Override public void method_10713(DataOutput output) throws IOException { output.writeUTF(value); }
    @Override public byte method_10711() { return 8; }
    @Override public class_2519 method_10707() { return this; }
    @Override public String method_10714() { return value; }

    @Override public boolean equals(Object o) { return this == o || o instanceof class_2519 s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return class_2520.quote(value); }
}
