// Stand-in for Minecraft 1.21.1 net.minecraft.inventory.Inventory (intermediary class_1263): numbered item slots.
package net.minecraft;

public interface class_1263 {
    /** size */
    int method_5439();

    /** getStack */
    class_1799 method_5438(int slot);

    /** setStack */
    void method_5447(int slot, class_1799 stack);
}
