// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.ClientBossBar (intermediary class_345): a boss bar as the client knows it.
package net.minecraft;

import java.util.UUID;

public class class_345 extends class_1259 {
    public class_345(UUID uuid, class_2561 name, float percent, class_1259.class_1260 color, class_1259.class_1261 style,
                     boolean darkenSky, boolean dragonMusic, boolean thickenFog) {
        // The three flags are dropped here; the game stores them.
        super(uuid, name, color, style);
        this.method_5408(percent);
    }
}
