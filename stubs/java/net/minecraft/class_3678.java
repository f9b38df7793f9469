// Stand-in for Minecraft 1.21.1 net.minecraft.client.WindowEventHandler (intermediary class_3678).
package net.minecraft;

public interface class_3678 {
    void method_15995(boolean focused);
    void method_15993();
}
