// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemConvertible (intermediary class_1935): things that stand for an item.
package net.minecraft;

public interface class_1935 {
    /** asItem */
    class_1792 method_8389();
}
