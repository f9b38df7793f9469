/*
 * Carries a channel id and raw bytes as a custom payload; createCodec builds, per id, a codec that
 * writes the byte array and decodes it into a new record bound to that same id.
 */
package fr.dranetro.npcs.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RawPayload(
    class_8710.class_9154<RawPayload> id,
    byte[] data
) implements class_8710 {

    /**
     * 1048576 * 16 = 16777216 bytes, the cap handed to the decoding read in createCodec.
     */
    static final int MAX_PAYLOAD_SIZE = 1048576 * 16;

    @Override
    public class_8710.class_9154<RawPayload> method_56479() {
        return id;
    }

    public static class_8710.class_9154<RawPayload> createId(class_2960 identifier) {
        return new class_8710.class_9154(identifier);
    }

    public static class_9139<class_9129, RawPayload> createCodec(class_8710.class_9154<RawPayload> id) {
        return class_9139.method_56438(
            (payload, buf) -> buf.method_10813(payload.data()),
            buf -> new RawPayload(id, buf.method_10803(MAX_PAYLOAD_SIZE))
        );
    }
}
