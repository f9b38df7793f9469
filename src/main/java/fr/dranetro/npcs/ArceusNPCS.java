package fr.dranetro.npcs;

import fr.dranetro.npcs.entity.ModEntities;
import fr.dranetro.npcs.gui.GuiPresetManager;
import fr.dranetro.npcs.model.BlockbenchModelManager;
import fr.dranetro.npcs.net.NpcNetworking;
import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.staff.NpcCommands;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ArceusNPCS - Main mod entry point for server-side initialization.
 * 
 * This mod provides a server-authoritative NPC system with:
 * - Persistent NPC management (loaded on start, saved on shutdown)
 * - Blockbench models loaded from the world folder
 * - Staff panel and GUI presets
 * - Mob zones
 */
public class ArceusNPCS implements ModInitializer {
    /**
     * Also used as the logger name, so log filtering by mod id matches this logger.
     */
    public static final String MOD_ID = "arceusnpcs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[ArceusNPCS] Initializing server-authoritative NPC system...");
        
        // Register mod entities
        ModEntities.register();
        
        // Register network channels (C2S and S2C)
        NpcNetworking.registerChannels();
        NpcNetworking.registerServerReceivers();
        NpcNetworking.registerUploadReceiver();
        NpcNetworking.registerPresetReceivers();
        NpcNetworking.registerZoneReceivers();
        
        // Register NPC commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> 
            NpcCommands.register(dispatcher)
        );
        
        // Tick NPCs on the server
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Zones tick after NPCs, once per server tick, both at the end of the tick.
            NpcManager.getInstance().tick(server);
            // Tick the mob zones
            fr.dranetro.npcs.zone.MobZoneManager.getInstance().tick(server);
        });
        
        // Save on shutdown
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Runs on SERVER_STOPPING, so the server is still passed to each manager while NPCs
            // and zones are saved. Presets are saved last.
            NpcManager.getInstance().shutdown(server);
            fr.dranetro.npcs.zone.MobZoneManager.getInstance().shutdown(server);
            GuiPresetManager.getInstance().saveAll();
        });
        
        // Load on startup (server ready)
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loading waits for SERVER_STARTED instead of onInitialize because every manager needs
            // the running server instance.
            NpcManager.getInstance().load(server);
            fr.dranetro.npcs.zone.MobZoneManager.getInstance().load(server);
            GuiPresetManager.getInstance().load(server);
            // The returned count is only logged; nothing else depends on it.
            int models = BlockbenchModelManager.getInstance().reload(server);
            LOGGER.info("[ArceusNPCS] Loaded {} Blockbench models from world folder.", models);
            // The model manifest is sent on player JOIN, not here.
        });

        // Send the model manifest to each player when they join the server,
        // deferred to the server thread with server.execute().
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.register(
                (handler, sender, server) -> server.execute(
                        () -> NpcNetworking.sendModelManifest(handler.method_32311())));
        
        LOGGER.info("[ArceusNPCS] Server NPC system ready.");
    }
}
