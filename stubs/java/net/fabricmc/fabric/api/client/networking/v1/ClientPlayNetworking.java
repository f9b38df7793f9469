// Stand-in for Fabric API net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking: global S2C receivers; send() goes over the host's in-memory connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        synchronized (RECEIVERS) {
            return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
        }
    }

    public static void send(class_8710 payload) {
        host.Connection.sendToServer(payload);
    }

    /** Host hook: the receiver registered for a payload id, or null. */
    public static PlayPayloadHandler<?> receiver(class_2960 id) {
        synchronized (RECEIVERS) {
            return RECEIVERS.get(id);
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
