// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.PlayerAssociatedNetworkHandler (intermediary class_5629).
package net.minecraft;

public interface class_5629 {
    /** getPlayer */
    class_3222 method_32311();
}
