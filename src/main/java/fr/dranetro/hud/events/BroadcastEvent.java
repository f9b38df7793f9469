/*
 * Passes the server straight to HudManager.onServerTick and adds no logic of its own.
 */
package fr.dranetro.hud.events;

import fr.dranetro.hud.util.HudManager;

import net.minecraft.server.MinecraftServer;

public class BroadcastEvent {

    public static void onServerTick(MinecraftServer server) {
        HudManager.onServerTick(server);
    }
}
