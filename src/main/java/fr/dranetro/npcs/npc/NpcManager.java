package fr.dranetro.npcs.npc;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.entity.ModEntities;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.net.NpcNetworking;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side NPC lifecycle manager.
 * <p>
 * Features:
 * - Deferred orphan cleanup
 * - Multi-strategy entity lookup (UUID + name)
 */
public class NpcManager {

    /**
     * Single shared instance. The constructor is private, so every caller works on the same NPC
     * map.
     */
    private static final NpcManager INSTANCE = new NpcManager();

    /**
     * Keyed by the NPC's own id. The same id is written onto the entity with setNpcUuid, and
     * lookups and the orphan cleanup match entities back by that tag.
     */
    private final Map<UUID, ServerNpc> npcs = new ConcurrentHashMap<>();

    // Track recently removed NPC UUIDs so the orphan cleanup can find
    // and discard stale entity instances of deleted NPCs.
    private final Set<UUID> recentlyDeletedIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Resolved under the world root on every save and load, so each world keeps its own file.
     */
    private static final String SAVE_FILE = "arceusnpcs_data.dat";

    /**
     * Counts server ticks. A save runs when it reaches 6000, which is every 5 minutes at 20 ticks
     * per second.
     */
    private int autoSaveTicks = 0;

    // Orphan cleanup scheduler: scan every 10 seconds (200 ticks)
    private int orphanCleanupTicks = 0;

    private NpcManager() {
    }

    public static NpcManager getInstance() {
        return INSTANCE;
    }

    // --- CRUD ---

    public ServerNpc spawnNpc(class_3218 level, String name, class_243 pos) {
        // A fresh random id for every spawn, so two NPCs with the same name still get distinct
        // keys.
        UUID npcId = UUID.randomUUID();
        NpcData data = new NpcData(npcId);
        data.setName(name);

        ServerNpc serverNpc = new ServerNpc(npcId, data);

        NpcEntity entity = new NpcEntity(ModEntities.NPC, level);
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0.0F, 0.0F);

        // Set data before adding to level
        entity.setNpcName(name);
        entity.setNpcUuid(npcId);
        level.method_8649(entity);

        // Registered only after the entity is in the level, so the returned ServerNpc always
        // starts with a bound entity.
        serverNpc.bindEntity(entity);
        npcs.put(npcId, serverNpc);

        ArceusNPCS.LOGGER.info("[ArceusNPCS] Spawned NPC '{}' at [{}, {}, {}]",
                name, (int) pos.field_1352, (int) pos.field_1351, (int) pos.field_1350);

        // Sent after bindEntity, so clients receive the data as applied to the entity.
        NpcNetworking.sendSyncNpcData(entity, data);

