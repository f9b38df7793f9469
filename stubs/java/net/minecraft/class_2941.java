// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.TrackedDataHandler (intermediary class_2941): how one kind of
// tracked value is copied (and, in the game, sent).
package net.minecraft;

public interface class_2941<T> {
    /** create(id): a tracked data key of this kind */
    default class_2940<T> method_12717(int id) {
        return new class_2940<>(id, this);
    }

    /** copy */
    T method_12714(T value);

    /** Host hook: the handler for an immutable value type. */
    static <T> class_2941<T> immutable() {
        return value -> value;
    }
}
