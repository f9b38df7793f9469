/*
 * Decodes each server-to-client packet of the NPC feature on the client and turns it into updates
 * of the client NPC and model caches, or into a newly opened screen. register installs one
 * receiver per NpcNetworking channel through ClientNetHelper. Each receiver reads its whole
 * payload first, then queues the real work on the client thread with client.execute. The
 * singletons ClientNpcManager, ClientModelManager, ClientModelSyncManager and GuiEditorData are
 * touched only inside those queued tasks. NPC data syncs are answered with an NPC_ACK through
 * sendAck once the data has been applied.
 */
package fr.dranetro.npcs.client.net;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.gui.GuiZonePanelScreen;
import fr.dranetro.npcs.client.gui.NpcGuiScreen;
import fr.dranetro.npcs.client.gui.NpcInteractCmdsScreen;
import fr.dranetro.npcs.client.gui.StaffPanelScreen;
import fr.dranetro.npcs.client.gui.editor.GuiEditorData;
import fr.dranetro.npcs.client.model.ClientModelManager;
import fr.dranetro.npcs.client.model.ClientModelSyncManager;
import fr.dranetro.npcs.client.render.ClientNpc;
import fr.dranetro.npcs.client.render.ClientNpcManager;
import fr.dranetro.npcs.compression.CompressionUtil;
import fr.dranetro.npcs.net.NpcNetworking;
import fr.dranetro.npcs.npc.NpcData;
import fr.dranetro.npcs.npc.NpcState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_310;

/**
 * Handles server → client packets on the client side.
 * Updates ClientNpcManager.
 * Opens GUI screens.
 * Sends NPC_ACK after processing NPC data syncs.
 */
@Environment(EnvType.CLIENT)
public class ClientPacketHandler {

    /**
     * Every handler below depends on its reads matching the server's write order field by field;
     * one missed or extra read shifts every later value of that packet. Decoding happens wherever
     * ClientNetHelper invokes the receiver, and only the code inside client.execute runs on the
     * client thread.
     */
    public static void register() {

        // ── Sync NPC data ────────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.SYNC_NPC_DATA,
                (client, buf) -> {
                    // The entity id precedes the NpcData body, so it has to be read before
                    // readFromBuf consumes the rest of the buffer.
                    int entityId = buf.readInt();
                    NpcData data = NpcData.readFromBuf(buf);

                    // Lookup, update and ACK run in one queued task, so the ACK is sent only after
                    // updateFromData has returned.
                    client.execute(() -> {
                        // getOrCreate gets both the NPC UUID carried in the data and the entity id
                        // from the packet header; the record it returns is then refreshed from the
                        // data.
                        ClientNpc cnpc = ClientNpcManager.getInstance()
                                .getOrCreate(data.getId(), entityId);
                        cnpc.updateFromData(data);
                        ArceusNPCS.LOGGER.debug("[Client] Synced NPC data: {} (entity {})", data.getName(), entityId);
                        sendAck(data.getId(), "data_received");
                    });
                }
        );

