// Host (not a game stand-in): the in-memory connection between the one server and the one client of the process.
// Every custom payload is encoded with its registered codec into a RegistryByteBuf and decoded on the other side.
package host;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_1799;
import net.minecraft.class_2629;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_8609;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Connection {
    private static volatile class_310 client;
    private static volatile class_3244 serverHandler;
    private static volatile class_634 clientHandler;
    private static net.minecraft.class_2561 pendingSubtitle;

    private Connection() {}

    static void open(class_310 c, class_3244 server, class_634 clientSide) {
        client = c;
        serverHandler = server;
        clientHandler = clientSide;
    }

    static void close() {
        serverHandler = null;
        clientHandler = null;
    }

    /** The server end of the connection, or null when no player is connected. */
    public static class_3244 serverHandler() {
        return serverHandler;
    }

    /** The client end of the connection, or null when not connected. */
    public static class_634 clientHandler() {
        return clientHandler;
    }

    /** ServerPlayNetworking.send: S2C payload to the player's client (dropped if that player is not connected here). */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        class_3244 handler = serverHandler;
        class_310 c = client;
        if (handler == null || c == null || player.field_13987 != handler) return;
        class_2960 id = payload.method_56479().comp_2242();
        class_8710.class_9155<? super class_9129, ? extends class_8710> type = PayloadTypeRegistryImpl.PLAY_S2C.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in PayloadTypeRegistry.playS2C()");
        }
        class_8710 decoded = transfer(type.comp_2287(), payload);
        c.execute(() -> {
            if (clientHandler == null) return;
            deliverToClientReceiver(c, decoded);
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliverToClientReceiver(class_310 c, class_8710 payload) {
        ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.receiver(payload.method_56479().comp_2242());
        if (handler != null) {
            handler.receive(payload, (ClientPlayNetworking.Context) () -> c);
        }
    }

    /** ClientPlayNetworking.send: C2S payload handed to the server handler's onCustomPayload (class_8609.method_52392). */
    public static void sendToServer(class_8710 payload) {
        class_3244 handler = serverHandler;
        if (handler == null || clientHandler == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_2960 id = payload.method_56479().comp_2242();
        class_8710.class_9155<? super class_9129, ? extends class_8710> type = PayloadTypeRegistryImpl.PLAY_C2S.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered in PayloadTypeRegistry.playC2S()");
        }
        class_8710 decoded = transfer(type.comp_2287(), payload);
        handler.method_52392(new class_2817(decoded));
    }

    /** class_8609.sendPacket: a game packet (boss bars) reaches the client's handler on the client thread. */
    public static void deliverToClient(class_8609 handler, Object packet) {
        class_310 c = client;
        if (c == null || handler != serverHandler) return;
        if (packet instanceof net.minecraft.class_5903 subtitle) {
            pendingSubtitle = subtitle.text();
        } else if (packet instanceof net.minecraft.class_5904 title) {
            net.minecraft.class_2561 sub = pendingSubtitle;
            pendingSubtitle = null;
            ((class_3244) handler).method_32311().showTitle(title.text(), sub);
        } else if (packet instanceof class_2629 bossBar) {
            c.execute(() -> {
                if (clientHandler == null) return;
                c.field_1705.method_1740().method_1795(bossBar);
            });
        }
    }

    /** The game's slot, health and experience updates (S2C): the client's player gets copies of the server player's state. */
    public static void sendPlayerState(class_3222 player) {
        class_3244 handler = serverHandler;
        class_310 c = client;
        if (handler == null || c == null || player.field_13987 != handler) return;
        List<class_1799> stacks = new ArrayList<>();
        for (class_1799 stack : player.method_31548().field_7547) stacks.add(stack.method_7972());
        float health = player.method_6032();
        float progress = player.field_7510;
        int level = player.field_7520;
        int total = player.field_7495;
        c.execute(() -> {
            class_746 p = c.field_1724;
            if (clientHandler == null || p == null) return;
            for (int i = 0; i < stacks.size(); i++) p.method_31548().method_5447(i, stacks.get(i));
            p.method_6033(health);
            p.field_7510 = progress;
            p.field_7520 = level;
            p.field_7495 = total;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_8710 transfer(class_9139 codec, class_8710 payload) {
        ByteBuf wire = Unpooled.buffer();
        codec.encode(new class_9129(wire), payload);
        byte[] bytes = new byte[wire.readableBytes()];
        wire.readBytes(bytes);
        return (class_8710) codec.decode(new class_9129(Unpooled.wrappedBuffer(bytes)));
    }
}
