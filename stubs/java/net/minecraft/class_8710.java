// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.CustomPayload (intermediary class_8710): plain working replacement.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_8710 {
    /** getId(). */
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        @Override
        public String toString() { return comp_2242.toString(); }
    }

    /** CustomPayload.Type: an id (comp_2286) with its codec (comp_2287). */
    record class_9155<B extends ByteBuf, T extends class_8710>(class_9154<T> comp_2286, class_9139<B, T> comp_2287) {
    }
}
