// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.narration.NarrationMessageBuilder (intermediary class_6382): there is no narrator here, nothing is collected.
package net.minecraft;

public interface class_6382 {
}
