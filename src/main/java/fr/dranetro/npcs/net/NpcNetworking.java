package fr.dranetro.npcs.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.compression.CompressionUtil;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.gui.GuiPreset;
import fr.dranetro.npcs.gui.GuiPresetManager;
import fr.dranetro.npcs.gui.NpcGuiManager;
import fr.dranetro.npcs.model.BlockbenchModelData;
import fr.dranetro.npcs.model.BlockbenchModelManager;
import fr.dranetro.npcs.npc.InteractCommand;
import fr.dranetro.npcs.npc.NpcData;
import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.npc.NpcState;
import fr.dranetro.npcs.npc.ServerNpc;
import fr.dranetro.npcs.zone.MobDrop;
import fr.dranetro.npcs.zone.MobVariant;
import fr.dranetro.npcs.zone.MobZone;
import fr.dranetro.npcs.zone.MobZoneManager;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3917;
import net.minecraft.class_5218;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_747;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Canaux reseau d'ArceusNPCS.
 *
 * Declare les 27 canaux (14 C2S, 13 S2C), les enregistre via NetHelper,
 * branche les receivers serveur et fournit les senders S2C.
 * Les packets qui parlent d'un NPC portent son id NPC (getNpcUuid()),
 * pas l'UUID de l'entite.
 */
public final class NpcNetworking {

    private NpcNetworking() {}

    // ===== Canaux C2S (client -> serveur) =====
    public static final class_2960 GUI_EVENT = id("gui_event");
    public static final class_2960 NPC_ACK = id("npc_ack");
    public static final class_2960 STAFF_PANEL_ACTION = id("staff_panel_action");
    public static final class_2960 UPLOAD_MODEL = id("upload_model");
    public static final class_2960 UPLOAD_MODEL_CHUNK = id("upload_model_chunk");
    public static final class_2960 UPLOAD_MODEL_DONE = id("upload_model_done");
    public static final class_2960 REQUEST_MODEL = id("request_model");
    public static final class_2960 SAVE_GUI_PRESET = id("save_gui_preset");
    public static final class_2960 DELETE_GUI_PRESET = id("delete_gui_preset");
    public static final class_2960 ASSIGN_GUI_PRESET = id("assign_gui_preset");
    public static final class_2960 REQUEST_COMMANDS = id("request_commands");
    public static final class_2960 REQUEST_GUI_PRESETS = id("request_gui_presets");
    public static final class_2960 REQUEST_SERVER_CONFIG = id("request_server_config");
    public static final class_2960 ZONE_PANEL_ACTION = id("zone_panel_action");

    // ===== Canaux S2C (serveur -> client) =====
    public static final class_2960 SYNC_NPC_DATA = id("sync_npc_data");
    public static final class_2960 REMOVE_NPC = id("remove_npc");
    public static final class_2960 PLAY_ANIMATION = id("play_animation");
    public static final class_2960 OPEN_GUI = id("open_gui");
    public static final class_2960 SYNC_STATE = id("sync_state");
    public static final class_2960 OPEN_STAFF_PANEL = id("open_staff_panel");
    public static final class_2960 SYNC_MODEL_DATA = id("sync_model_data");
    public static final class_2960 MODEL_MANIFEST = id("model_manifest");
    public static final class_2960 SYNC_GUI_PRESETS = id("sync_gui_presets");
    public static final class_2960 SYNC_COMMANDS = id("sync_commands");
    public static final class_2960 OPEN_ZONE_PANEL = id("open_zone_panel");
    public static final class_2960 SYNC_SERVER_CONFIG = id("sync_server_config");
    public static final class_2960 OPEN_INTERACT_CMDS_SCREEN = id("open_interact_cmds_screen");

