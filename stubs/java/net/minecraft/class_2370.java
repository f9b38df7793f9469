// Stand-in for Minecraft 1.21.1 net.minecraft.registry.SimpleRegistry (intermediary class_2370): plain working replacement
// (insertion-ordered id <-> value map with raw ids; constructor without the DFU Lifecycle argument).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final List<class_6880.class_6883<T>> rawIdToEntry = new ArrayList<>();
    private final Map<T, Integer> entryToRawId = new IdentityHashMap<>();
    private final Map<class_2960, class_6880.class_6883<T>> idToEntry = new LinkedHashMap<>();
    private final Map<class_5321<T>, class_6880.class_6883<T>> keyToEntry = new HashMap<>();
    private final Map<T, class_6880.class_6883<T>> valueToEntry = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Host hook (the game's MutableRegistry.add): registers value under key; duplicates are an error. */
    public class_6880.class_6883<T> add(class_5321<T> key, T value) {
        if (value == null) throw new NullPointerException("value");
        class_2960 id = key.method_29177();
        if (idToEntry.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        if (valueToEntry.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(key, value);
        entryToRawId.put(value, rawIdToEntry.size());
        rawIdToEntry.add(ref);
        idToEntry.put(id, ref);
        keyToEntry.put(key, ref);
        valueToEntry.put(value, ref);
        return ref;
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = valueToEntry.get(value);
        return ref == null ? null : ref.method_40237().method_29177();
    }

    @Override
    public Optional<class_5321<T>> method_29113(T value) {
        return Optional.ofNullable(valueToEntry.get(value)).map(class_6880.class_6883::method_40237);
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : idToEntry.get(id);
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public T method_29107(class_5321<T> key) {
        class_6880.class_6883<T> ref = key == null ? null : keyToEntry.get(key);
        return ref == null ? null : ref.comp_349();
    }

    @Override public boolean method_10250(class_2960 id) { return idToEntry.containsKey(id); }

    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(idToEntry.keySet()); }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = valueToEntry.get(value);
        return ref != null ? ref : class_6880.method_40223(value);
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(idToEntry.get(id));
    }

    @Override public Stream<T> method_10220() { return rawIdToEntry.stream().map(class_6880.class_6883::comp_349); }

    @Override
    public int method_10206(T value) {
        Integer i = entryToRawId.get(value);
        return i == null ? -1 : i;
    }

    @Override
    public T method_10200(int index) {
        return index >= 0 && index < rawIdToEntry.size() ? rawIdToEntry.get(index).comp_349() : null;
    }

    @Override public int method_10204() { return rawIdToEntry.size(); }

    @Override
    public Iterator<T> iterator() {
        Iterator<class_6880.class_6883<T>> it = rawIdToEntry.iterator();
        return new Iterator<>() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public T next() { return it.next().comp_349(); }
        };
    }

    @Override
    public String toString() { return "Registry[" + key + " (" + rawIdToEntry.size() + " entries)]"; }
}
