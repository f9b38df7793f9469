package fr.dranetro.npcs.client.render;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Manages all known NPCs on the client.
 */
@Environment(EnvType.CLIENT)
public class ClientNpcManager {

    private static final ClientNpcManager INSTANCE = new ClientNpcManager();

    /**
     * Both indexes hold the same ClientNpc objects. remove and clear keep them in step, and count
     * reads only the UUID side.
     */
    private final Map<UUID, ClientNpc> npcsByUuid = new ConcurrentHashMap<>();
    private final Map<Integer, ClientNpc> npcsByEntityId = new ConcurrentHashMap<>();

    private ClientNpcManager() {}

    public static ClientNpcManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gets or creates a ClientNpc for the given UUID.
     */
    public ClientNpc getOrCreate(UUID npcId, int entityId) {
        // The entity index is written only when the UUID is first seen. A later call with the same
        // UUID and a different entityId returns the existing NPC, and the new entity ID is not
        // indexed.
        return npcsByUuid.computeIfAbsent(npcId, id -> {
            ClientNpc cnpc = new ClientNpc(id, entityId);
            npcsByEntityId.put(entityId, cnpc);
            return cnpc;
        });
    }

    /**
     * Gets a ClientNpc by UUID.
     */
    public ClientNpc getByUuid(UUID uuid) {
        return npcsByUuid.get(uuid);
    }

    /**
     * Gets a ClientNpc by entity ID.
     */
    public ClientNpc getByEntityId(int entityId) {
        return npcsByEntityId.get(entityId);
    }

    /**
     * Removes an NPC by UUID.
     */
    public void remove(UUID uuid) {
        // Removal goes through the UUID, and the entity ID stored on the removed NPC finds the
        // second entry. An unknown UUID does nothing.
        ClientNpc removed = npcsByUuid.remove(uuid);
        if (removed != null) {
            npcsByEntityId.remove(removed.getEntityId());
        }
    }

    /**
     * Clears all known NPCs.
     */
    public void clear() {
        npcsByUuid.clear();
        npcsByEntityId.clear();
    }

    /**
     * Returns the number of known NPCs.
     */
    public int count() {
        return npcsByUuid.size();
    }
}
