// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.s2c.play.SubtitleS2CPacket (intermediary class_5903):
// the subtitle shown with the next title.
package net.minecraft;

public class class_5903 {
    private final class_2561 text;

    public class_5903(class_2561 text) {
        this.text = text;
    }

    /** Host-side getter: the subtitle. */
    public class_2561 text() {
        return text;
    }
}
