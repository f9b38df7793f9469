// Stand-in for Minecraft 1.21.1 net.minecraft.world.LocalDifficulty (intermediary class_1266): used only as a type.
package net.minecraft;

public class class_1266 {
}
