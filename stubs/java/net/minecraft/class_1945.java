// Stand-in for Minecraft 1.21.1 net.minecraft.world.ModifiableWorld (intermediary class_1945): adding entities.
package net.minecraft;

public interface class_1945 {
    /** spawnEntity */
    default boolean method_8649(class_1297 entity) {
        return false;
    }
}