    /**
     * All channel ids share the ArceusNPCS.MOD_ID namespace.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655(ArceusNPCS.MOD_ID, path);
    }

    private static class_2540 newBuf() {
        return new class_2540(Unpooled.buffer());
    }

    // ===== Enregistrement des canaux =====

    public static void registerChannels() {
        // Any new channel constant also goes in one of these lists. The counts here (14 and 13)
        // match the class comment.
        NetHelper.registerC2SChannel(GUI_EVENT);
        NetHelper.registerC2SChannel(NPC_ACK);
        NetHelper.registerC2SChannel(STAFF_PANEL_ACTION);
        NetHelper.registerC2SChannel(UPLOAD_MODEL);
        NetHelper.registerC2SChannel(UPLOAD_MODEL_CHUNK);
        NetHelper.registerC2SChannel(UPLOAD_MODEL_DONE);
        NetHelper.registerC2SChannel(REQUEST_MODEL);
        NetHelper.registerC2SChannel(SAVE_GUI_PRESET);
        NetHelper.registerC2SChannel(DELETE_GUI_PRESET);
        NetHelper.registerC2SChannel(ASSIGN_GUI_PRESET);
        NetHelper.registerC2SChannel(REQUEST_COMMANDS);
        NetHelper.registerC2SChannel(REQUEST_GUI_PRESETS);
        NetHelper.registerC2SChannel(REQUEST_SERVER_CONFIG);
        NetHelper.registerC2SChannel(ZONE_PANEL_ACTION);

        NetHelper.registerS2CChannel(SYNC_NPC_DATA);
        NetHelper.registerS2CChannel(REMOVE_NPC);
        NetHelper.registerS2CChannel(PLAY_ANIMATION);
        NetHelper.registerS2CChannel(OPEN_GUI);
        NetHelper.registerS2CChannel(SYNC_STATE);
        NetHelper.registerS2CChannel(OPEN_STAFF_PANEL);
        NetHelper.registerS2CChannel(SYNC_MODEL_DATA);
        NetHelper.registerS2CChannel(MODEL_MANIFEST);
        NetHelper.registerS2CChannel(SYNC_GUI_PRESETS);
        NetHelper.registerS2CChannel(SYNC_COMMANDS);
        NetHelper.registerS2CChannel(OPEN_ZONE_PANEL);
        NetHelper.registerS2CChannel(SYNC_SERVER_CONFIG);
        NetHelper.registerS2CChannel(OPEN_INTERACT_CMDS_SCREEN);
    }

    // ===== Receivers C2S =====

    public static void registerServerReceivers() {
        // Upload, preset and zone receivers are registered separately by registerUploadReceiver,
        // registerPresetReceivers and registerZoneReceivers.
        NetHelper.registerServerReceiver(GUI_EVENT, NpcNetworking::handleGuiEvent);
        NetHelper.registerServerReceiver(NPC_ACK, NpcNetworking::handleNpcAck);
        NetHelper.registerServerReceiver(STAFF_PANEL_ACTION, NpcNetworking::handleStaffPanelAction);
        NetHelper.registerServerReceiver(REQUEST_MODEL, NpcNetworking::handleRequestModel);
    }

    private static void handleNpcAck(MinecraftServer server, class_3222 player, class_2540 buf) {
        // The ACK is only logged. The read order (UUID, then string) must match what the sender
        // writes.
        UUID npcId = buf.method_10790();
        String ackType = buf.method_19772();
        ArceusNPCS.LOGGER.debug("[ArceusNPCS] ACK '{}' de {} pour le NPC {}",
                ackType, player.method_5477().getString(), npcId);
    }

    // ===== Panneau staff (STAFF_PANEL_ACTION) =====

    private static void handleStaffPanelAction(MinecraftServer server, class_3222 player, class_2540 buf) {
        if (!player.method_5687(2)) return; // reserve au staff, comme /anpc panel
        // All three fields are read for every action. Global actions ignore npcId.
        String action = buf.method_19772();
        UUID npcId = buf.method_10790();
        String extra = buf.method_19772();

        // Actions globales (npcId = 0-0)
        switch (action) {
            case "refresh_panel" -> {
                sendOpenStaffPanel(player);
                return;
            }
            case "spawn" -> {
                NpcManager.getInstance().spawnNpc(player.method_51469(), extra, player.method_19538());
                sendOpenStaffPanel(player);
                return;
            }
            case "reload_models" -> {
                int count = BlockbenchModelManager.getInstance().reload(server);
                broadcastModelManifest(server);
                player.method_43496(class_2561.method_43470("§a[ANPC] §fReloaded §b" + count + "§f Blockbench models"));
                sendOpenStaffPanel(player);
                return;
            }
            case "delete_model" -> {
                // La galerie retire le modele de sa liste elle-meme
                if (BlockbenchModelManager.getInstance().deleteModel(server, extra)) {
                    broadcastModelManifest(server);
                }
                return;
            }
            case "scan_mob" -> {
                // extra is appended as is to the command text, which runs with the player's own
                // source.
                runCommand(server, player.method_5671(), "anpc scan " + extra); // meme logique que /anpc scan
                sendOpenStaffPanel(player);
                return;
            }
            default -> { }
        }

        // Actions sur un NPC
        ServerNpc npc = NpcManager.getInstance().getNpc(npcId);
        // An unknown id still gets a fresh panel, so the client drops the stale entry.
        if (npc == null) {
            sendOpenStaffPanel(player);
            return;
        }
        NpcData data = npc.getData();
        NpcEntity entity = npc.getEntity();

        switch (action) {
            // The waypoint is the player's current position.
            case "add_waypoint" -> data.addWaypoint(player.method_23317(), player.method_23318(), player.method_23321());
            case "clear_waypoints" -> {
                data.clearWaypoints();
                npc.resetPath();
            }
            case "toggle_path_loop" -> data.setLoopPath(!data.isLoopPath());
            case "rename" -> {
                data.setName(extra);
                // The data is always updated; the entity only when one exists.
                if (entity != null) entity.setNpcName(extra);
            }
            case "set_skin" -> npc.setSkin(extra);
            case "set_model" -> npc.setModel(extra);
            case "tp_to_npc" -> {
                if (entity != null && entity.method_37908() instanceof class_3218 world) {
                    player.method_14251(world, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                            player.method_36454(), player.method_36455());
                }
            }
            case "tp_npc_here" -> {
                if (entity != null) entity.method_5859(player.method_23317(), player.method_23318(), player.method_23321());
            }
            case "set_state" -> npc.setState(NpcState.fromString(extra));
            case "toggle_wander" -> {
                boolean wander = !data.canWander();
                data.setCanWander(wander);
                if (entity != null) entity.setCanWander(wander);
            }
            case "toggle_ai" -> npc.setAiEnabled(!data.isAiEnabled());
            case "toggle_name_visible" -> {
                boolean visible = !data.isNameVisible();
                data.setNameVisible(visible);
                if (entity != null) entity.setNameVisible(visible);
            }
            case "play_anim" -> npc.playAnimation(extra);
            case "remove" -> {
                NpcManager.getInstance().removeNpc(npc.getId(), server);
                // Removal is saved at once. The other actions here do not call save.
                NpcManager.getInstance().save(server);
            }
            case "set_hitbox" -> {
                // extra is "width,height", for example "0.6,1.8".
                String[] parts = extra.split(",");
                data.setHitboxWidth(Float.parseFloat(parts[0]));
                data.setHitboxHeight(Float.parseFloat(parts[1]));
                if (entity != null) {
                    entity.setHitboxWidth(data.getHitboxWidth());
                    entity.setHitboxHeight(data.getHitboxHeight());
                }
            }
            case "set_rotation" -> {
                // Rotation lives only on the entity and is not stored in the data; the staff panel
                // sends 0 when there is no entity.
                if (entity != null) entity.setModelRotation(Float.parseFloat(extra));
            }
            // Ecran des commandes d'interaction : il attend sa propre liste a jour
            case "open_interact_cmds" -> sendOpenInteractCmdsScreen(player, npc);
            case "add_interact_cmd" -> {
                // Format is "TYPE|command", split at the first '|' only. So "PLAYER|say a|b" gives
                // the command "say a|b". Without '|' the whole text is the command and the type is
                // "PLAYER".
                int sep = extra.indexOf('|');
                String type = sep >= 0 ? extra.substring(0, sep) : "PLAYER";
                String cmd = sep >= 0 ? extra.substring(sep + 1) : extra;
                data.addInteractCommand(new InteractCommand(InteractCommand.Type.fromString(type), cmd));
                sendOpenInteractCmdsScreen(player, npc);
            }
            case "remove_interact_cmd" -> {
                // Index 0-based (NpcInteractCmdsScreen)
                data.removeInteractCommand(Integer.parseInt(extra));
                sendOpenInteractCmdsScreen(player, npc);
            }
            case "clear_interact_cmds" -> {
                data.clearInteractCommands();
                sendOpenInteractCmdsScreen(player, npc);
            }
            default -> ArceusNPCS.LOGGER.warn("[ArceusNPCS] Action du panneau staff inconnue: {}", action);
        }
        // Apres un changement, le client attend un panneau a jour
        if (!action.contains("interact_cmd")) sendOpenStaffPanel(player);
    }

    // ===== Senders NPC (S2C) =====

    /** Envoie le paquet a chaque joueur du monde de l'entite. */
    private static void sendToWorld(NpcEntity entity, class_2960 channel, class_2540 buf) {
        // Nothing is sent when the entity is not in a class_3218 world.
        if (entity.method_37908() instanceof class_3218 world) {
            for (class_3222 player : world.method_18456()) {
                NetHelper.send(player, channel, buf);
            }
        }
    }

