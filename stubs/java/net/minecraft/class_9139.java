// Stand-in for Minecraft 1.21.1 net.minecraft.network.codec.PacketCodec (intermediary class_9139): plain working replacement.
package net.minecraft;

public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    /** PacketCodec.of(encoder, decoder) with a value-first encoder. */
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }

    /** cast(): the same codec seen with a narrower buffer type (the game's PacketCodec.cast()). */
    @SuppressWarnings("unchecked")
    default <S extends B> class_9139<S, V> cast() {
        return (class_9139<S, V>) this;
    }
}
