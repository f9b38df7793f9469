// Stand-in for Minecraft 1.21.1 net.minecraft.entity.SpawnReason (intermediary class_3730): used only as a parameter type.
package net.minecraft;

public enum class_3730 {
}
