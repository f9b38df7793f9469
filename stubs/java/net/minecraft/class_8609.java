// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerCommonNetworkHandler (intermediary class_8609):
// sendPacket goes over the host's in-memory connection; onCustomPayload hands a C2S payload to its Fabric receiver.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

public abstract class class_8609 implements class_8706 {
    protected final MinecraftServer field_45012;

    protected class_8609(MinecraftServer server) {
        this.field_45012 = server;
    }

    /** sendPacket: delivered to the client side of the in-memory connection. */
    public void method_14364(Object packet) {
        host.Connection.deliverToClient(this, packet);
    }

    /** onCustomPayload: the Fabric receiver registered for the payload's id runs with this handler's player. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_52392(class_2817 packet) {
        class_8710 payload = packet.comp_1647();
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.receiver(payload.method_56479().comp_2242());
        if (handler != null && this instanceof class_5629 associated) {
            class_3222 player = associated.method_32311();
            handler.receive(payload, (ServerPlayNetworking.Context) () -> player);
        }
    }
}
