// Stand-in for Minecraft 1.21.1 net.minecraft.entity.boss.ServerBossBar (intermediary class_3213): a boss bar shown to
// a set of players; every change is sent to them as a BossBarS2CPacket through their network handler.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();
    private boolean visible = true;

    public class_3213(class_2561 displayName, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(java.util.UUID.randomUUID(), displayName, color, style);
    }

    @Override
    public void method_5408(float percent) {
        if (percent != this.field_5774) {
            super.method_5408(percent);
            sendPacket(class_2629.updateProgress(this));
        }
    }

    @Override
    public void method_5416(class_1259.class_1260 color) {
        if (color != this.field_5778) {
            super.method_5416(color);
            sendPacket(class_2629.updateStyle(this));
        }
    }

    @Override
    public void method_5409(class_1259.class_1261 style) {
        if (style != this.field_5779) {
            super.method_5409(style);
            sendPacket(class_2629.updateStyle(this));
        }
    }

    @Override
    public void method_5413(class_2561 name) {
        if (!java.util.Objects.equals(name, this.field_5777)) {
            super.method_5413(name);
            sendPacket(class_2629.updateName(this));
        }
    }

    private void sendPacket(class_2629 packet) {
        if (visible) {
            for (class_3222 player : players) send(player, packet);
        }
    }

    private static void send(class_3222 player, class_2629 packet) {
        // A player whose network handler is null is skipped here, whereas the game's ServerBossBar
        // sends the packet straight through the handler with no such check.
        if (player.field_13987 != null) player.field_13987.method_14364(packet);
    }

    /** addPlayer */
    public void method_14088(class_3222 player) {
        if (players.add(player) && visible) send(player, class_2629.add(this));
    }

    /** removePlayer */
    public void method_14089(class_3222 player) {
        if (players.remove(player) && visible) send(player, class_2629.remove(this.method_5407()));
    }

    /** clearPlayers */
    public void method_14094() {
        for (class_3222 player : new java.util.ArrayList<>(players)) method_14089(player);
    }
}
