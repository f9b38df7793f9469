// Stand-in for Fabric API's PayloadTypeRegistryImpl: keeps the registered CustomPayload.Type per id; a second register of an id throws.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.ByteBuf;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistryImpl<B extends ByteBuf> implements PayloadTypeRegistry<B> {
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_C2S = new PayloadTypeRegistryImpl<>("play C2S");
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_S2C = new PayloadTypeRegistryImpl<>("play S2C");

    private final String name;
    private final Map<class_2960, class_8710.class_9155<? super B, ? extends class_8710>> types = new HashMap<>();

    private PayloadTypeRegistryImpl(String name) {
        this.name = name;
    }

    @Override
    public synchronized <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        // A null codec is stored here without complaint, while Fabric API rejects it at once with
        // a NullPointerException.
        if (types.containsKey(id.comp_2242())) {
            throw new IllegalArgumentException(String.format("Packet type %s is already registered (%s)!", id, name));
        }
        @SuppressWarnings("unchecked")
        class_9139<B, T> typed = (class_9139<B, T>) codec;
        class_8710.class_9155<B, T> type = new class_8710.class_9155<>(id, typed);
        types.put(id.comp_2242(), type);
        return type;
    }

    /** Host hook: the registered type (id + codec) for a payload id, or null. */
    public synchronized class_8710.class_9155<? super B, ? extends class_8710> get(class_2960 id) {
        return types.get(id);
    }
}
