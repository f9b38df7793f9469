// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtCompound (intermediary class_2487): plain working replacement.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries;

    public class_2487() {
        // Entries keep insertion order here, and copies keep it too, so written bytes, toString
        // and the key set follow the order of puts. The game's NbtCompound backs its entries with
        // a HashMap, whose order is not insertion order.
        this(new LinkedHashMap<>());
    }

    protected class_2487(Map<String, class_2520> entries) {
        this.entries = entries;
    }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            class_2520 v = e.getValue();
            output.writeByte(v.method_10711());
            if (v.method_10711() != 0) {
                output.writeUTF(e.getKey());
                v.method_10713(output);
            }
        }
        output.writeByte(0);
    }

    @Override public byte method_10711() { return 10; }

    @Override
    public class_2487 method_10707() {
        Map<String, class_2520> copy = new LinkedHashMap<>();
        entries.forEach((k, v) -> copy.put(k, v.method_10707()));
        return new class_2487(copy);
    }

    /** getKeys(). */
    public Set<String> method_10541() { return entries.keySet(); }
    /** isEmpty(). */
    public boolean method_33133() { return entries.isEmpty(); }

    /** put(key, element): returns the previous element. */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return entries.put(key, element);
    }

    public void method_10569(String key, int value) { entries.put(key, class_2497.method_23247(value)); }
    public void method_10548(String key, float value) { entries.put(key, class_2494.method_23244(value)); }
    public void method_10549(String key, double value) { entries.put(key, class_2489.method_23241(value)); }
    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }
    public void method_10556(String key, boolean value) { entries.put(key, class_2481.method_23234(value)); }

    /** putUuid(key, uuid): stored as an int array of four. */
    public void method_25927(String key, UUID uuid) {
        long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
        entries.put(key, new class_2495(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    /** getUuid(key): throws like the game when absent or malformed. */
    public UUID method_25926(String key) {
        class_2520 e = entries.get(key);
        if (!(e instanceof class_2495 a) || a.method_10588().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + (e instanceof class_2495 a2 ? a2.method_10588().length : 0) + ".");
        }
        int[] v = a.method_10588();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** containsUuid(key). */
    public boolean method_25928(String key) {
        class_2520 e = entries.get(key);
        return e instanceof class_2495 a && a.method_10588().length == 4;
    }

    /** get(key): may be null. */
    public class_2520 method_10580(String key) { return entries.get(key); }

    /** contains(key). */
    public boolean method_10545(String key) { return entries.containsKey(key); }

    private class_2514 number(String key) {
        return entries.get(key) instanceof class_2514 n ? n : null;
    }

    public byte method_10571(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10698(); }
    public int method_10550(String key) { class_2514 n = number(key); return n == null ? 0 : n.method_10701(); }
    public float method_10583(String key) { class_2514 n = number(key); return n == null ? 0f : n.method_10700(); }
    public double method_10574(String key) { class_2514 n = number(key); return n == null ? 0d : n.method_10697(); }

    /** getString(key): "" when absent or not a string. */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    /** getCompound(key): a new empty compound when absent (not stored). */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getList(key, type): the list when its element type matches (or it is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type)) return l;
        return new class_2499();
    }

    /** getBoolean(key). */
    public boolean method_10577(String key) { return method_10571(key) != 0; }

    /** copyFrom(source): deep-merges source into this. */
    public class_2487 method_10543(class_2487 source) {
        for (String key : source.entries.keySet()) {
            class_2520 v = source.entries.get(key);
            if (v instanceof class_2487 sc && entries.get(key) instanceof class_2487 tc) tc.method_10543(sc);
            else entries.put(key, v.method_10707());
        }
        return this;
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : class_2520.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
