package fr.dranetro.npcs.client.model;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;

/**
 * Manages background synchronization of models between the server and the client.
 *
 * <ol>
 *   <li>The server manifest lists all model IDs on the server.</li>
 *   <li>This manager queues all missing models and drip-feeds requests one at a time,
 *       one request every {@value #REQUEST_INTERVAL_TICKS} ticks.</li>
 *   <li>Once a model is synced, it is reported as ready.</li>
 * </ol>
 */
@Environment(EnvType.CLIENT)
public class ClientModelSyncManager {

    /**
     * Single eager instance shared by the whole client.
     */
    private static final ClientModelSyncManager INSTANCE = new ClientModelSyncManager();

    /** Interval between requests, in ticks. */
    private static final int REQUEST_INTERVAL_TICKS = 5;

    /** Queue of model IDs pending download, ordered. */
    private final Queue<String> pendingQueue = new ConcurrentLinkedQueue<>();

    /** All model IDs received from the manifest (authoritative server list). */
    private final Set<String> serverModelIds = Collections.synchronizedSet(new HashSet<>());

    /** Model IDs that have been received. */
    private final Set<String> syncedModels = Collections.synchronizedSet(new HashSet<>());

    /** Model IDs currently being requested (prevent duplicate requests). */
    private final Set<String> requestedModels = Collections.synchronizedSet(new HashSet<>());

    /** Currently in-flight model ID (nullable). */
    private volatile String currentlyRequesting = null;

    private int tickCounter = 0;

    private ClientModelSyncManager() {}

    public static ClientModelSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called when the server sends the manifest.
     * Queues all model IDs that aren't already locally cached.
     *
     * @param manifestModelIds full list of model IDs on the server
     */
    public void onManifestReceived(List<String> manifestModelIds) {
        serverModelIds.clear();
        serverModelIds.addAll(manifestModelIds);

        // Clear previous queue state
        pendingQueue.clear();
        requestedModels.clear();
        currentlyRequesting = null;

        ClientModelManager localCache = ClientModelManager.getInstance();

        int alreadyCached = 0;
        int needsDownload = 0;

        for (String modelId : manifestModelIds) {
            // Check if already loaded locally with a texture
            if (localCache.hasModel(modelId) && localCache.getTexture(modelId) != null) {
                syncedModels.add(modelId);
                alreadyCached++;
            } else {
                pendingQueue.offer(modelId);
                needsDownload++;
            }
        }

        ArceusNPCS.LOGGER.info("[ANPC Sync] Manifest received: {} models total, {} cached, {} queued for download",
                manifestModelIds.size(), alreadyCached, needsDownload);
    }

    /**
     * Called when a single model's data has been received and loaded.
     *
     * @param modelId the model that was just received
     */
    public void onModelReceived(String modelId) {
        syncedModels.add(modelId);
        requestedModels.remove(modelId);
        pendingQueue.remove(modelId);

        // The in-flight slot is freed only by the matching id. A reply for another model leaves it
        // busy.
        if (modelId.equals(currentlyRequesting)) {
            currentlyRequesting = null;
        }

        int remaining = pendingQueue.size();
        ArceusNPCS.LOGGER.info("[ANPC Sync] Model '{}' synced. {} remaining in queue.", modelId, remaining);
    }

    /**
     * Called every client tick.
     * Every REQUEST_INTERVAL_TICKS, pops the next model from the queue and sends a request.
     */
    public void tick() {
        // The counter advances only while something is queued. With REQUEST_INTERVAL_TICKS = 5, a
        // request goes out at most every 5th tick.
        if (pendingQueue.isEmpty()) return;

        tickCounter++;
        if (tickCounter < REQUEST_INTERVAL_TICKS) return;
        tickCounter = 0;

        // Don't send a new request if one is already in-flight
        if (currentlyRequesting != null) return;

        // Pop the next model
        String modelId = pendingQueue.poll();
        // A skipped id is dropped from the queue, and the next attempt waits another full
        // interval.
        if (modelId == null || syncedModels.contains(modelId) || requestedModels.contains(modelId)) {
            return; // Already synced or being requested
        }

        currentlyRequesting = modelId;
        requestedModels.add(modelId);

        // Send request to server
        class_2540 buf = PacketByteBufs.create();
        // Ids longer than 64 characters cannot be written into the packet.
        buf.method_10788(modelId, 64);
        ClientNetHelper.send(NpcNetworking.REQUEST_MODEL, buf);

        ArceusNPCS.LOGGER.debug("[ANPC Sync] Requesting model '{}' ({} remaining)", modelId, pendingQueue.size());
    }

    /**
     * Checks if a specific model is pending download.
     */
    public boolean isPending(String modelId) {
        // Besides the queue and the in-flight id, any manifest id not yet synced counts as
        // pending.
        return pendingQueue.contains(modelId) || modelId.equals(currentlyRequesting)
                || (serverModelIds.contains(modelId) && !syncedModels.contains(modelId));
    }

    /** Checks if a model has been synced. */
    public boolean isSynced(String modelId) {
        return syncedModels.contains(modelId);
    }

    /** Returns how many models are still pending download. */
    public int getPendingCount() {
        return pendingQueue.size();
    }

    /** Resets all sync state. */
    public void reset() {
        pendingQueue.clear();
        syncedModels.clear();
        requestedModels.clear();
        serverModelIds.clear();
        currentlyRequesting = null;
        tickCounter = 0;
    }
}
