// Stand-in for Fabric API net.fabricmc.fabric.api.networking.v1.PacketByteBufs: a PacketByteBuf over a fresh unpooled heap buffer.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;

public final class PacketByteBufs {
    private PacketByteBufs() {}

    public static class_2540 create() {
        return new class_2540(Unpooled.buffer());
    }
}
