// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.s2c.play.TitleS2CPacket (intermediary class_5904):
// shows a title on the player's screen.
package net.minecraft;

public class class_5904 {
    private final class_2561 text;

    public class_5904(class_2561 text) {
        this.text = text;
    }

    /** Host-side getter: the title. */
    public class_2561 text() {
        return text;
    }
}