    public static void sendSyncNpcData(NpcEntity entity, NpcData data) {
        class_2540 buf = newBuf();
        // Entity id first, then the data. The reader must follow the same order.
        buf.method_53002(entity.method_5628());
        data.writeToBuf(buf);
        sendToWorld(entity, SYNC_NPC_DATA, buf);
    }

    public static void sendRemoveNpc(NpcEntity entity) {
        class_2540 buf = newBuf();
        // Carries both the NPC id and the entity id.
        buf.method_10797(entity.getNpcUuid());
        buf.method_53002(entity.method_5628());
        sendToWorld(entity, REMOVE_NPC, buf);
    }

    public static void sendPlayAnimation(NpcEntity entity, String animationId) {
        class_2540 buf = newBuf();
        buf.method_53002(entity.method_5628());
        buf.method_10814(animationId);
        // A fixed 1.0f follows the animation id.
        buf.method_52941(1.0f);
        sendToWorld(entity, PLAY_ANIMATION, buf);
    }

    public static void sendSyncState(NpcEntity entity, NpcState state) {
        class_2540 buf = newBuf();
        buf.method_53002(entity.method_5628());
        buf.method_10814(state.name());
        sendToWorld(entity, SYNC_STATE, buf);
    }

    public static void sendOpenGui(class_3222 player, NpcEntity entity, String layoutJson) {
        byte[] raw = layoutJson.getBytes(StandardCharsets.UTF_8);
        byte[] compressed = CompressionUtil.compress(raw);
        class_2540 buf = newBuf();
        buf.method_53002(entity.method_5628());
        buf.method_10797(entity.getNpcUuid());
        buf.method_10814(entity.getNpcName());
        // The flag compares references: it is true only when compress returned a new array rather
        // than raw itself.
        buf.method_52964(compressed != raw);
        buf.method_10813(compressed);
        NetHelper.send(player, OPEN_GUI, buf);
        // Replaces the previous entry, so only the latest GUI sent to this player can have its
        // actions executed.
        OPEN_GUIS.put(player.method_5667(), Map.entry(entity.getNpcUuid(), layoutJson));
    }

    public static void sendOpenStaffPanel(class_3222 player) {
        // The list is copied before sorting so the manager's collection is not reordered.
        List<ServerNpc> npcs = new ArrayList<>(NpcManager.getInstance().getAllNpcs());
        npcs.sort(Comparator.comparing(n -> n.getData().getName(), String.CASE_INSENSITIVE_ORDER));

        class_2540 buf = newBuf();
        buf.method_53002(npcs.size());
        for (ServerNpc npc : npcs) {
            NpcData data = npc.getData();
            NpcEntity entity = npc.getEntity();
            // Position and dimension are sent only for a loaded entity. Otherwise they are 0,0,0
            // and "".
            boolean loaded = entity != null && !entity.method_31481();
            buf.method_10797(npc.getId());
            buf.method_10814(data.getName());
            buf.method_10814(data.getSkinId());
            buf.method_10814(data.getModelId());
            buf.method_10814(npc.getCurrentState().name());
            buf.method_52964(data.isInvulnerable());
            buf.method_52964(data.canWander());
            buf.method_52964(data.isAiEnabled());
            buf.method_52964(data.isNameVisible());
            buf.method_52941(data.getHitboxWidth());
            buf.method_52941(data.getHitboxHeight());
            // La rotation du modele n'existe que sur l'entite
            buf.method_52941(entity != null ? entity.getModelRotation() : 0.0f);
            buf.method_52940(loaded ? entity.method_23317() : 0.0);
            buf.method_52940(loaded ? entity.method_23318() : 0.0);
            buf.method_52940(loaded ? entity.method_23321() : 0.0);
            buf.method_10814(loaded ? entity.method_37908().method_27983().method_29177().toString() : "");
        }

        // Jamais vide : le client cycle avec % sur ces deux listes
        List<String> models = new ArrayList<>();
        // "player" is always first, so the models list is never empty even with no loaded models.
        models.add("player");
        models.addAll(sortedModelIds());
        buf.method_53002(models.size());
        for (String model : models) {
            buf.method_10814(model);
        }

        // States go in enum declaration order.
        NpcState[] states = NpcState.values();
        buf.method_53002(states.length);
        for (NpcState state : states) {
            buf.method_10814(state.name());
        }

        NetHelper.send(player, OPEN_STAFF_PANEL, buf);
    }

    public static void sendOpenInteractCmdsScreen(class_3222 player, ServerNpc npc) {
        List<InteractCommand> cmds = npc.getData().getInteractCommands();
        class_2540 buf = newBuf();
        buf.method_10797(npc.getId());
        buf.method_10814(npc.getData().getName());
        buf.method_53002(cmds.size());
        for (InteractCommand ic : cmds) {
            ic.writeToBuf(buf);
        }
        NetHelper.send(player, OPEN_INTERACT_CMDS_SCREEN, buf);
    }

    public static void sendOpenZonePanel(class_3222 player) {
        List<MobZone> zones = new ArrayList<>(MobZoneManager.getInstance().getAllZones());
        // Zones are sorted by id, so the panel order does not depend on the manager's map.
        zones.sort(Comparator.comparing(MobZone::getId));

        class_2540 buf = newBuf();
        buf.method_53002(zones.size());
        for (MobZone zone : zones) {
            buf.method_10814(zone.getId());
            buf.method_53002(zone.getMinX());
            buf.method_53002(zone.getMinY());
            buf.method_53002(zone.getMinZ());
            buf.method_53002(zone.getMaxX());
            buf.method_53002(zone.getMaxY());
            buf.method_53002(zone.getMaxZ());
            buf.method_10814(zone.getDimension());
            buf.method_53002(zone.getSpawnDelayTicks());
            buf.method_53002(zone.getMaxAliveMobs());
            buf.method_52964(zone.isEnabled());
            // Only the number of active mobs is sent, not their ids.
            buf.method_53002(zone.getActiveMobIds().size());

            // Variants come first, then drops. Field order inside each must mirror the client
            // reader.
            buf.method_53002(zone.getVariants().size());
            for (MobVariant v : zone.getVariants()) {
                buf.method_10814(v.getName());
                buf.method_52940(v.getDamage());
                buf.method_52940(v.getSpeed());
                buf.method_52940(v.getHealth());
                buf.method_52940(v.getTrackingRange());
                buf.method_10814(v.getSkinId());
                buf.method_10814(v.getModelId());
                buf.method_52941(v.getHitboxWidth());
                buf.method_52941(v.getHitboxHeight());
                buf.method_10814(v.getWalkAnim());
                buf.method_10814(v.getAttackAnim());
            }

            buf.method_53002(zone.getDrops().size());
            for (MobDrop d : zone.getDrops()) {
                buf.method_10814(d.getItemId());
                buf.method_53002(d.getMinCount());
                buf.method_53002(d.getMaxCount());
                buf.method_52941(d.getChance());
            }
        }
        NetHelper.send(player, OPEN_ZONE_PANEL, buf);
    }

