// Stand-in for Minecraft 1.21.1 net.minecraft.world.WorldAccess (intermediary class_1936): a world's entities, blocks and server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public interface class_1936 extends class_1924, class_1945, class_1922 {
    /** getServer */
    @Nullable
    MinecraftServer method_8503();

    /** getTime (WorldAccess.getTime in the game is getLevelProperties().getTime()) */
    long method_8510();
}