        return serverNpc;
    }

    /**
     * Remove an NPC by its UUID. Discards the entity and removes from manager.
     * Returns false if the NPC doesn't exist.
     */
    public boolean removeNpc(UUID npcId) {
        // Without a server only the bound entity is discarded. Duplicates elsewhere are left to
        // the periodic orphan cleanup in tick.
        return removeNpc(npcId, null);
    }

    /**
     * Remove an NPC by its UUID. Discards the entity and removes from manager.
     * Also marks the UUID as recently deleted so the orphan cleanup can
     * find and despawn stale entity instances.
     * When server is provided, also scans ALL worlds for orphaned duplicate
     * NpcEntity instances with this UUID and discards them.
     */
    public boolean removeNpc(UUID npcId, MinecraftServer server) {
        // Removing from the map first makes a repeated call for the same id return false and do
        // nothing.
        ServerNpc npc = npcs.remove(npcId);
        if (npc == null) return false;

        // Remove the bound live entity
        if (npc.getEntity() != null && !npc.getEntity().method_31481()) {
            // Clients are told before the discard, while the entity is still live.
            NpcNetworking.sendRemoveNpc(npc.getEntity());
            npc.getEntity().method_31472();
        }

        // Scan all worlds for orphaned duplicates with this UUID
        if (server != null) {
            for (class_3218 world : server.method_3738()) {
                // Discards are collected first and applied after the loop, so the world's entity
                // iteration is not changed while it runs.
                List<class_1297> toDiscard = new ArrayList<>();
                for (class_1297 e : world.method_27909()) {
                    if (e instanceof NpcEntity ne
                            && !e.method_31481()
                            && npcId.equals(ne.getNpcUuid())) {
                        toDiscard.add(e);
                    }
                }
                for (class_1297 e : toDiscard) {
                    e.method_31472();
                }
            }
        }

        // Added even when no entity was found, so a copy that turns up later is discarded by tick
        // and is never adopted by name.
        recentlyDeletedIds.add(npcId);

        ArceusNPCS.LOGGER.info("[ArceusNPCS] Removed NPC '{}'", npc.getData().getName());
        return true;
    }

    public ServerNpc getNpc(UUID id) {
        return npcs.get(id);
    }

    public Collection<ServerNpc> getAllNpcs() {
        // Read-only view backed by the live map, so it reflects later spawns and removals.
        return Collections.unmodifiableCollection(npcs.values());
    }

    public ServerNpc findNearest(class_3218 level, class_243 pos, double maxRange) {
        ServerNpc nearest = null;
        // Squared distances avoid a square root. For example, maxRange 8 accepts a squared
        // distance below 64. The comparison is strict, so an NPC exactly at maxRange is excluded.
        double nearestDist = maxRange * maxRange;

        for (ServerNpc npc : npcs.values()) {
            if (npc.getEntity() != null && !npc.getEntity().method_31481()
                    && npc.getEntity().method_37908() == level) {
                double dist = npc.getEntity().method_19538().method_1025(pos);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = npc;
                }
            }
        }

        return nearest;
    }

    public ServerNpc findByName(String name) {
        for (ServerNpc npc : npcs.values()) {
            // Case-insensitive, and the first match wins. With duplicate names, which NPC is
            // returned depends on the map's iteration order.
            if (npc.getData().getName().equalsIgnoreCase(name)) {
                return npc;
            }
        }
        return null;
    }

    // --- Interaction ---

    public void onPlayerInteract(NpcEntity entity, class_3222 player) {
        // Find or re-bind the ServerNpc
        ServerNpc npc = findByEntity(entity);
        if (npc == null) {
            ArceusNPCS.LOGGER.warn("[ArceusNPCS] Player interacted with unmanaged NPC entity " +
                                    "(npcUuid={}, entityUuid={}, name='{}'). Attempting auto-bind...",
                    entity.getNpcUuid(), entity.method_5845(), entity.getNpcName());
            npc = tryAdoptEntity(entity);
            if (npc == null) {
                ArceusNPCS.LOGGER.warn("[ArceusNPCS] Could not auto-bind NPC entity. It may be orphaned.");
                return;
            }
            ArceusNPCS.LOGGER.info("[ArceusNPCS] Auto-bound entity to NPC '{}'", npc.getData().getName());
        }

        ArceusNPCS.LOGGER.debug("[ArceusNPCS] Player '{}' interacted with NPC '{}'",
                player.method_5477().getString(), npc.getData().getName());

        // Execute interact commands with variable substitution
        for (InteractCommand ic : npc.getData().getInteractCommands()) {
            String raw = ic.getCommand();
            String cmd = substituteInteractVariables(raw, player, npc);
            // The leading slash is stripped before dispatch, so "/say hi" runs as "say hi".
            cmd = cmd.startsWith("/") ? cmd.substring(1) : cmd;
            try {
                // CONSOLE runs with the server's command source. Any other type runs with the
                // interacting player's source and permissions.
                if (ic.getType() == InteractCommand.Type.CONSOLE) {
                    player.method_5682().method_3734().method_44252(
                            player.method_5682().method_3739(), cmd);
                } else {
                    player.method_5682().method_3734().method_44252(
                            player.method_5671(), cmd);
                }
            } catch (Exception e) {
                // A failing command only logs a warning. The remaining commands still run.
                ArceusNPCS.LOGGER.warn("[ArceusNPCS] Failed to execute interact command '{}' for player '{}': {}",
                        cmd, player.method_5477().getString(), e.getMessage());
            }
        }

        // Open NPC custom GUI if configured
        String guiJson = npc.getData().getGuiLayoutJson();
        // A null or empty layout opens no GUI. The commands above have already run.
        if (guiJson != null && !guiJson.isEmpty()) {
            NpcNetworking.sendOpenGui(player, entity, guiJson);
        }

        // Transition state
        npc.getCurrentState();
        npc.setState(NpcState.TALKING);

        entity.method_37908().method_8503().execute(() -> {
        });
    }

    /**
     * Substitute all supported variables in an interact command string.
     * Supported: {player_name}, {player.name}, {player_uuid}, {player_x}, {player_y}, {player_z},
     *   {player_level}, {player_health}, {npc_name}, {npc.name}, {npc_uuid}, {npc_x}, {npc_y}, {npc_z},
     *   and Minecraft selectors @p (player name).
     */
    public static String substituteInteractVariables(String text, class_3222 player, ServerNpc npc) {
        // Text containing neither a brace nor "@p" is returned unchanged. Null stays null.
        if (text == null || (!text.contains("{") && !text.contains("@p"))) return text;

        // Player variables
        text = text.replace("{player_name}", player.method_5477().getString());
        text = text.replace("{player.name}", player.method_5477().getString());
        text = text.replace("{player_uuid}", player.method_5845());
        // The cast truncates toward zero: an x of -3.7 becomes -3, not -4.
        text = text.replace("{player_x}", String.valueOf((int) player.method_23317()));
        text = text.replace("{player_y}", String.valueOf((int) player.method_23318()));
        text = text.replace("{player_z}", String.valueOf((int) player.method_23321()));
        text = text.replace("{player_level}", String.valueOf(player.field_7520));
        text = text.replace("{player_health}", String.valueOf((int) player.method_6032()));

        // NPC variables
        if (npc != null) {
            // With a null npc, or an npc without an entity, the matching {npc_...} placeholders
            // stay in the text literally.
            text = text.replace("{npc_name}", npc.getData().getName());
            text = text.replace("{npc.name}", npc.getData().getName());
            text = text.replace("{npc_uuid}", npc.getId().toString());
            if (npc.getEntity() != null) {
                text = text.replace("{npc_x}", String.valueOf((int) npc.getEntity().method_23317()));
                text = text.replace("{npc_y}", String.valueOf((int) npc.getEntity().method_23318()));
                text = text.replace("{npc_z}", String.valueOf((int) npc.getEntity().method_23321()));
            }
        }

        // Minecraft selector: @p → player name (most common use in NPC commands)
        text = text.replace("@p", player.method_5477().getString());

        return text;
    }

    // --- Entity binding (with fallback strategies) ---

    /**
     * Try every available strategy to find the ServerNpc that owns this entity.
     * Order:
     *   1. NPC UUID match (from entity's getNpcUuid)
     *   2. Already-bound entity instance match
     *   3. Name match (fallback safety net)
     */
    private ServerNpc findByEntity(NpcEntity entity) {
        // 1. Match by entity's NPC UUID
        UUID npcId = entity.getNpcUuid();
        if (npcId != null) {
            ServerNpc byId = npcs.get(npcId);
            if (byId != null) {
                // Re-bind if the stored entity is a different instance
                if (byId.getEntity() != entity) {
                    byId.bindEntity(entity);
                }
                return byId;
            }
        }

        // 2. Fallback: match by the bound entity instance
        for (ServerNpc npc : npcs.values()) {
            // Reached only when the entity has no id, or its id is not in the map.
            if (npc.getEntity() == entity) {
                return npc;
            }
        }

        // 3. Last resort: match entity name with NPC name (never for a stale entity of a deleted NPC)
        String entityName = entity.getNpcName();
        // Skipped for recently deleted ids, so a leftover entity of a deleted NPC cannot take over
        // a live NPC with the same name. The match is case-sensitive, unlike findByName.
        if ((npcId == null || !recentlyDeletedIds.contains(npcId)) && entityName != null && !entityName.isEmpty()) {
            for (ServerNpc npc : npcs.values()) {
                if (npc.getData().getName().equals(entityName)) {
                    npc.bindEntity(entity);
                    // Retagging the entity makes later lookups succeed at the id step.
                    entity.setNpcUuid(npc.getData().getId());
                    ArceusNPCS.LOGGER.info("[ArceusNPCS] Re-bound NPC '{}' to entity by name fallback", entityName);
                    return npc;
                }
            }
        }

        return null;
    }

    /**
     * Try to adopt an unmanaged entity by matching it to a ServerNpc.
     * Used when an entity interacts but hasn't been bound yet.
     */
    private ServerNpc tryAdoptEntity(NpcEntity entity) {
        // Look for NPC with matching UUID
        UUID npcId = entity.getNpcUuid();
        if (npcId != null) {
            ServerNpc match = npcs.get(npcId);
            if (match != null) {
                // Remove any old entity for this NPC first
                if (match.getEntity() != null && match.getEntity() != entity
                        && !match.getEntity().method_31481()) {
                    match.getEntity().method_31472();
                }
                match.bindEntity(entity);
                return match;
            }
        }

        // Look for NPC matching by entity name (never for a stale entity of a deleted NPC)
        String entityName = entity.getNpcName();
        // Same deleted-id guard as in findByEntity.
        if ((npcId == null || !recentlyDeletedIds.contains(npcId)) && entityName != null && !entityName.isEmpty()) {
            for (ServerNpc npc : npcs.values()) {
                if (npc.getData().getName().equals(entityName)) {
                    if (npc.getEntity() != null && npc.getEntity() != entity
                            && !npc.getEntity().method_31481()) {
                        npc.getEntity().method_31472();
                    }
                    npc.bindEntity(entity);
                    entity.setNpcUuid(npc.getData().getId());
                    return npc;
                }
            }
        }

        return null;
    }

    // --- Server tick ---

    public void tick(MinecraftServer server) {
        for (ServerNpc npc : npcs.values()) {
            npc.tick();
        }

        autoSaveTicks++;
        if (autoSaveTicks >= 6000) {
            autoSaveTicks = 0;
            save(server);
        }

        // Deferred orphan cleanup — every 10 seconds
        orphanCleanupTicks++;
        if (orphanCleanupTicks >= 200) {
            orphanCleanupTicks = 0;
            for (class_3218 world : server.method_3738()) {
                List<class_1297> toDiscard = new ArrayList<>();
                for (class_1297 e : world.method_27909()) {
                    if (e instanceof NpcEntity ne && !e.method_31481()) {
                        UUID npcId = ne.getNpcUuid();
                        // Untagged entities are never discarded here. They can only be bound later
                        // through the name fallback.
                        if (npcId != null) {
                            if (recentlyDeletedIds.contains(npcId)) {
                                // NPC was deliberately deleted — discard the
                                // stale entity instance.
                                toDiscard.add(ne);
                                continue;
                            }
                            // Any tagged entity whose id is not managed is discarded, including
                            // ones whose NPC is absent from the save file.
                            if (!npcs.containsKey(npcId)) {
                                ArceusNPCS.LOGGER.info("[ArceusNPCS] Discarding orphaned NpcEntity '{}' (npcUuid={})",
                                        ne.getNpcName(), npcId);
                                toDiscard.add(ne);
                            }
                        }
                    }
                }
                for (class_1297 e : toDiscard) {
                    e.method_31472();
                }
            }
        }
    }

    // --- Persistence ---

    public void save(MinecraftServer server) {
        Path savePath = server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);

        class_2487 root = new class_2487();
        class_2499 npcList = new class_2499();

        for (ServerNpc npc : npcs.values()) {
            class_2487 npcTag = npc.getData().toNbt();
            // A removed entity (e.g. its chunk unloaded) still holds its last position and world
            if (npc.getEntity() != null) {
                class_243 pos = npc.getEntity().method_19538();
                npcTag.method_10549("PosX", pos.field_1352);
                npcTag.method_10549("PosY", pos.field_1351);
                npcTag.method_10549("PosZ", pos.field_1350);
                npcTag.method_10582("Dimension", npc.getEntity().method_37908().method_27983().method_29177().toString());
            }
            npcList.add(npcTag);
        }

        root.method_10566("Npcs", npcList);
        // Written as a format marker. load does not read it.
        root.method_10569("Version", 1);

        try {
            class_2507.method_30614(root, savePath);
            ArceusNPCS.LOGGER.info("[ArceusNPCS] Saved {} NPCs to disk.", npcs.size());
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ArceusNPCS] Failed to save NPC data!", e);
        }
    }

    public void load(MinecraftServer server) {
        // Clear stale state from previous session/deletions
        recentlyDeletedIds.clear();

        Path savePath = server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);

        if (!Files.exists(savePath)) {
            ArceusNPCS.LOGGER.info("[ArceusNPCS] No saved NPC data found at: {}", savePath);
            npcs.clear();
            return;
        }

        // Clean up any stale NpcEntity instances that survived a prior session
        for (class_3218 sl : server.method_3738()) {
            List<class_1297> toRemove = new ArrayList<>();
            for (class_1297 e : sl.method_27909()) {
                if (e instanceof NpcEntity) {
                    toRemove.add(e);
                }
            }
            for (class_1297 ex : toRemove) {
                ex.method_31472();
            }
            if (!toRemove.isEmpty()) {
                ArceusNPCS.LOGGER.info("[ArceusNPCS] Removed {} orphaned NpcEntity instances from {}",
                    toRemove.size(), sl.method_27983().method_29177());
            }
        }

        try {
            class_2487 root = class_2507.method_30613(savePath, class_2505.method_53898());
            npcs.clear(); // replaced once the file is read: a read error keeps them for the next save
            class_2499 npcList = root.method_10554("Npcs", 10);

            int loaded = 0;

            for (int i = 0; i < npcList.size(); i++) {
                class_2487 npcTag = npcList.method_10602(i);
                NpcData data = NpcData.fromNbt(npcTag);

                double x = npcTag.method_10574("PosX");
                double y = npcTag.method_10574("PosY");
                double z = npcTag.method_10574("PosZ");

                // Find the correct dimension
                String dimStr = npcTag.method_10558("Dimension");
                class_3218 level = null;
                for (class_3218 sl : server.method_3738()) {
                    if (sl.method_27983().method_29177().toString().equals(dimStr)) {
                        level = sl;
                        break;
                    }
                }

                // An unknown or missing dimension falls back to this level instead of skipping the
                // NPC.
                if (level == null) {
                    level = server.method_30002();
                }

                // The saved id is reused, so entity tags written before the save still match after
                // loading.
                ServerNpc serverNpc = new ServerNpc(data.getId(), data);

                NpcEntity entity = new NpcEntity(ModEntities.NPC, level);
                entity.method_5808(x, y, z, 0.0F, 0.0F);
                entity.setNpcUuid(data.getId());
                entity.setNpcName(data.getName());
                entity.setNpcInvulnerable(data.isInvulnerable());
                entity.setCanWander(data.canWander());
                entity.setModelId(data.getModelId());
                entity.setHitboxWidth(data.getHitboxWidth());
                entity.setHitboxHeight(data.getHitboxHeight());
                // Only override skin if explicitly set
                if (data.getSkinId() != null && !data.getSkinId().isEmpty()) {
                    entity.setSkinId(data.getSkinId());
                }
                entity.setAiEnabled(data.isAiEnabled());
                entity.setNameVisible(data.isNameVisible());

                level.method_8649(entity);

                serverNpc.bindEntity(entity);
                npcs.put(data.getId(), serverNpc);
                loaded++;
            }

            ArceusNPCS.LOGGER.info("[ArceusNPCS] Loaded {} NPCs from disk.", loaded);
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ArceusNPCS] Failed to load NPC data!", e);
        }
    }

    public void shutdown(MinecraftServer server) {
        // Saving before clearing writes the last known positions to disk.
        save(server);
        npcs.clear();
    }

    /**
     * Reload all NPCs from disk.
     */
    public void reload(MinecraftServer server) {
        // Clear all current entities
        for (ServerNpc npc : npcs.values()) {
            if (npc.getEntity() != null && !npc.getEntity().method_31481()) {
                npc.getEntity().method_31472();
            }
        }
        load(server);
    }
}
