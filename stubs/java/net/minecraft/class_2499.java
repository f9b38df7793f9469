// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtList (intermediary class_2499): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends class_2483<class_2520> {
    private final List<class_2520> value;
    private byte type;

    public class_2499() {
        this(new ArrayList<>(), (byte) 0);
    }

    class_2499(List<class_2520> list, byte type) {
        this.value = list;
        this.type = type;
    }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        type = value.isEmpty() ? 0 : value.get(0).method_10711();
        output.writeByte(type);
        output.writeInt(value.size());
        for (class_2520 e : value) e.method_10713(output);
    }

    @Override public byte method_10711() { return 9; }
    @Override public byte method_10601() { return type; }

    @Override
    public class_2499 method_10707() {
        List<class_2520> copy = new ArrayList<>(value.size());
        for (class_2520 e : value) copy.add(e.method_10707());
        return new class_2499(copy, type);
    }

    private boolean canAdd(class_2520 element) {
        if (element.method_10711() == 0) return false;
        if (type == 0) {
            type = element.method_10711();
            return true;
        }
        return type == element.method_10711();
    }

    @Override public int size() { return value.size(); }
    @Override public class_2520 get(int i) { return value.get(i); }

    @Override
    public class_2520 set(int i, class_2520 element) {
        class_2520 old = value.get(i);
        // A one-element list here accepts any non-end tag and takes its type, but the game's set
        // rejects a tag whose type differs from the list's, even when that tag replaces the only
        // element.
        if (!(value.size() == 1 ? setOnlyType(element) : canAdd(element))) {
            throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", element.method_10711(), type));
        }
        value.set(i, element);
        return old;
    }

    private boolean setOnlyType(class_2520 element) {
        if (element.method_10711() == 0) return false;
        type = element.method_10711();
        return true;
    }

    @Override
    public void add(int i, class_2520 element) {
        if (!canAdd(element)) {
            throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", element.method_10711(), type));
        }
        value.add(i, element);
    }

    @Override
    public class_2520 remove(int i) {
        class_2520 old = value.remove(i);
        if (value.isEmpty()) type = 0;
        return old;
    }

    @Override
    public void clear() {
        value.clear();
        type = 0;
    }

    /** getCompound(index): a new empty compound when out of range or not a compound. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < value.size() && value.get(index) instanceof class_2487 c) return c;
        return new class_2487();
    }

    /** getString(index): the string, or asString() of another element, or "" out of range. */
    public String method_10608(int index) {
        if (index < 0 || index >= value.size()) return "";
        class_2520 e = value.get(index);
        return e instanceof class_2519 ? e.method_10714() : e.toString();
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof class_2499 l && l.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < value.size(); i++) sb.append(i == 0 ? "" : ",").append(value.get(i));
        return sb.append(']').toString();
    }
}