    // ===== Modeles =====

    private static final String MODELS_DIR = "anpc_models";

    // Morceaux d'upload en cours : "<uuid joueur>:<modelId>" -> index -> octets
    private static final Map<String, TreeMap<Integer, byte[]>> UPLOADS = new ConcurrentHashMap<>();
    // Au plus 16 Mo par envoi : SYNC_MODEL_DATA renvoie le modele aux clients en un seul paquet (RawPayload, 16 Mo)
    private static final long MAX_UPLOAD_BYTES = RawPayload.MAX_PAYLOAD_SIZE;

    public static void registerUploadReceiver() {
        NetHelper.registerServerReceiver(UPLOAD_MODEL_CHUNK, NpcNetworking::handleUploadChunk);
        NetHelper.registerServerReceiver(UPLOAD_MODEL_DONE, NpcNetworking::handleUploadDone);
    }

    private static void handleUploadChunk(MinecraftServer server, class_3222 player, class_2540 buf) {
        if (!player.method_5687(2)) return; // l'upload est un outil du panneau staff
        // The id is limited to 64 chars. The key holds the player UUID and the model id, so two
        // staff uploading the same id never mix chunks.
        String modelId = buf.method_10800(64);
        int chunkIndex = buf.readInt();
        byte[] chunk = buf.method_10795();
        String key = player.method_5845() + ":" + modelId;
        if (chunkIndex == 0) {
            // Nouvel envoi : on oublie un envoi precedent interrompu
            UPLOADS.put(key, new TreeMap<>());
        }
        TreeMap<Integer, byte[]> chunks = UPLOADS.get(key);
        if (chunks == null) return; // pas d'envoi en cours (abandonne : trop gros)
        // A repeated index overwrites the earlier chunk. The TreeMap orders chunks by index, so
        // arrival order does not matter.
        chunks.put(chunkIndex, chunk);
        // The total is recomputed on each chunk. Going over the limit drops the whole upload, and
        // later chunks are ignored until a new chunk 0.
        if (chunks.values().stream().mapToLong(c -> c.length).sum() > MAX_UPLOAD_BYTES) {
            UPLOADS.remove(key);
            player.method_43496(class_2561.method_43470("§c[ANPC] §fUpload of §d" + modelId + "§f failed: too big"));
        }
    }

    private static void handleUploadDone(MinecraftServer server, class_3222 player, class_2540 buf) {
        if (!player.method_5687(2)) return;
        String rawId = buf.method_10800(64);
        // remove(), not get(), so a second DONE for the same upload finds nothing.
        TreeMap<Integer, byte[]> chunks = UPLOADS.remove(player.method_5845() + ":" + rawId);
        if (chunks == null) return;

        // Reassemblage des morceaux dans l'ordre
        int total = 0;
        // total stays within MAX_UPLOAD_BYTES because every chunk was checked on arrival. Example:
        // chunks of 1000, 1000 and 500 bytes give 2500, copied in index order.
        for (byte[] c : chunks.values()) total += c.length;
        byte[] full = new byte[total];
        int offset = 0;
        for (byte[] c : chunks.values()) {
            System.arraycopy(c, 0, full, offset, c.length);
            offset += c.length;
        }

        // Charge utile : [bool geo][byte[] geo]? [bool tex][byte[] tex]? [bool anim][byte[] anim]?
        class_2540 inner = new class_2540(Unpooled.wrappedBuffer(full));
        // The three reads must stay in this order. Each part is optional and goes through
        // smartDecompress.
        byte[] geo = inner.readBoolean() ? CompressionUtil.smartDecompress(inner.method_10795()) : null;
        byte[] tex = inner.readBoolean() ? CompressionUtil.smartDecompress(inner.method_10795()) : null;
        byte[] anim = inner.readBoolean() ? CompressionUtil.smartDecompress(inner.method_10795()) : null;

        // Meme forme d'id que BlockbenchModelManager pour les .bbmodel
        String modelId = BlockbenchModelManager.toModelId(rawId);
        // Files go under MODELS_DIR/<modelId> inside the directory given by method_27050.
        Path modelDir = server.method_27050(class_5218.field_24188).resolve(MODELS_DIR).resolve(modelId);
        try {
            Files.createDirectories(modelDir);
            if (geo != null) {
                // Un ancien .bbmodel serait re-extrait par-dessus la nouvelle geometrie
                try (DirectoryStream<Path> old = Files.newDirectoryStream(modelDir, "*.bbmodel")) {
                    for (Path f : old) Files.deleteIfExists(f);
                }
                // Blockbench JSON is stored as <modelId>.bbmodel; anything else as model.geo.json.
                if (isBbmodel(geo)) {
                    Files.write(modelDir.resolve(modelId + ".bbmodel"), geo);
                } else {
                    Files.write(modelDir.resolve("model.geo.json"), geo);
                }
            }
            // Texture and animations are written only when sent. A part left out keeps its
            // previous file.
            if (tex != null) Files.write(modelDir.resolve("texture.png"), tex);
            if (anim != null) Files.write(modelDir.resolve("animations.json"), anim);
        } catch (IOException e) {
            ArceusNPCS.LOGGER.error("[ArceusNPCS] Failed to store uploaded model '{}'", modelId, e);
            player.method_43496(class_2561.method_43470("§c[ANPC] §fUpload of §d" + modelId + "§f failed: " + e.getMessage()));
            return;
        }

        // The reload runs after the files are written, so hasModel below sees the new model.
        int count = BlockbenchModelManager.getInstance().reload(server);
        ArceusNPCS.LOGGER.info("[ArceusNPCS] Model '{}' uploaded by {} ({} bytes), {} models loaded",
                modelId, player.method_5477().getString(), total, count);
        broadcastModelManifest(server);
        // Les clients qui ont deja ce modele ne le redemandent pas : on leur pousse la nouvelle version
        for (class_3222 p : server.method_3760().method_14571()) {
            sendModelData(p, modelId);
        }
        player.method_43496(class_2561.method_43470("§a[ANPC] §fModel §d" + modelId + "§f uploaded"
                + (BlockbenchModelManager.getInstance().hasModel(modelId) ? "" : " §c(not loaded: model.geo.json missing)")));
    }

