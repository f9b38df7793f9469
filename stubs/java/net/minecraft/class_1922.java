// Stand-in for Minecraft 1.21.1 net.minecraft.world.BlockView (intermediary class_1922): read access to block states.
package net.minecraft;

public interface class_1922 {
    /** getBlockState */
    class_2680 method_8320(class_2338 pos);
}
