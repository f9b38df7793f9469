/*
 * Links connection events to HudManager. On join, every HudEntry in the shared ArceusHUD.CONFIG is
 * sent to the player taken from the handler via method_32311. On disconnect, HudManager is told to
 * drop that player.
 */
package fr.dranetro.hud.events;

import fr.dranetro.hud.ArceusHUD;
import fr.dranetro.hud.config.ArceusHudConfig;
import fr.dranetro.hud.util.HudManager;

import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public class PlayerEvent {
    public static void onJoin(class_3244 handler, MinecraftServer server) {
        class_3222 player = handler.method_32311();
        ArceusHUD.LOGGER.info("[ArceusHUD] Player {} joined, setting up HUD...", player.method_5477().getString());

        if (ArceusHUD.CONFIG.HUDS != null && !ArceusHUD.CONFIG.HUDS.isEmpty()) {
            for (ArceusHudConfig.HudEntry entry : ArceusHUD.CONFIG.HUDS) {
                ArceusHUD.LOGGER.info("[ArceusHUD] Sending HUD '{}' to player (bg={}, pos={}, text={})",
                        entry.id, entry.background, entry.position, entry.text);
                // The argument order differs from the entry's field order: text comes before
                // position here.
                HudManager.setCustomHud(player, entry.id, entry.background, entry.text, entry.position, entry.row);
            }
        } else {
            ArceusHUD.LOGGER.info("[ArceusHUD] No HUDs configured in arceushud.json");
        }
    }

    public static void onDisconnect(class_3244 handler, MinecraftServer server) {
        class_3222 player = handler.method_32311();
        HudManager.removePlayer(player);
    }
}
