/*
 * Sets up the client side when the mod loads. It registers the custom channels in both directions
 * through ClientNetHelper, then the NPC and hostile-mob renderers, the packet handlers, the zone
 * boundary renderer and two per-tick jobs. Channel registration comes first because
 * ClientNetHelper's send and receiver lookups need a payload id for each channel. Registering a
 * channel twice is tolerated, since ClientNetHelper swallows the IllegalArgumentException the
 * registry throws for a duplicate.
 */
package fr.dranetro.npcs.client;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.client.model.ClientModelSyncManager;
import fr.dranetro.npcs.client.net.ClientPacketHandler;
import fr.dranetro.npcs.client.render.ClientNpcManager;
import fr.dranetro.npcs.client.render.HostileMobRenderer;
import fr.dranetro.npcs.client.render.NpcEntityRenderer;
import fr.dranetro.npcs.client.render.ZoneBoundaryRenderer;
import fr.dranetro.npcs.entity.ModEntities;
import fr.dranetro.npcs.net.NpcNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

/**
 * ArceusNPCS Client initialization entry point.
 * Registers client renderers, receivers and networking.
 * @Environment(EnvType.CLIENT) guards ensure this class
 * is never loaded on a dedicated server JVM.
 */
@Environment(EnvType.CLIENT)
public class ArceusNPCSClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ArceusNPCS.LOGGER.info("[ArceusNPCS] Initializing client...");

        // Register C2S (client-to-server) channels so ClientPlayNetworking.send() works
        ClientNetHelper.registerC2SChannel(NpcNetworking.GUI_EVENT);
        // Outgoing payload ids exist only after these calls. ClientNetHelper.send logs an error
        // and drops the packet when a channel has no id, so a channel left out of this list can
        // never be sent.
        ClientNetHelper.registerC2SChannel(NpcNetworking.NPC_ACK);
        ClientNetHelper.registerC2SChannel(NpcNetworking.STAFF_PANEL_ACTION);
        ClientNetHelper.registerC2SChannel(NpcNetworking.UPLOAD_MODEL);
        // UploadManager sends its chunks on UPLOAD_MODEL_CHUNK and finishes with
        // UPLOAD_MODEL_DONE, so both must be registered before any upload is queued.
        ClientNetHelper.registerC2SChannel(NpcNetworking.UPLOAD_MODEL_CHUNK);
        ClientNetHelper.registerC2SChannel(NpcNetworking.UPLOAD_MODEL_DONE);
        ClientNetHelper.registerC2SChannel(NpcNetworking.REQUEST_MODEL);
        ClientNetHelper.registerC2SChannel(NpcNetworking.SAVE_GUI_PRESET);
        ClientNetHelper.registerC2SChannel(NpcNetworking.DELETE_GUI_PRESET);
        ClientNetHelper.registerC2SChannel(NpcNetworking.ASSIGN_GUI_PRESET);
        ClientNetHelper.registerC2SChannel(NpcNetworking.REQUEST_COMMANDS);
        ClientNetHelper.registerC2SChannel(NpcNetworking.REQUEST_GUI_PRESETS);
        ClientNetHelper.registerC2SChannel(NpcNetworking.REQUEST_SERVER_CONFIG);
        ClientNetHelper.registerC2SChannel(NpcNetworking.ZONE_PANEL_ACTION);

        // Register S2C (server-to-client) channels for receiving
        ClientNetHelper.registerS2CChannel(NpcNetworking.SYNC_NPC_DATA);
        // When NetHelper has no id for a channel, registerS2CChannel stores a local one, and
        // ClientNetHelper.registerClientReceiver needs that id. Without it the receiver is skipped
        // with only a logged error, so these registrations stay ahead of the handler registration
        // below.
        ClientNetHelper.registerS2CChannel(NpcNetworking.REMOVE_NPC);
        ClientNetHelper.registerS2CChannel(NpcNetworking.PLAY_ANIMATION);
        ClientNetHelper.registerS2CChannel(NpcNetworking.OPEN_GUI);
        ClientNetHelper.registerS2CChannel(NpcNetworking.SYNC_STATE);
        ClientNetHelper.registerS2CChannel(NpcNetworking.OPEN_STAFF_PANEL);
        ClientNetHelper.registerS2CChannel(NpcNetworking.SYNC_MODEL_DATA);
        ClientNetHelper.registerS2CChannel(NpcNetworking.MODEL_MANIFEST);
        ClientNetHelper.registerS2CChannel(NpcNetworking.SYNC_GUI_PRESETS);
        ClientNetHelper.registerS2CChannel(NpcNetworking.SYNC_COMMANDS);
        ClientNetHelper.registerS2CChannel(NpcNetworking.OPEN_ZONE_PANEL);
        ClientNetHelper.registerS2CChannel(NpcNetworking.SYNC_SERVER_CONFIG);
        ClientNetHelper.registerS2CChannel(NpcNetworking.OPEN_INTERACT_CMDS_SCREEN);

        // Register entity renderers
        EntityRendererRegistry.register(ModEntities.NPC, NpcEntityRenderer::new);
        EntityRendererRegistry.register(ModEntities.HOSTILE_MOB, HostileMobRenderer::new);

        // Register all S2C packet handlers
        ClientPacketHandler.register();

        // Initialize the ClientNpcManager singleton
        ClientNpcManager.getInstance();

        // Register the zone-boundary renderer
        ZoneBoundaryRenderer.register();

        // Tick the UploadManager (handles chunked model uploads)
        UploadManager.register();

        // Tick the ClientModelSyncManager while connected to a server
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // UploadManager uses this same null check as part of its connection test, so model
            // sync only ticks while that check passes.
            if (client.method_1562() != null) {
                ClientModelSyncManager.getInstance().tick();
            }
        });

        ArceusNPCS.LOGGER.info("[ArceusNPCS] Client ready.");
    }
}
