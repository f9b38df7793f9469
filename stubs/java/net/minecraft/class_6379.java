// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.Selectable (intermediary class_6379): marker for narratable/selectable children.
package net.minecraft;

public interface class_6379 {
}
