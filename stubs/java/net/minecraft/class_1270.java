// Stand-in for Minecraft 1.21.1 net.minecraft.screen.ScreenHandlerFactory (intermediary class_1270): makes the screen
// handler of a container screen for a player.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface class_1270 {
    /** createMenu */
    @Nullable
    class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player);
}
