// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityData (intermediary class_1315): used only as a type.
package net.minecraft;

public interface class_1315 {
}
