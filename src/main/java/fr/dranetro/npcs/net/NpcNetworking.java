package fr.dranetro.npcs.net;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.npc.NpcData;
import fr.dranetro.npcs.npc.NpcState;

import io.netty.buffer.Unpooled;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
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

    private static class_2960 id(String path) {
        return class_2960.method_60655(ArceusNPCS.MOD_ID, path);
    }

    private static class_2540 newBuf() {
        return new class_2540(Unpooled.buffer());
    }

    // ===== Enregistrement des canaux =====

    public static void registerChannels() {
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
        NetHelper.registerServerReceiver(GUI_EVENT, NpcNetworking::handleGuiEvent);
    }

    // ===== Senders NPC (S2C) =====

    public static void sendOpenGui(class_3222 player, NpcEntity entity, String layoutJson) {
    }

    public static void sendOpenStaffPanel(class_3222 player) {
    }

    public static void sendOpenZonePanel(class_3222 player) {
    }

    public static void sendPlayAnimation(NpcEntity entity, String animationId) {
    }

    public static void sendSyncState(NpcEntity entity, NpcState state) {
    }

    public static void sendRemoveNpc(NpcEntity entity) {
    }

    public static void sendSyncNpcData(NpcEntity entity, NpcData data) {
    }

    // ===== Modeles =====

    public static void registerUploadReceiver() {
    }

    public static void sendModelManifest(class_3222 player) {
    }

    // ===== GUI (GUI_EVENT) =====

    private static void handleGuiEvent(MinecraftServer server, class_3222 player, class_2540 buf) {
    }

    // ===== Fin GUI =====

    // ===== Presets =====

    public static void registerPresetReceivers() {
    }

    // ===== Fin Presets =====

    // ===== Zones =====

    public static void registerZoneReceivers() {
    }

    // ===== Fin Zones =====
}
