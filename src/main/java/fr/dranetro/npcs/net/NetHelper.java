/*
 * Registers custom channels with Fabric as RawPayload types and keeps one payload id per channel
 * in PAYLOAD_IDS, which both the receive and send paths look up. A channel must go through
 * registerC2SChannel before registerServerReceiver for the Fabric receiver to be attached;
 * otherwise only the ArclightPacketInterceptor path is set up. Incoming bytes from either path
 * reach the same ServerReceiveHandler on the server thread, and send needs an id stored by one of
 * the register methods.
 */
package fr.dranetro.npcs.net;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Helper reseau.
 *
 * Enregistre les canaux sous forme de RawPayload aupres de l'API Fabric
 * et relaie la reception C2S a la fois via ServerPlayNetworking et via
 * ArclightPacketInterceptor.
 */
public class NetHelper {

    /**
     * Shared by both directions: registerC2SChannel always stores a fresh id, while
     * registerS2CChannel reuses any id already present for the channel.
     */
    private static final Map<class_2960, class_8710.class_9154<RawPayload>> PAYLOAD_IDS = new HashMap<>();

    public static void registerC2SChannel(class_2960 channel) {
        var payloadId = RawPayload.createId(channel);
        PAYLOAD_IDS.put(channel, payloadId);
        try {
            PayloadTypeRegistry.playC2S().register(payloadId, RawPayload.createCodec(payloadId));
        } catch (IllegalArgumentException ignored) {
            // Deja enregistre
        }
    }

    public static void registerS2CChannel(class_2960 channel) {
        var payloadId = getOrCreateId(channel);
        try {
            PayloadTypeRegistry.playS2C().register(payloadId, RawPayload.createCodec(payloadId));
        } catch (IllegalArgumentException ignored) {}
    }

    private static class_8710.class_9154<RawPayload> getOrCreateId(class_2960 channel) {
        return PAYLOAD_IDS.computeIfAbsent(channel, RawPayload::createId);
    }

    public static class_8710.class_9154<RawPayload> getPayloadId(class_2960 channel) {
        return PAYLOAD_IDS.get(channel);
    }

    // ===== Enregistrement C2S =====

    public static void registerServerReceiver(class_2960 channel, ServerReceiveHandler handler) {
        // Null when the channel was never registered here, in which case the Fabric receiver is
        // skipped and only the interceptor below handles it.
        var payloadId = PAYLOAD_IDS.get(channel);
        if (payloadId != null) {
            ServerPlayNetworking.registerGlobalReceiver(payloadId, (payload, context) -> {
                class_3222 player = context.player();
                var buf = new class_2540(Unpooled.wrappedBuffer(payload.data()));
                // The handler is queued on the server's executor rather than run on the thread
                // that received the payload.
                context.player().field_13995.execute(() -> handler.handle(player.field_13995, player, buf));
            });
        }
        // Chemin de secours via l'interceptor
        ArclightPacketInterceptor.register(channel, (player, buf) ->
            handler.handle(player.field_13995, player, buf)
        );
    }

    // ===== Interfaces =====

    @FunctionalInterface
    public interface ServerReceiveHandler {
        void handle(MinecraftServer server, class_3222 player, class_2540 buf);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        var payloadId = PAYLOAD_IDS.get(channel);
        // An unknown channel fails with an exception instead of sending anything.
        if (payloadId == null) {
            throw new IllegalStateException("Channel not registered for S2C: " + channel);
        }
        // Copies exactly the readable bytes, starting at the reader index, into the array the
        // payload carries.
        byte[] data = new byte[buf.readableBytes()];
        buf.method_52952(buf.readerIndex(), data);
        ServerPlayNetworking.send(player, new RawPayload(payloadId, data));
    }
}
