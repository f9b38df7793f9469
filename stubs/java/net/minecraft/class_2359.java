// Stand-in for Minecraft 1.21.1 net.minecraft.util.collection.IndexedIterable (intermediary class_2359): plain working replacement.
package net.minecraft;

public interface class_2359<T> extends Iterable<T> {
    /** getRawId(value): -1 when absent. */
    int method_10206(T value);

    /** get(index): null when absent. */
    T method_10200(int index);

    /** size(). */
    int method_10204();
}