    /**
     * True only for a top-level JSON object holding both "meta" and "elements". Text that is not
     * JSON, or not an object, gives false.
     */
    private static boolean isBbmodel(byte[] geo) {
        try {
            JsonObject root = new Gson().fromJson(new String(geo, StandardCharsets.UTF_8), JsonObject.class);
            return root != null && root.has("meta") && root.has("elements");
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void handleRequestModel(MinecraftServer server, class_3222 player, class_2540 buf) {
        // Toujours repondre, meme pour un id inconnu : sinon la file du client reste bloquee
        sendModelData(player, buf.method_10800(64));
    }

    public static void sendModelData(class_3222 player, String modelId) {
        BlockbenchModelData data = BlockbenchModelManager.getInstance().getModel(modelId);
        class_2540 buf = newBuf();
        buf.method_10814(modelId);
        // For an unknown id all three flags are false and the name count is 0. A reply is still
        // sent.
        byte[] geo = data != null ? data.getGeoJson() : null;
        byte[] tex = data != null ? data.getTextureBytes() : null;
        byte[] anim = data != null ? data.getAnimJson() : null;
        buf.method_52964(geo != null);
        if (geo != null) buf.method_10813(CompressionUtil.compress(geo));
        // La texture part en PNG brut : le client ne la decompresse pas
        buf.method_52964(tex != null);
        if (tex != null) buf.method_10813(tex);
        buf.method_52964(anim != null);
        if (anim != null) buf.method_10813(CompressionUtil.compress(anim));
        List<String> animNames = data != null ? data.getAnimationNames() : List.of();
        buf.method_53002(animNames.size());
        for (String name : animNames) {
            buf.method_10814(name);
        }
        NetHelper.send(player, SYNC_MODEL_DATA, buf);
    }

    private static List<String> sortedModelIds() {
        List<String> ids = new ArrayList<>(BlockbenchModelManager.getInstance().getAvailableModelIds());
        // Natural String order.
        ids.sort(null);
        return ids;
    }

    public static void sendModelManifest(class_3222 player) {
        List<String> ids = sortedModelIds();
        class_2540 buf = newBuf();
        buf.method_53002(ids.size());
        for (String id : ids) {
            buf.method_10814(id);
        }
        NetHelper.send(player, MODEL_MANIFEST, buf);
    }

    public static void broadcastModelManifest(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            sendModelManifest(player);
        }
    }

    // ===== GUI (GUI_EVENT) =====

    /** Dernier GUI envoye a chaque joueur : joueur -> (id NPC, layout JSON). Seules ses actions sont executees. */
    private static final Map<UUID, Map.Entry<UUID, String>> OPEN_GUIS = new ConcurrentHashMap<>();

    /**
     * Execute une action de bouton envoyee par NpcGuiScreen :
     * uuid npcUuid, str actionType, str data (+ str condition, str conditionValue pour les actions de bouton).
     */
    private static void handleGuiEvent(MinecraftServer server, class_3222 player, class_2540 buf) {
        UUID npcUuid = buf.method_10790();
        String actionType = buf.method_19772();
        String data = buf.method_19772();
        // Events without the two trailing strings get "" for both.
        String condition = buf.isReadable() ? buf.method_19772() : "";
        String conditionValue = buf.isReadable() ? buf.method_19772().trim() : "";

        // Close is handled before the NPC lookup and forgets the open GUI, so later actions from
        // it are ignored.
        if ("close".equals(actionType)) {
            NpcGuiManager.getInstance().onGuiClosed(player);
            OPEN_GUIS.remove(player.method_5667());
            return;
        }

        ServerNpc npc = NpcManager.getInstance().getNpc(npcUuid);
        if (npc == null) {
            ArceusNPCS.LOGGER.warn("[ANPC] GUI event '{}' for unknown NPC {}", actionType, npcUuid);
            return;
        }

        Map.Entry<UUID, String> open = OPEN_GUIS.get(player.method_5667());
        try {
            // The action must appear in the GUI last sent to this player, for this same NPC.
            // Otherwise it is dropped without a message.
            if (open == null || !open.getKey().equals(npcUuid)
                    || !guiHolds(open.getValue(), actionType, data, condition, conditionValue)) return;
            // The condition is evaluated again on the server. A false result drops the action
            // without a message.
            if (!conditionHolds(server, player, npc, condition, conditionValue)) return;
            switch (actionType) {
                case "run_command" -> runCommand(server, player.method_5671(),
                        NpcManager.substituteInteractVariables(data, player, npc));
                case "run_command_server" -> runCommand(server, server.method_3739(),
                        NpcManager.substituteInteractVariables(data, player, npc));
                case "send_message" -> player.method_43496(class_2561.method_43470(
                        colorize(NpcManager.substituteInteractVariables(data, player, npc))));
                case "change_state" -> npc.setState(NpcState.fromString(data.trim()));
                case "play_sound" -> player.method_17356(
                        class_3414.method_47908(class_2960.method_60654(data.trim())), class_3419.field_15250, 1.0F, 1.0F);
                case "open_url" -> player.method_43496(class_2561.method_43470(data.trim())
                        .method_10862(class_2583.field_24360.method_30938(true)
                                .method_10958(new class_2558(class_2558.class_2559.field_11749, data.trim()))));
                // All three names open a preset by id.
                case "open_preset", "open_dialogue", "continue" -> openPreset(player, npc, data.trim());
                case "give_item" -> giveStack(player, parseStack(data));
                case "teleport_player" -> {
                    // "x,y,z", for example "100, 64, -20"; each part is trimmed.
                    String[] xyz = data.split(",");
                    player.method_5859(Double.parseDouble(xyz[0].trim()), Double.parseDouble(xyz[1].trim()),
                            Double.parseDouble(xyz[2].trim()));
                }
                case "show_title" -> {
                    String text = colorize(NpcManager.substituteInteractVariables(data, player, npc));
                    // "Title||Subtitle" splits at the first "||"; without it the subtitle is "".
                    int sep = text.indexOf("||");
                    String title = sep >= 0 ? text.substring(0, sep) : text;
                    String subtitle = sep >= 0 ? text.substring(sep + 2) : "";
                    player.field_13987.method_14364(new class_5903(class_2561.method_43470(subtitle)));
                    player.field_13987.method_14364(new class_5904(class_2561.method_43470(title)));
                }
                case "npc_anim" -> npc.playAnimation(data.trim());
                case "set_score" -> {
                    // "objective:value" splits at the last ':', so the objective name may itself
                    // contain ':'. Example: "coins:5". A missing ':' makes substring throw, which
                    // the catch below logs.
                    int sep = data.lastIndexOf(':');
                    String objectiveName = data.substring(0, sep).trim();
                    int value = Integer.parseInt(data.substring(sep + 1).trim());
                    class_269 scoreboard = server.method_3845();
                    class_266 objective = scoreboard.method_1170(objectiveName);
                    if (objective == null) {
                        player.method_43496(class_2561.method_43470("§c[ANPC] §fUnknown objective: §e" + objectiveName));
                    } else {
                        scoreboard.method_1180(player, objective).method_55410(value);
                    }
                }
                case "read_config" -> sendServerConfig(player, data.trim());
                case "open_inventory" -> openInventory(player, npc, data.trim());
                case "consume_item" -> {
                    class_1799 wanted = parseStack(data);
                    // Items are taken only when the player holds enough in total; removeItem may
                    // spread the removal over several stacks.
                    if (countItem(player, wanted.method_7909()) >= wanted.method_7947()) {
                        removeItem(player, wanted.method_7909(), wanted.method_7947());
                    } else {
                        player.method_43496(class_2561.method_43470("§c[ANPC] §fYou need §e" + wanted.method_7947()
                                + "x " + class_7923.field_41178.method_10221(wanted.method_7909())));
                    }
                }
                case "check_inventory" -> {
                    class_1799 wanted = parseStack(data);
                    int has = countItem(player, wanted.method_7909());
                    String itemName = class_7923.field_41178.method_10221(wanted.method_7909()).toString();
                    player.method_43496(class_2561.method_43470(has >= wanted.method_7947()
                            ? "§a[ANPC] §fYou have §e" + has + "x " + itemName
                            : "§c[ANPC] §fYou need §e" + wanted.method_7947() + "x " + itemName + " §f(you have " + has + ")"));
                }
                case "text_input" -> ArceusNPCS.LOGGER.info("[ANPC] Player '{}' entered in NPC '{}' input {}",
                        player.method_5477().getString(), npc.getData().getName(), data);
                case "buy" -> buy(player, data);
                default -> ArceusNPCS.LOGGER.warn("[ANPC] Unknown GUI action '{}' ({})", actionType, data);
            }
        } catch (Exception e) {
            ArceusNPCS.LOGGER.warn("[ANPC] GUI action '{}' with data '{}' failed: {}", actionType, data, e.toString());
        }
    }

    /** Vrai si le GUI envoye porte l'action, telle que NpcGuiScreen l'envoie : bouton, objet a donner, champ de saisie. */
    private static boolean guiHolds(String layoutJson, String type, String data, String condition, String value) {
        // The layout must hold an "elements" array.
        for (JsonElement e : JsonParser.parseString(layoutJson).getAsJsonObject().getAsJsonArray("elements")) {
            JsonObject el = e.getAsJsonObject();
            // text_input data must start with "<nodeId>:".
            if (type.equals("text_input") && "text_input".equals(str(el, "type")) && data.startsWith(str(el, "nodeId") + ":")) return true;
            // give_item data is "<itemId> <count>", with the count defaulting to 1, for example
            // "minecraft:diamond 1".
            if (type.equals("give_item") && el.has("giveItem") && el.get("giveItem").getAsBoolean()
                    && data.equals(str(el, "itemId") + " " + (el.has("itemCount") ? el.get("itemCount").getAsInt() : 1))) return true;
            // Elements without "actions" match only events with no condition.
            if (!el.has("actions") && type.equals(str(el, "action")) && data.equals(str(el, "payload")) && condition.isEmpty()) return true;
            for (JsonElement a : el.has("actions") ? el.getAsJsonArray("actions") : new JsonArray()) {
                JsonObject act = a.getAsJsonObject();
                // conditionValue is trimmed on both sides, matching the trim applied when it was
                // read.
                if (type.equals(str(act, "type")) && data.equals(str(act, "data")) && condition.equals(str(act, "condition"))
                        && value.equals(str(act, "conditionValue").trim())) return true;
            }
        }
        return false;
    }

    private static String str(JsonObject obj, String key) {
        // A missing key reads as "".
        return obj.has(key) ? obj.get(key).getAsString() : "";
    }

    /** Condition d'une action (NodeAction) : aucune, niveau de permission, etat du NPC, objet ou score du joueur. */
    private static boolean conditionHolds(MinecraftServer server, class_3222 player, ServerNpc npc, String condition, String value) {
        return switch (condition) {
            // value is parsed as an int permission level.
            case "has_permission" -> player.method_5687(Integer.parseInt(value));
            // State names are compared ignoring case.
            case "npc_state" -> npc.getCurrentState().name().equalsIgnoreCase(value);
            case "has_item" -> {
                class_1799 wanted = parseStack(value);
                // An empty stack never satisfies the condition.
                yield !wanted.method_7960() && countItem(player, wanted.method_7909()) >= wanted.method_7947();
            }
            case "score_gte" -> {
                // "objective:min", for example "kills:10", passes at 10 or more.
                int sep = value.lastIndexOf(':');
                class_266 objective = server.method_3845().method_1170(value.substring(0, sep).trim());
                yield objective != null && server.method_3845().method_1180(player, objective).method_55409()
                        >= Integer.parseInt(value.substring(sep + 1).trim());
            }
            // An empty or unknown condition always passes.
            default -> true;
        };
    }

    private static void runCommand(MinecraftServer server, class_2168 source, String cmd) {
        cmd = cmd.trim();
        // One leading "/" is removed, so "/give" and "give" run the same.
        server.method_3734().method_44252(source, cmd.startsWith("/") ? cmd.substring(1) : cmd);
    }

    /** Codes couleur "&a" -> "§a". */
    private static String colorize(String text) {
        // Only the listed codes convert: "&a" becomes "§a", and "&z" is left unchanged.
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /** open_preset / open_dialogue / continue : ouvre le preset nomme (continue sans preset : fin du dialogue). */
    private static void openPreset(class_3222 player, ServerNpc npc, String presetId) {
        if (presetId.isEmpty()) return;
        GuiPreset preset = GuiPresetManager.getInstance().getPreset(presetId);
        if (preset == null) {
            ArceusNPCS.LOGGER.warn("[ANPC] GUI preset '{}' not found", presetId);
            return;
        }
        // Without an entity nothing opens, since sendOpenGui needs its ids.
        if (npc.getEntity() != null) {
            sendOpenGui(player, npc.getEntity(), preset.toRuntimeJson(npc.getData().getName()));
        }
    }

    /** Contenus des inventaires ouverts par open_inventory : joueur -> id ("3x9", "6x9" ou id libre). */
    private static final Map<UUID, Map<String, class_1277>> GUI_INVENTORIES = new HashMap<>();

    /** open_inventory : coffre de 3 ou 6 rangees propre au joueur, garde tant que le serveur tourne. */
    private static void openInventory(class_3222 player, ServerNpc npc, String invId) {
        // Any id starting with "6" gives 6 rows; anything else gives 3. "6x9" gives 54 slots and
        // "shop" gives 27.
        int rows = invId.startsWith("6") ? 6 : 3;
        // Keyed by player and id, so the same id reopens the same contents. The row count comes
        // from the id, so a stored inventory always matches the rows computed for it.
        class_1277 inventory = GUI_INVENTORIES.computeIfAbsent(player.method_5667(), k -> new HashMap<>())
                .computeIfAbsent(invId, k -> new class_1277(rows * 9));
        player.method_17355(new class_747((syncId, playerInventory, p) -> new class_1707(
                rows == 6 ? class_3917.field_17327 : class_3917.field_17326, syncId, playerInventory, inventory, rows),
                class_2561.method_43470(npc.getData().getName())));
    }

    /** "minecraft:diamond 5" -> stack (quantite 1 par defaut). */
    private static class_1799 parseStack(String data) {
        // Splits on whitespace: "minecraft:diamond 5" gives 5 items, "minecraft:diamond" gives 1.
        String[] parts = data.trim().split("\\s+");
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(parts[0]));
        int count = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        return new class_1799(item, count);
    }

    private static void giveStack(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) return;
        player.method_31548().method_7394(stack);
        // Whatever method_7394 leaves in the stack goes to method_7328.
        if (!stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }

    private static int countItem(class_3222 player, class_1792 item) {
        int found = 0;
        // Only the field_7547 slots are counted; removeItem walks the same slots.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (!stack.method_7960() && stack.method_31574(item)) found += stack.method_7947();
        }
        return found;
    }