        // ── Remove NPC ───────────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.REMOVE_NPC,
                (client, buf) -> {
                    UUID npcId = buf.method_10790();
                    // Entity id is sent but not needed here
                    buf.readInt();

                    client.execute(() -> {
                        // Removal is keyed by the UUID alone, which is why the entity id read
                        // above is discarded.
                        ClientNpcManager.getInstance().remove(npcId);
                        ArceusNPCS.LOGGER.debug("[Client] Removed NPC: {}", npcId);
                    });
                }
        );

        // ── Play animation ──────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.PLAY_ANIMATION,
                (client, buf) -> {
                    int entityId = buf.readInt();
                    String animationId = buf.method_19772();
                    float speed = buf.readFloat();

                    client.execute(() -> {
                        // Lookup is by entity id; if no client NPC exists for it, for example when
                        // its SYNC_NPC_DATA has not been handled yet, the animation is dropped
                        // without a log line.
                        ClientNpc cnpc = ClientNpcManager.getInstance()
                                .getByEntityId(entityId);
                        if (cnpc != null) {
                            cnpc.playAnimation(animationId);
                            ArceusNPCS.LOGGER.debug("[Client] Playing animation '{}' on NPC {} (speed {})",
                                    animationId, entityId, speed);
                        }
                    });
                }
        );

        // ── Open GUI ─────────────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.OPEN_GUI,
                (client, buf) -> {
                    // Wire layout: entity id, NPC UUID, name, compression flag, then the layout
                    // bytes.
                    int entityId = buf.readInt();
                    UUID npcUuid = buf.method_10790();
                    String npcName = buf.method_19772();
                    // The flag travels with each packet, so the same channel can carry either raw
                    // or compressed layouts.
                    boolean isCompressed = buf.readBoolean();
                    byte[] layoutBytes = buf.method_10795();

                    client.execute(() -> {
                        // Decompression runs inside the queued task, so a large layout is inflated
                        // on the client thread. The log then shows both sizes, for example 300
                        // bytes received becoming 1200 bytes of JSON.
                        byte[] decompressed = isCompressed ? CompressionUtil.decompress(layoutBytes) : layoutBytes;
                        // Bytes are decoded as UTF-8, so the server has to encode the layout in
                        // UTF-8 as well.
                        String layoutJson = new String(decompressed, StandardCharsets.UTF_8);
                        ArceusNPCS.LOGGER.debug("[Client] Opening GUI for NPC '{}' ({}bytes \u2192 {}bytes)",
                                npcName, layoutBytes.length, decompressed.length);
                        // NpcGuiScreen is given the raw JSON string and parses it itself; this
                        // handler does no validation of the layout.
                        class_310.method_1551().method_1507(
                                new NpcGuiScreen(entityId, npcUuid, npcName, layoutJson));
                    });
                }
        );

        // ── Sync state ───────────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.SYNC_STATE,
                (client, buf) -> {
                    int entityId = buf.readInt();
                    // The state is sent as text and converted with NpcState.fromString only on the
                    // client thread; a state for an unknown entity id is dropped by the null check
                    // below.
                    String stateStr = buf.method_19772();

                    client.execute(() -> {
                        ClientNpc cnpc = ClientNpcManager.getInstance()
                                .getByEntityId(entityId);
                        if (cnpc != null) {
                            cnpc.updateState(NpcState.fromString(stateStr));
                        }
                    });
                }
        );

        // ── Staff panel ──────────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.OPEN_STAFF_PANEL,
                (client, buf) -> {
                    // The staff panel packet holds three count-prefixed sections in fixed order:
                    // NPC entries, model ids, state names. A count of zero or less leaves its list
                    // empty because the loop body never runs.
                    int npcCount = buf.readInt();
                    List<StaffPanelScreen.NpcEntry> entries = new ArrayList<>();
                    
                    // Each entry is 16 fields: UUID; name, skin, model and state strings; four
                    // flags; hitbox width, height and model rotation as floats; x, y, z as
                    // doubles; dimension string.
                    for (int i = 0; i < npcCount; i++) {
                        UUID id = buf.method_10790();
                        String name = buf.method_19772();
                        String skinId = buf.method_19772();
                        String modelId = buf.method_19772();
                        String state = buf.method_19772();
                        boolean invulnerable = buf.readBoolean();
                        boolean canWander = buf.readBoolean();
                        boolean aiEnabled = buf.readBoolean();
                        boolean nameVisible = buf.readBoolean();
                        float hitboxW = buf.readFloat();
                        float hitboxH = buf.readFloat();
                        float modelRotation = buf.readFloat();
                        double x = buf.readDouble();
                        double y = buf.readDouble();
                        double z = buf.readDouble();
                        String dimension = buf.method_19772();

                        entries.add(new StaffPanelScreen.NpcEntry(id, name, skinId, modelId, state,
                                invulnerable, canWander, aiEnabled, nameVisible, hitboxW, hitboxH, modelRotation,
                                x, y, z, dimension));
                    }

                    // The model id section starts right after the last NPC entry, so a wrong field
                    // count per entry would misread this count.
                    int modelCount = buf.readInt();
                    List<String> models = new ArrayList<>();
                    for (int i = 0; i < modelCount; i++) {
                        models.add(buf.method_19772());
                    }

                    // The state names come last and are passed to the screen next to the NPC
                    // entries and model ids.
                    int stateCount = buf.readInt();
                    List<String> states = new ArrayList<>();
                    for (int i = 0; i < stateCount; i++) {
                        states.add(buf.method_19772());
                    }

                    // All lists are complete before execute, so the task captures finished values
                    // and never reads from buf.
                    client.execute(() -> {
                        ArceusNPCS.LOGGER.debug("[Client] Opening staff panel with {} NPCs, {} models",
                                entries.size(), models.size());
                        class_310.method_1551().method_1507(
                                new StaffPanelScreen(entries, models, states));
                    });
                }
        );

        // ── Model delivery ──────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.SYNC_MODEL_DATA,
                (client, buf) -> {
                    String modelId = buf.method_19772();
                    boolean hasGeo = buf.readBoolean();
                    // Absent payloads become zero-length arrays rather than null, so loadModel and
                    // the size log always receive a usable array.
                    byte[] geoBytes = hasGeo ? buf.method_10795() : new byte[0];
                    boolean hasTexture = buf.readBoolean();
                    byte[] texBytes = hasTexture ? buf.method_10795() : new byte[0];

                    // Geometry and animation payloads go through smartDecompress; the texture is used as sent.
                    byte[] decompGeo = hasGeo ? CompressionUtil.smartDecompress(geoBytes) : geoBytes;

                    // The animation flag comes after the texture, and the geometry is already
                    // decompressed by then; unlike the GUI packets, smartDecompress runs here in
                    // the receiver itself rather than in the queued task.
                    boolean hasAnim = buf.readBoolean();
                    byte[] animBytes = hasAnim ? buf.method_10795() : new byte[0];
                    byte[] decompAnim = hasAnim ? CompressionUtil.smartDecompress(animBytes) : animBytes;

                    // Animation names follow the three optional payloads and are read whatever
                    // hasAnim says, so the server must always write this count, zero when there
                    // are none.
                    int animNameCount = buf.readInt();
                    List<String> animNames = new ArrayList<>();
                    for (int i = 0; i < animNameCount; i++) {
                        animNames.add(buf.method_19772());
                    }

                    client.execute(() -> {
                        // loadModel is called before onModelReceived, so the sync manager is
                        // notified only after loadModel has returned.
                        ClientModelManager.getInstance().loadModel(
                                modelId, decompGeo, texBytes, decompAnim, animNames);
                        ClientModelSyncManager.getInstance().onModelReceived(modelId);

                        // Geometry and animation sizes are logged after decompression, the texture
                        // size as received.
                        ArceusNPCS.LOGGER.info("[Client] Received model '{}' ({}b geo, {}b tex, {}b anim, anims: {})",
                                modelId, decompGeo.length, texBytes.length, decompAnim.length, animNames);
                    });
                }
        );

        // ── Model manifest ───────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.MODEL_MANIFEST,
                (client, buf) -> {
                    // The manifest is a count followed by that many model ids, handed as one list
                    // to onManifestReceived.
                    int count = buf.readInt();
                    List<String> modelIds = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        modelIds.add(buf.method_19772());
                    }

                    client.execute(() -> {
                        ClientModelSyncManager.getInstance().onManifestReceived(modelIds);
                        ArceusNPCS.LOGGER.info("[Client] Received model manifest: {} models available",
                                modelIds.size());
                    });
                }
        );

        // ── GUI editor data ──────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.SYNC_GUI_PRESETS,
                (client, buf) -> {
                    // Same flag-then-bytes shape as the OPEN_GUI layout: decompressed on the
                    // client thread, decoded as UTF-8, then passed to GuiEditorData as JSON text.
                    boolean isCompressed = buf.readBoolean();
                    byte[] data = buf.method_10795();

                    client.execute(() -> {
                        byte[] decompressed = isCompressed ? CompressionUtil.decompress(data) : data;
                        String json = new String(decompressed, StandardCharsets.UTF_8);
                        GuiEditorData.getInstance().onPresetsReceived(json);
                        ArceusNPCS.LOGGER.debug("[Client] Received GUI presets ({}b)", decompressed.length);
                    });
                }
        );

        // The command list is only a count and that many strings; GuiEditorData receives it whole.
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.SYNC_COMMANDS,
                (client, buf) -> {
                    int count = buf.readInt();
                    List<String> commands = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        commands.add(buf.method_19772());
                    }

                    client.execute(() -> {
                        GuiEditorData.getInstance().onCommandsReceived(commands);
                        ArceusNPCS.LOGGER.debug("[Client] Received {} commands for auto-complete", commands.size());
                    });
                }
        );

        ClientNetHelper.registerClientReceiver(
                NpcNetworking.SYNC_SERVER_CONFIG,
                (client, buf) -> {
                    // The file name comes first, read through method_10800 with the argument 512;
                    // the content follows as flag plus bytes.
                    String filename = buf.method_10800(512);
                    boolean isCompressed = buf.readBoolean();
                    byte[] data = buf.method_10795();

                    client.execute(() -> {
                        byte[] decompressed = isCompressed ? CompressionUtil.decompress(data) : data;
                        String content = new String(decompressed, StandardCharsets.UTF_8);
                        // The name and decoded text are handed on together, so GuiEditorData can
                        // tell which file the content belongs to.
                        GuiEditorData.getInstance().onServerConfigReceived(filename, content);
                        ArceusNPCS.LOGGER.info("[Client] Received server config '{}' ({}b)", filename, content.length());
                    });
                }
        );

        // ── Zone panel ───────────────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.OPEN_ZONE_PANEL,
                (client, buf) -> {
                    // One entry per zone, each carrying two nested count-prefixed lists, variants
                    // and drops, after its fixed fields.
                    int zoneCount = buf.readInt();
                    List<GuiZonePanelScreen.ZoneEntry> zones = new ArrayList<>();
                    for (int i = 0; i < zoneCount; i++) {
                        String id = buf.method_19772();
                        // Declarators in one statement are initialised left to right, so these
                        // reads fill minX, minY, minZ in wire order; the max corner on the next
                        // line works the same way.
                        int minX = buf.readInt(), minY = buf.readInt(), minZ = buf.readInt();
                        int maxX = buf.readInt(), maxY = buf.readInt(), maxZ = buf.readInt();
                        String dimension = buf.method_19772();
                        int spawnDelay = buf.readInt();
                        int maxAlive = buf.readInt();
                        boolean enabled = buf.readBoolean();
                        int activeMobs = buf.readInt();

                        int varCount = buf.readInt();
                        List<GuiZonePanelScreen.VariantEntry> variants = new ArrayList<>();
                        for (int v = 0; v < varCount; v++) {
                            // Java evaluates constructor arguments left to right, so these inline
                            // reads consume the stream in the order written: a string, four
                            // doubles, two strings, two floats, two strings. Reordering the
                            // arguments would change which wire field lands in which parameter.
                            variants.add(new GuiZonePanelScreen.VariantEntry(
                                buf.method_19772(), buf.readDouble(), buf.readDouble(),
                                buf.readDouble(), buf.readDouble(),
                                buf.method_19772(), buf.method_19772(),
                                buf.readFloat(), buf.readFloat(),
                                buf.method_19772(), buf.method_19772()
                            ));
                        }

                        int dropCount = buf.readInt();
                        List<GuiZonePanelScreen.DropEntry> drops = new ArrayList<>();
                        for (int d = 0; d < dropCount; d++) {
                            // Each drop is a string, two ints and a float, read in argument order
                            // like the variants above.
                            drops.add(new GuiZonePanelScreen.DropEntry(
                                buf.method_19772(), buf.readInt(), buf.readInt(), buf.readFloat()
                            ));
                        }

                        // Variant and drop lists are created anew for every zone, so no two
                        // ZoneEntry objects share a list.
                        zones.add(new GuiZonePanelScreen.ZoneEntry(
                            id, minX, minY, minZ, maxX, maxY, maxZ, dimension,
                            spawnDelay, maxAlive, enabled, activeMobs, variants, drops
                        ));
                    }

                    // The screen is built only once every zone, with its variants and drops, has
                    // been decoded.
                    client.execute(() -> {
                        ArceusNPCS.LOGGER.debug("[Client] Opening zone panel with {} zones", zones.size());
                        class_310.method_1551().method_1507(
                            new GuiZonePanelScreen(zones));
                    });
                }
        );

        // ── Interact-cmds screen ────────────────────────────
        ClientNetHelper.registerClientReceiver(
                NpcNetworking.OPEN_INTERACT_CMDS_SCREEN,
                (client, buf) -> {
                    // Wire layout: NPC UUID, name, entry count, then that many pairs of strings.
                    UUID npcId = buf.method_10790();
                    String npcName = buf.method_19772();
                    int count = buf.readInt();
                    List<NpcInteractCmdsScreen.Entry> entries = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        String type = buf.method_19772();
                        String cmd = buf.method_19772();
                        // Each entry pairs the type string with its command, read in that order.
                        entries.add(new NpcInteractCmdsScreen.Entry(type, cmd));
                    }

                    client.execute(() -> {
                        ArceusNPCS.LOGGER.debug("[Client] Opening interact-cmds screen for NPC '{}' ({} commands)", npcName, entries.size());
                        class_310.method_1551().method_1507(
                            new NpcInteractCmdsScreen(npcId, npcName, entries));
                    });
                }
        );

        // Logged after every receiver above has been registered.
        ArceusNPCS.LOGGER.info("[ArceusNPCS] Client packet handlers registered.");
    }

    // ── ACK helper ───────────────────────────────────────────

    private static void sendAck(UUID npcId, String ackType) {
        // The NPC_ACK payload is the NPC UUID followed by the ack type string; in this class it is
        // sent only from the NPC data sync task, with the type data_received.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(npcId);
        buf.method_10814(ackType);
        ClientNetHelper.send(NpcNetworking.NPC_ACK, buf);
    }
}
