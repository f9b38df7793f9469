// Stand-in for Minecraft 1.21.1 net.minecraft.network.listener.ServerCommonPacketListener (intermediary class_8706).
package net.minecraft;

public interface class_8706 {
    /** onCustomPayload */
    void method_52392(class_2817 packet);
}
