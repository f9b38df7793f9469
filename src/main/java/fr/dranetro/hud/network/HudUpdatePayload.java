/*
 * A custom payload under the id arceushud:hud_update that carries one HUD change: an action string
 * plus the entry's id, background, text, position and row. CODEC joins write and read, which match
 * fields only by their order in the buffer. method_56479 returns PACKET_TYPE to tie the payload to
 * that codec.
 */
package fr.dranetro.hud.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record HudUpdatePayload(
        String action,
        String hudId,
        String background,
        String text,
        String position,
        int row
) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655("arceushud", "hud_update");
    public static final class_9154<HudUpdatePayload> PACKET_TYPE = new class_9154<>(ID);
    public static final class_9139<class_2540, HudUpdatePayload> CODEC = class_9139.method_56438(
            (payload, buf) -> payload.write(buf),
            buf -> read(buf)
    );

    public void write(class_2540 buf) {
        // On the wire the order is action, hudId, background, text, position, then row. read
        // consumes the values in that same order, so reordering one side alone silently swaps
        // values; for example, text would arrive as background.
        buf.method_10814(action);
        buf.method_10814(hudId);
        buf.method_10814(background);
        buf.method_10814(text);
        buf.method_10814(position);
        // row is written with method_53002 and read back with readInt, so those two calls must
        // stay matched.
        buf.method_53002(row);
    }

    public static HudUpdatePayload read(class_2540 buf) {
        return new HudUpdatePayload(
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_19772(),
                buf.readInt()
        );
    }

    @NotNull
    @Override
    public class_9154<? extends class_8710> method_56479() {
        return PACKET_TYPE;
    }
}
