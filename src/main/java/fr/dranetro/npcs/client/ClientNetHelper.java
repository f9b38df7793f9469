package fr.dranetro.npcs.client;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.net.NetHelper;
import fr.dranetro.npcs.net.RawPayload;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Client-side custom packet helper.
 * Registers C2S channels with PayloadTypeRegistry so
 * ClientPlayNetworking.send() works for non-vanilla channels.
 */
@Environment(EnvType.CLIENT)
public class ClientNetHelper {

    /**
     * Holds only ids created here for channels NetHelper has no id for. Every lookup tries
     * NetHelper first.
     */
    private static final Map<class_2960, class_8710.class_9154<RawPayload>> CLIENT_PAYLOAD_IDS = new HashMap<>();

    // ─── Registration ──────────────────────────────────────────────────────────

    /**
     * Register a client-to-server channel for sending.
     * Reuses the NetHelper payload id when one exists;
     * otherwise creates a new ID.
     */
    public static void registerC2SChannel(class_2960 channel) {
        // Reusing NetHelper's id keeps one id per channel for registering, sending and receiving
        // alike.
        class_8710.class_9154<RawPayload> id = NetHelper.getPayloadId(channel);
        if (id == null) {
            // No NetHelper id for this channel, create one locally
            id = RawPayload.createId(channel);
            CLIENT_PAYLOAD_IDS.put(channel, id);
        }
        try {
            // Duplicate registration throws IllegalArgumentException; swallowing it lets a channel
            // be registered twice, or after NetHelper, without failing init.
            PayloadTypeRegistry.playC2S().register(id, RawPayload.createCodec(id));
        } catch (IllegalArgumentException ignored) {
            // Already registered
        }
    }

    /**
     * Register a server-to-client channel for receiving.
     */
    public static void registerS2CChannel(class_2960 channel) {
        class_8710.class_9154<RawPayload> id = NetHelper.getPayloadId(channel);
        if (id == null) {
            id = RawPayload.createId(channel);
            CLIENT_PAYLOAD_IDS.put(channel, id);
        }
        try {
            // Same duplicate handling as the C2S case.
            PayloadTypeRegistry.playS2C().register(id, RawPayload.createCodec(id));
        } catch (IllegalArgumentException ignored) {
            // Already registered
        }
    }

    /**
     * Get the payload ID for a channel (NetHelper first, then local client registry).
     */
    private static class_8710.class_9154<RawPayload> getS2CPayloadId(class_2960 channel) {
        class_8710.class_9154<RawPayload> id = NetHelper.getPayloadId(channel);
        if (id != null) return id;
        return CLIENT_PAYLOAD_IDS.get(channel);
    }

    // ─── Send ──────────────────────────────────────────────────────────────────

    /**
     * Send raw bytes to the server on a custom channel.
     */
    public static void send(class_2960 channel, class_2540 buf) {
        class_8710.class_9154<RawPayload> id = NetHelper.getPayloadId(channel);
        if (id == null) {
            // Try the local client registry
            id = CLIENT_PAYLOAD_IDS.get(channel);
        }
        // An unknown channel is logged and the packet is dropped; the caller is not told.
        if (id == null) {
            ArceusNPCS.LOGGER.error("[ClientNetHelper] Channel not registered for send: {}", channel);
            return;
        }
        // Copies exactly the readable bytes, starting at the reader index, so already-read bytes
        // are not sent.
        byte[] data = new byte[buf.readableBytes()];
        buf.method_52952(buf.readerIndex(), data);
        ClientPlayNetworking.send(new RawPayload(id, data));
    }

    // ─── Data receive ──────────────────────────────────────────────────────────

    /**
     * Register a client-side receive handler for a custom channel.
     */
    public static void registerClientReceiver(class_2960 channel, ClientReceiveHandler handler) {
        class_8710.class_9154<RawPayload> id = getS2CPayloadId(channel);
        if (id == null) {
            ArceusNPCS.LOGGER.error("[ClientNetHelper] Cannot register receiver, channel not found: {}", channel);
            return;
        }
        ClientPlayNetworking.registerGlobalReceiver(id, (payload, context) -> {
            // Each packet gets a fresh buffer over its payload bytes, so the handler reads from
            // the start.
            class_2540 buf = new class_2540(Unpooled.wrappedBuffer(payload.data()));
            handler.handle(context.client(), buf);
        });
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface ClientReceiveHandler {
        void handle(class_310 client, class_2540 buf);
    }
}