    private static void removeItem(class_3222 player, class_1792 item, int count) {
        for (class_1799 stack : player.method_31548().field_7547) {
            // Stops once the requested count is taken, shrinking stacks in slot order.
            if (count <= 0) break;
            if (!stack.method_7960() && stack.method_31574(item)) {
                int taken = Math.min(count, stack.method_7947());
                stack.method_7934(taken);
                count -= taken;
            }
        }
    }

    /** Bouton "buy" du shop : {"item":"diamond_sword","price":10}, paye en emeraudes. */
    private static void buy(class_3222 player, String data) {
        JsonObject obj = JsonParser.parseString(data).getAsJsonObject();
        String itemId = obj.get("item").getAsString();
        // The price defaults to 0.
        int price = obj.has("price") ? obj.get("price").getAsInt() : 0;
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        // The check comes before removal, so nothing is taken when the player is short.
        if (countItem(player, class_1802.field_8687) < price) {
            player.method_43496(class_2561.method_43470("§c[ANPC] §fYou need §e" + price + " emeralds§f to buy §e" + itemId));
            return;
        }
        removeItem(player, class_1802.field_8687, price);
        giveStack(player, new class_1799(item, 1));
        player.method_43496(class_2561.method_43470("§a[ANPC] §fYou bought §e" + itemId + "§f for §a" + price + " emeralds"));
    }

