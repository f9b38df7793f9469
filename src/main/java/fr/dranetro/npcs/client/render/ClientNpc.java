/*
 * Holds the client's copy of one NPC: a fixed UUID and entity id, plus a name, skin id, state and
 * animation id that keep placeholder defaults until server data or later calls overwrite them.
 */
package fr.dranetro.npcs.client.render;

import fr.dranetro.npcs.npc.NpcData;
import fr.dranetro.npcs.npc.NpcState;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side representation of an NPC needed for rendering.
 */
@Environment(EnvType.CLIENT)
public class ClientNpc {

    private final UUID npcId;
    private final int entityId;
    private String name = "NPC";
    private String skinId = "default";
    private NpcState state = NpcState.IDLE;
    /**
     * Only playAnimation changes this value; updateFromData leaves it unchanged.
     */
    private String currentAnimation = "idle";
    /**
     * Only updateFromData sets this, so it stays false while the placeholder name, skin and state
     * are in use.
     */
    private boolean dataReceived = false;

    public ClientNpc(UUID npcId, int entityId) {
        this.npcId = npcId;
        this.entityId = entityId;
    }

    /**
     * Updates this client NPC with data received from the server.
     */
    public void updateFromData(NpcData data) {
        this.name = data.getName();
        this.skinId = data.getSkinId();
        // Every data update resets the state to the data's default, replacing any state set
        // earlier through updateState.
        this.state = data.getDefaultState();
        this.dataReceived = true;
    }

    /**
     * Updates the state.
     */
    public void updateState(NpcState state) {
        this.state = state;
    }

    /**
     * Plays an animation.
     */
    public void playAnimation(String animationId) {
        this.currentAnimation = animationId;
    }

    // ==================== GETTERS ====================

    public UUID getNpcId() { return npcId; }
    public int getEntityId() { return entityId; }
    public String getName() { return name; }
    public String getSkinId() { return skinId; }
    public NpcState getState() { return state; }
    public String getCurrentAnimation() { return currentAnimation; }
    public boolean isDataReceived() { return dataReceived; }
}
