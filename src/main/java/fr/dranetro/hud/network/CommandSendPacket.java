/*
 * A custom payload that carries one command string under the id arceushud:command. CODEC joins
 * write and read, which must stay symmetric: the string written with method_10814 is read back
 * with method_19772. method_56479 returns PACKET_TYPE so the payload is matched to this codec.
 */
package fr.dranetro.hud.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record CommandSendPacket(String command) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655("arceushud", "command");
    public static final class_9154<CommandSendPacket> PACKET_TYPE = new class_9154<>(ID);
    public static final class_9139<class_2540, CommandSendPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            CommandSendPacket::read
    );

    public void write(class_2540 buf) {
        buf.method_10814(this.command);
    }

    public static CommandSendPacket read(class_2540 buf) {
        return new CommandSendPacket(buf.method_19772());
    }

    @NotNull
    @Override
    public class_9154<? extends class_8710> method_56479() {
        return PACKET_TYPE;
    }
}
