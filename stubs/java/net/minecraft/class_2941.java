// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.TrackedDataHandler (intermediary class_2941): one kind of
// tracked value (in the game, how it is copied and sent).
package net.minecraft;

public interface class_2941<T> {
    /** create(id): a tracked data key of this kind */
    default class_2940<T> method_12717(int id) {
        return new class_2940<>(id);
    }

    /** Host hook: the handler for an immutable value type. */
    static <T> class_2941<T> immutable() {
        return new class_2941<>() {};
    }
}
