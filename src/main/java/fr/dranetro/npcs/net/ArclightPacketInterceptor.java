package fr.dranetro.npcs.net;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8609;
import net.minecraft.class_8710;

/**
 * Interception des packets custom C2S bruts (RawPayload) pour les canaux
 * enregistres via register(). Le handler est execute sur le thread serveur.
 */
public class ArclightPacketInterceptor {

    /**
     * Keyed by channel, so a later register() for the same channel replaces the earlier handler.
     */
    private static final Map<class_2960, BiConsumer<class_3222, class_2540>> HANDLERS = new HashMap<>();

    public static void register(class_2960 channel, BiConsumer<class_3222, class_2540> handler) {
        HANDLERS.put(channel, handler);
    }

    /**
     * Tente d'intercepter un packet custom C2S.
     * @return true si le packet a ete intercepte (handler appele), false sinon
     */
    public static boolean tryHandle(class_8609 handler, class_2817 packet) {
        class_8710 payload = packet.comp_1647();
        if (payload instanceof RawPayload raw) {
            var channel = raw.id().comp_2242();
            var consumer = HANDLERS.get(channel);
            if (consumer == null) return false;

            // Only play-phase handlers yield a player. For any other handler type the packet is
            // left unclaimed and false is returned.
            class_3222 player = resolvePlayer(handler);
            if (player == null) return false;

            var buf = new class_2540(Unpooled.wrappedBuffer(raw.data()));
            // The handler is deferred to the server thread, so true means it was scheduled, not
            // that it has already run.
            player.field_13995.execute(() -> consumer.accept(player, buf));
            return true;
        }
        return false;
    }

    private static class_3222 resolvePlayer(class_8609 handler) {
        if (handler instanceof class_3244 playHandler) {
            return playHandler.field_14140;
        }
        return null;
    }
}
