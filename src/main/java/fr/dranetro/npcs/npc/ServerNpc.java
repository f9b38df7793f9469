/*
 * Holds the server-side record of one NPC: its persistent data, the entity currently bound to it,
 * and runtime state, animation and patrol progress. bindEntity copies the data onto a live entity,
 * and later setters change the data and, when an entity is bound, mirror the change onto it. tick
 * runs once per server tick; it keeps the entity's state in step and, with AI on, steers it along
 * the data's waypoints. State and animation live only here, never in the data, so bindEntity
 * reapplies them to each new entity.
 */
package fr.dranetro.npcs.npc;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.model.BlockbenchModelData;
import fr.dranetro.npcs.model.BlockbenchModelManager;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Server-side wrapper around an NpcEntity.
 * Manages lifecycle, animation, and state.
 */
public class ServerNpc {

    private final UUID id;
    private final NpcData data;
    private NpcEntity entity;
    private NpcState currentState;
    private String currentAnimation = "idle";
    private long lastTickTime;
    /**
     * Index into the data's waypoint list; it can point past the end if the list shrinks, which
     * tick corrects before use.
     */
    private int currentWaypointIndex = 0;

    public ServerNpc(UUID id, NpcData data) {
        this.id = id;
        this.data = data;
        this.currentState = data.getDefaultState();
        this.lastTickTime = System.currentTimeMillis();
    }

    // --- Lifecycle ---

    public void tick() {
        // An unbound or removed entity skips everything, including the state sync below.
        if (entity == null || entity.method_31481()) return;

        lastTickTime = System.currentTimeMillis();

        // Sync state to entity for client
        if (entity.getNpcState() != currentState) {
            entity.setNpcState(currentState);
        }

        // Patrol via pathfinding waypoints
        if (!data.isAiEnabled()) return;

        List<double[]> waypoints = data.getPathWaypoints();
        if (!waypoints.isEmpty()) {
            // Wraps to the first waypoint when the list got shorter since the last tick, avoiding
            // an out-of-range get.
            if (currentWaypointIndex >= waypoints.size()) {
                currentWaypointIndex = 0;
            }
            double[] target = waypoints.get(currentWaypointIndex);
            double distSq = entity.method_5649(target[0], target[1], target[2]);
            // Compared as a squared distance, 1.5 × 1.5 = 2.25. With three waypoints at index 2,
            // looping moves to (2 + 1) % 3 = 0; without looping the index stays at 2.
            if (distSq < 2.25) { // ~1.5 blocks
                if (data.isLoopPath()) {
                    currentWaypointIndex = (currentWaypointIndex + 1) % waypoints.size();
                } else if (currentWaypointIndex < waypoints.size() - 1) {
                    currentWaypointIndex++;
                }
            }
            double[] next = waypoints.get(currentWaypointIndex);
            // Re-issued every tick, so a non-looping NPC keeps being sent back to its last
            // waypoint.
            entity.method_5942().method_6337(next[0], next[1], next[2], 1.0);
        }
    }

    /**
     * Overwrites whatever the entity carried with this NPC's data, current state and animation.
     */
    public void bindEntity(NpcEntity entity) {
        this.entity = entity;
        entity.setNpcName(data.getName());
        entity.setSkinId(data.getSkinId());
        entity.setModelId(data.getModelId());
        entity.setNpcState(currentState);
        entity.setNpcInvulnerable(data.isInvulnerable());
        entity.setCanWander(data.canWander());
        entity.setAiEnabled(data.isAiEnabled());
        entity.setCurrentAnimation(currentAnimation);
        entity.setHitboxWidth(data.getHitboxWidth());
        entity.setHitboxHeight(data.getHitboxHeight());
    }

    /**
     * Stored even with no entity bound, so a later bindEntity applies it.
     */
    public void playAnimation(String animationId) {
        this.currentAnimation = animationId;
        if (entity != null) {
            entity.setCurrentAnimation(animationId);
            NpcNetworking.sendPlayAnimation(entity, animationId);
        }
    }

    // --- Actions ---

    public void setState(NpcState state) {
        // Runtime only; the data's default state is unchanged, so a reload starts from that
        // default again.
        this.currentState = state;
        if (entity != null) {
            entity.setNpcState(state);
            NpcNetworking.sendSyncState(entity, state);
        }
    }

    public void setSkin(String skinId) {
        data.setSkinId(skinId);
        if (entity != null) {
            entity.setSkinId(skinId);
        }
    }

    public void setAiEnabled(boolean enabled) {
        data.setAiEnabled(enabled);
        if (entity != null) {
            entity.setAiEnabled(enabled);
        }
    }

    /**
     * Set the model for this NPC and auto-populate available animations.
     */
    public void setModel(String modelId) {
        data.setModelId(modelId);
        if (entity != null) {
            entity.setModelId(modelId);
        }
        // Auto-populate available animations from the model
        if (modelId != null && !modelId.equals("player")) {
            BlockbenchModelData modelData = BlockbenchModelManager.getInstance().getModel(modelId);
            if (modelData != null) {
                List<String> modelAnims = modelData.getAnimationNames();
                if (!modelAnims.isEmpty()) {
                    List<String> updatedAnims = new ArrayList<>(modelAnims);
                    // Puts "idle" first when missing; for example [walk, wave] becomes [idle,
                    // walk, wave].
                    if (!updatedAnims.contains("idle")) {
                        updatedAnims.add(0, "idle");
                    }
                    data.setAvailableAnimations(updatedAnims);
                    ArceusNPCS.LOGGER.info("[ANPC] Auto-populated animations for NPC '{}' from model '{}': {}", data.getName(), modelId, updatedAnims);
                }
            }
        }
    }

    public void setGuiLayout(String json) {
        data.setGuiLayoutJson(json);
    }

    public void resetPath() {
        // The next tick heads back to the first waypoint.
        currentWaypointIndex = 0;
        if (entity != null) {
            entity.method_5942().method_6340();
        }
    }

    // --- Getters ---

    public UUID getId() { return id; }
    public NpcData getData() { return data; }
    public NpcEntity getEntity() { return entity; }
    public NpcState getCurrentState() { return currentState; }
    public String getCurrentAnimation() { return currentAnimation; }
    public boolean isAlive() { return entity != null && !entity.method_31481(); }
}