    /** SYNC_SERVER_CONFIG : str filename, bool compresse, byte[] contenu (fichier relatif au dossier du jeu). */
    public static void sendServerConfig(class_3222 player, String filename) {
        Path gameDir = FabricLoader.getInstance().getGameDir().toAbsolutePath().normalize();
        // After normalize, a name like "../x" falls outside gameDir and is dropped without a
        // reply; "config/x.json" passes.
        Path file = gameDir.resolve(filename).normalize();
        if (!file.startsWith(gameDir)) return; // le fichier reste dans le dossier du jeu
        byte[] raw;
        try {
            raw = Files.readAllBytes(file);
        } catch (IOException e) {
            ArceusNPCS.LOGGER.warn("[ANPC] Could not read config '{}': {}", filename, e.toString());
            return;
        }
        byte[] compressed = CompressionUtil.compress(raw);
        class_2540 buf = newBuf();
        // The filename is written with a 512-char cap.
        buf.method_10788(filename, 512);
        buf.method_52964(compressed != raw);
        buf.method_10813(compressed);
        NetHelper.send(player, SYNC_SERVER_CONFIG, buf);
    }

    // ===== Fin GUI =====

    // ===== Presets =====

    public static void registerPresetReceivers() {
        // Reading presets has no permission check; the edit channels below do.
        NetHelper.registerServerReceiver(REQUEST_GUI_PRESETS, (server, player, buf) -> sendGuiPresets(player));

        // Editer, supprimer ou assigner un preset : reserve au staff (l'editeur s'ouvre depuis /anpc panel)
        NetHelper.registerServerReceiver(SAVE_GUI_PRESET, (server, player, buf) -> {
            if (!player.method_5687(2)) return;
            GuiPreset preset = GuiPreset.fromJson(buf.method_19772());
            GuiPresetManager.getInstance().updatePreset(preset);
            sendGuiPresets(player);
        });

        NetHelper.registerServerReceiver(DELETE_GUI_PRESET, (server, player, buf) -> {
            if (!player.method_5687(2)) return;
            String presetId = buf.method_19772();
            GuiPresetManager.getInstance().deletePreset(presetId);
            sendGuiPresets(player);
        });

        NetHelper.registerServerReceiver(ASSIGN_GUI_PRESET, (server, player, buf) -> {
            if (!player.method_5687(2)) return;
            UUID npcId = buf.method_10790();
            String presetId = buf.method_19772();
            ServerNpc npc = NpcManager.getInstance().getNpc(npcId);
            GuiPreset preset = GuiPresetManager.getInstance().getPreset(presetId);
            if (npc != null && (preset != null || presetId.isEmpty())) { // "" efface, id inconnu : rien
                NpcGuiManager.getInstance().setGuiLayout(npc,
                        preset != null ? preset.toRuntimeJson(npc.getData().getName()) : "");
            }
            sendGuiPresets(player);
        });

        NetHelper.registerServerReceiver(REQUEST_COMMANDS, (server, player, buf) -> sendCommands(server, player));
    }

    /** SYNC_GUI_PRESETS : bool compresse, byte[] tableau JSON des GuiPreset.toJson(). */
    public static void sendGuiPresets(class_3222 player) {
        JsonArray arr = new JsonArray();
        for (GuiPreset preset : GuiPresetManager.getInstance().getPresetsSorted()) {
            arr.add(JsonParser.parseString(preset.toJson()));
        }
        byte[] raw = arr.toString().getBytes(StandardCharsets.UTF_8);
        byte[] compressed = CompressionUtil.compress(raw);
        class_2540 buf = newBuf();
        buf.method_52964(compressed != raw);
        buf.method_10813(compressed);
        NetHelper.send(player, SYNC_GUI_PRESETS, buf);
    }

