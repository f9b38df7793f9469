// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.c2s.common.CustomPayloadC2SPacket (intermediary class_2817): plain working replacement.
package net.minecraft;

public record class_2817(class_8710 comp_1647) {
}
