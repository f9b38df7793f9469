// Stand-in for Minecraft 1.21.1 net.minecraft.world.ServerWorldAccess (intermediary class_5425): a world access backed by a ServerWorld.
package net.minecraft;

public interface class_5425 extends class_1936 {
    /** toServerWorld */
    class_3218 method_8410();
}