    /** SYNC_COMMANDS : int n, puis n commandes sans "/" ("give", "anpc spawn", ...). */
    public static void sendCommands(MinecraftServer server, class_3222 player) {
        List<String> commands = new ArrayList<>();
        // Lists top-level names plus their direct literal children, for example "anpc" and "anpc
        // spawn". Argument nodes and deeper levels are left out.
        for (CommandNode<class_2168> root : server.method_3734().method_9235().getRoot().getChildren()) {
            commands.add(root.getName());
            for (CommandNode<class_2168> child : root.getChildren()) {
                if (child instanceof LiteralCommandNode) {
                    commands.add(root.getName() + " " + child.getName());
                }
            }
        }
        class_2540 buf = newBuf();
        buf.method_53002(commands.size());
        for (String command : commands) {
            buf.method_10814(command);
        }
        NetHelper.send(player, SYNC_COMMANDS, buf);
    }

    // ===== Fin Presets =====

    // ===== Zones =====

    /**
     * ZONE_PANEL_ACTION : str action, str zoneId, str data.
     * Chaque action du staff est suivie d'un OPEN_ZONE_PANEL frais (le panneau ne modifie pas sa liste).
     */
    public static void registerZoneReceivers() {
        NetHelper.registerServerReceiver(ZONE_PANEL_ACTION, (server, player, buf) -> {
            if (!player.method_5687(2)) return; // reserve au staff, comme /anpc zone panel
            String action = buf.method_19772();
            String zoneId = buf.method_19772();
            String data = buf.method_19772();
            try {
                // Any RuntimeException from parsing shows this message, and the panel is still
                // refreshed below.
                handleZoneAction(server, player, action, zoneId, data);
            } catch (RuntimeException e) {
                player.method_43496(class_2561.method_43470("§c[Zone] Invalid data for " + action + ": " + data));
            }
            sendOpenZonePanel(player);
        });
    }

    private static void handleZoneAction(MinecraftServer server, class_3222 player, String action, String zoneId, String data) {
        MobZoneManager manager = MobZoneManager.getInstance();
        switch (action) {
            // No change; the refresh after the switch is the whole action.
            case "refresh" -> { }
            // Saving is its own action here; the other cases do not call save.
            case "save" -> manager.save(server);
            case "create" -> {
                if (manager.getZone(zoneId) != null) {
                    player.method_43496(class_2561.method_43470("§c[Zone] Zone '" + zoneId + "' already exists!"));
                    return;
                }
                // Coordinates are parsed before createZone, so bad data throws before any zone is
                // created.
                int[] c = parseInts(data, 6);
                MobZone zone = manager.createZone(zoneId);
                zone.setPos1(new class_2338(c[0], c[1], c[2]));
                zone.setPos2(new class_2338(c[3], c[4], c[5]));
                // The dimension is taken from the sender's current world.
                zone.setDimension(player.method_37908().method_27983().method_29177().toString());
            }
            case "delete" -> manager.removeZone(zoneId, server);
            default -> {
                MobZone zone = manager.getZone(zoneId);
                if (zone == null) {
                    player.method_43496(class_2561.method_43470("§c[Zone] Zone '" + zoneId + "' not found."));
                    return;
                }
                switch (action) {
                    case "variant_add" -> {
                        // 5 champs (panneau) ou 10 champs (GuiMobPickerScreen)
                        String[] fields = data.split(",", -1);
                        // The -1 limit keeps trailing empty fields, so "a,1,2,3," counts as 5
                        // fields.
                        if (fields.length != 5 && fields.length != 10) throw new IllegalArgumentException(data);
                        MobVariant v = new MobVariant(fields[0].trim());
                        v.setDamage(Double.parseDouble(fields[1].trim()));
                        v.setSpeed(Double.parseDouble(fields[2].trim()));
                        v.setHealth(Double.parseDouble(fields[3].trim()));
                        v.setTrackingRange(Double.parseDouble(fields[4].trim()));
                        if (fields.length == 10) {
                            v.setModelId(fields[5].trim());
                            v.setHitboxWidth(Float.parseFloat(fields[6].trim()));
                            v.setHitboxHeight(Float.parseFloat(fields[7].trim()));
                            v.setWalkAnim(fields[8].trim());
                            v.setAttackAnim(fields[9].trim());
                        }
                        zone.getVariants().add(v);
                    }
                    case "variant_remove" -> {
                        int index = Integer.parseInt(data.trim()) - 1; // 1-based
                        // Out-of-range indexes are ignored.
                        if (index >= 0 && index < zone.getVariants().size()) zone.getVariants().remove(index);
                    }
                    case "drop_add" -> {
                        String[] fields = data.split(",", -1);
                        if (fields.length != 4) throw new IllegalArgumentException(data);
                        // Counts are parsed as double and truncated: "2.7" becomes 2.
                        zone.getDrops().add(new MobDrop(fields[0].trim(), (int) Double.parseDouble(fields[1].trim()),
                                (int) Double.parseDouble(fields[2].trim()), Float.parseFloat(fields[3].trim())));
                    }
                    case "drop_remove" -> {
                        int index = Integer.parseInt(data.trim()) - 1; // 1-based
                        if (index >= 0 && index < zone.getDrops().size()) zone.getDrops().remove(index);
                    }
                    case "set_bounds" -> {
                        int[] c = parseInts(data, 6);
                        zone.setPos1(new class_2338(c[0], c[1], c[2]));
                        zone.setPos2(new class_2338(c[3], c[4], c[5]));
                    }
                    case "set_settings" -> {
                        int[] s = parseInts(data, 2);
                        zone.setSpawnDelayTicks(s[0]);
                        zone.setMaxAliveMobs(s[1]);
                    }
                    case "toggle_enabled" -> zone.setEnabled(!zone.isEnabled());
                    default -> ArceusNPCS.LOGGER.warn("[MobZone] Unknown zone panel action '{}'", action);
                }
            }
        }
    }

    /** "a,b,c" -> exactement n entiers. */
    private static int[] parseInts(String data, int n) {
        // The -1 limit keeps empty trailing parts, so "1,2," is 3 parts. Each part is trimmed
        // before parsing.
        String[] parts = data.split(",", -1);
        if (parts.length != n) throw new IllegalArgumentException(data);
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = Integer.parseInt(parts[i].trim());
        return values;
    }

    // ===== Fin Zones =====
}
