/*
 * Server-side entry point: loads the config from the Fabric config directory, passes its refresh
 * interval to HudManager, registers the HUD update packet for server-to-client sending, then hooks
 * commands, player join and disconnect handlers and an end-of-tick broadcast callback.
 */
package fr.dranetro.hud;

import fr.dranetro.hud.config.ArceusHudConfig;
import fr.dranetro.hud.events.BroadcastEvent;
import fr.dranetro.hud.events.PlayerEvent;
import fr.dranetro.hud.network.HudUpdatePayload;
import fr.dranetro.hud.registries.CommandRegistries;
import fr.dranetro.hud.util.HudManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArceusHUD implements ModInitializer {

    public static ArceusHudConfig CONFIG;
    public static final String MOD_ID = "arceushud-server";
    public static final Logger LOGGER = LoggerFactory.getLogger("arceus-server");

    @Override
    public void onInitialize() {
        LOGGER.info("Initialising ArceusHUD Server");

        // Initialisation config
        CONFIG = ArceusHudConfig.load(
                FabricLoader.getInstance().getConfigDir()
        );

        // Runs after load so CONFIG is already set; the interval is copied into HudManager once,
        // here at startup.
        HudManager.setRefreshInterval(CONFIG.refreshInterval);

        // The payload type has to be registered before any handler sends a HudUpdatePayload, which
        // is why this comes before the join and tick hooks.
        PayloadTypeRegistry.playS2C().register(
                HudUpdatePayload.PACKET_TYPE,
                HudUpdatePayload.CODEC
        );

        // Enregistrement des commandes
        CommandRegistries.registerCommands();
        // Envoi du setup du HUD
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                PlayerEvent.onJoin(handler, server)
        );

        ServerPlayConnectionEvents.DISCONNECT.register(
                PlayerEvent::onDisconnect
        );

        // Broadcast au joueur
        ServerTickEvents.END_SERVER_TICK.register(
                BroadcastEvent::onServerTick
        );
    }
}
