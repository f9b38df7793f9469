// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.CustomPayload (intermediary class_8710): plain working replacement.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_8710 {
    /** getId(). */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.codecOf(encoder, decoder). */
    static <B extends ByteBuf, T extends class_8710> class_9139<B, T> method_56484(class_9143<B, T> encoder, class_9141<B, T> decoder) {
        return class_9139.method_56438(encoder, decoder);
    }

    /** CustomPayload.id(path): in the minecraft namespace. */
    static <T extends class_8710> class_9154<T> method_56483(String id) {
        return new class_9154<>(class_2960.method_60656(id));
    }

    /** CustomPayload.Id. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        @Override
        public String toString() { return comp_2242.toString(); }
    }

    /** CustomPayload.Type: an id (comp_2286) with its codec (comp_2287). */
    record class_9155<B extends ByteBuf, T extends class_8710>(class_9154<T> comp_2286, class_9139<B, T> comp_2287) {
    }
}
