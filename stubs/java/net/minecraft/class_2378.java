// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registry (intermediary class_2378): plain working replacement.
package net.minecraft;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_2378<T> extends class_2359<T> {
    /** getKey(): this registry's key. */
    class_5321<? extends class_2378<T>> method_30517();

    /** getId(value): null when absent (the default id for a defaulted registry). */
    class_2960 method_10221(T value);

    /** getKey(value). */
    Optional<class_5321<T>> method_29113(T value);

    /** get(id): null when absent (the default value for a defaulted registry). */
    T method_10223(class_2960 id);

    /** get(key). */
    T method_29107(class_5321<T> key);

    /** getOrEmpty(id). */
    default Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(method_10223(id));
    }

    /** containsId(id). */
    boolean method_10250(class_2960 id);

    /** getIds(). */
    Set<class_2960> method_10235();

    /** getEntry(value). */
    class_6880<T> method_47983(T value);

    /** getEntry(id). */
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);

    /** stream(). */
    Stream<T> method_10220();

    /** Registry.register(registry, id, entry). */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return method_39197(registry, class_5321.method_29179(registry.method_30517(), id), entry);
    }

    /** Registry.register(registry, key, entry). */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        ((class_2370<V>) registry).add(key, entry);
        return entry;
    }
}
