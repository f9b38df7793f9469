/*
 * Builds a client-side staff screen that lists NPC entries, opens a detail editor with a live 3D
 * preview for the selected one, and offers an upload form for model files. Layout is computed in
 * the init override, which sizes the panel and scroll range and then calls rebuildButtons to
 * recreate the widgets from current state; handlers that change labels or layout call one of these
 * two afterwards. Edits go to the local NpcEntry first and are then sent to the server by
 * sendPanelAction as an action string, NPC UUID and extra string. File picking runs on background
 * threads and hands results back through the client's executor. Uploads are queued to
 * UploadManager, whose status the tick method copies into the label while an upload runs.
 */
package fr.dranetro.npcs.client.gui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.UploadManager;
import fr.dranetro.npcs.compression.CompressionUtil;
import fr.dranetro.npcs.entity.ModEntities;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.net.NpcNetworking;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Staff control panel: scrollable NPC list with spawn, model upload, 3D preview and per-NPC controls.
 */
@Environment(EnvType.CLIENT)
public class StaffPanelScreen extends class_437 {

    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int PANEL_BG          = 0xFF121228;
    /**
     * Colors are packed ARGB ints with the alpha byte first; all of these are fully opaque, while
     * the faint row and info dividers use translucent values written inline.
     */
    private static final int HEADER_BG         = 0xFF0F3460;
    private static final int TOOLBAR_BG        = 0xFF161636;
    private static final int ROW_EVEN          = 0xFF16213E;
    private static final int ROW_ODD           = 0xFF1A1A2E;
    /**
     * Row background precedence is selected, then hovered, then the even/odd stripe, as chosen in
     * the render loop.
     */
    private static final int ROW_HOVER         = 0xFF1E3A5F;
    private static final int ROW_SELECTED      = 0xFF253565;
    private static final int BORDER_COLOR      = 0xFF533483;
    private static final int BORDER_SUBTLE     = 0xFF333355;
    private static final int DETAIL_BG         = 0xFF0D0D1F;
    private static final int TEXT_WHITE        = 0xFFFFFFFF;
    private static final int TEXT_YELLOW       = 0xFFFFE066;
    private static final int TEXT_CYAN         = 0xFF66D9EF;
    private static final int TEXT_GREEN        = 0xFF66FF66;
    private static final int TEXT_RED          = 0xFFFF6666;
    private static final int TEXT_PURPLE       = 0xFFDA77F2;
    private static final int TEXT_GRAY         = 0xFFAAAAAA;
    private static final int TEXT_DIM          = 0xFF666688;
    private static final int SCROLLBAR_BG      = 0xFF0A0A15;
    private static final int SCROLLBAR_THUMB   = 0xFF533483;
    private static final int PREVIEW_BG        = 0xFF080818;

    // ── Dimensions ────────────────────────────────────────────────────────────
    private static final int PANEL_WIDTH       = 460;
    /**
     * Upper bound only; the init override shrinks the panel to the window height minus 30, so a
     * 400-pixel-tall window gets a 370-pixel panel.
     */
    private static final int PANEL_HEIGHT_MAX  = 440;
    private static final int HEADER_HEIGHT     = 26;
    private static final int TOOLBAR_HEIGHT    = 44;
    /**
     * Every list row has this fixed height, so row index and pixel offset convert by plain
     * multiplication and division in drawing, clicking and scrolling.
     */
    private static final int ROW_HEIGHT        = 48;
    private static final int SCROLL_BAR_WIDTH  = 8;
    private static final int PADDING           = 6;
    /**
     * Space taken from the bottom of the panel by the detail editor while an NPC is selected; it
     * shrinks the list viewport and so raises maxScroll.
     */
    private static final int DETAIL_HEIGHT     = 238;
    /**
     * Bottom area used by the upload form instead of the detail editor; both are never reserved at
     * once because the upload toggle clears the selection and every layout check tests the upload
     * flag first.
     */
    private static final int UPLOAD_HEIGHT     = 110;

    /**
     * The three lists are the caller's references; entries in npcs are edited in place by the
     * detail buttons, and the model and state lists drive the cycle buttons.
     */
    private final List<NpcEntry> npcs;
    private final List<String> availableModels;
    private final List<String> availableStates;

    /**
     * Recomputed in the init override; every draw and hit test derives its rectangles from these
     * three values.
     */
    private int panelLeft, panelTop, panelHeight;
    /**
     * Pixel offset of the list, kept between 0 and maxScroll by the wheel and drag handlers.
     */
    private int scrollOffset = 0;
    /**
     * Content height minus viewport height, or 0 when all rows fit; it depends on which bottom
     * area is reserved, so it is refreshed whenever selection or the upload toggle changes.
     */
    private int maxScroll    = 0;
    /**
     * Set by a press on the scrollbar column and cleared on any release; while set, drags move the
     * list.
     */
    private boolean draggingScrollbar = false;

    /**
     * Selection is held both as an index, for highlighting and click-to-deselect, and as the entry
     * itself; -1 and null always go together.
     */
    private int selectedNpcIndex = -1;
    private NpcEntry selectedNpc = null;
    /**
     * Positions in availableModels and availableStates, synced from the selected NPC on click and
     * advanced with wraparound by the cycle buttons.
     */
    private int modelCycleIndex  = 0;
    private int stateCycleIndex  = 0;

    // Spawn row
    private class_342 spawnNameBox;

    // Upload panel
    private boolean showUploadPanel = false;
    /**
     * Recreated on each rebuild, carrying over its previous text.
     */
    private class_342 uploadModelIdBox;
    /**
     * Slots hold file bytes after the compressed-or-raw choice made in the pickers; the names are
     * used only for labels, and null means the slot is empty.
     */
    private byte[] uploadGeoBytes = null;
    private byte[] uploadTextureBytes = null;
    private byte[] uploadAnimBytes = null;
    private String uploadGeoName = null;
    private String uploadTextureName = null;
    private String uploadAnimName = null;
    /**
     * Status line for the upload area, set by the pickers, validation, the upload callbacks and
     * the tick poll.
     */
    private String uploadStatus = null;

    // 3D Preview entity for detail panel
    private NpcEntity previewEntity = null;
    /**
     * Model and skin ids the preview entity was built from, joined by a colon; null forces the
     * next updatePreviewEntity call to build a new entity.
     */
    private String previewCacheKey = null;

    // Rename / Skin / Entity text fields (in detail panel)
    private class_342 detailRenameBox = null;
    /**
     * These boxes are recreated from the selected entry on each rebuild, so text typed but not
     * applied is replaced.
     */
    private class_342 detailSkinBox = null;
    private class_342 detailEntityTypeBox = null;

    /**
     * The title is fixed; the lists are stored as given, and all geometry waits until the init
     * override runs.
     */
    public StaffPanelScreen(List<NpcEntry> npcs,
                           List<String> availableModels,
                           List<String> availableStates) {
        super(class_2561.method_43470("ANPC Staff Panel"));
        this.npcs = npcs;
        this.availableModels = availableModels;
        this.availableStates = availableStates;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Worked example: on an 854 by 480 window the panel is min(440, 450) = 440 high, with left
        // edge (854 - 460) / 2 = 197 and top (480 - 440) / 2 = 20.
        panelHeight = Math.min(PANEL_HEIGHT_MAX, field_22790 - 30);
        panelLeft   = (field_22789 - PANEL_WIDTH) / 2;
        panelTop    = (field_22790 - panelHeight) / 2;

        // Same reserved-height rule as the render and mouse code: upload form first, else detail
        // editor, else nothing.
        int bottomRes = 0;
        if (showUploadPanel) bottomRes = UPLOAD_HEIGHT;
        else if (selectedNpc != null) bottomRes = DETAIL_HEIGHT;

        int listContentHeight = npcs.size() * ROW_HEIGHT;
        // Example: 10 NPCs with one selected give content 480 and a viewport of 440 - 26 - 44 -
        // 238 = 132, so maxScroll is 348; with nothing selected the viewport is 370 and maxScroll
        // 110.
        int listViewHeight    = panelHeight - HEADER_HEIGHT - TOOLBAR_HEIGHT - bottomRes;
        maxScroll = Math.max(0, listContentHeight - listViewHeight);

        // Widgets are built after the geometry above because their positions read panelLeft,
        // panelTop and panelHeight.
        rebuildButtons();
    }

    /**
     * Recreates every widget from the current fields, so toggle labels, counts and numeric
     * readouts match the state; text boxes other than the upload model ID are re-seeded rather
     * than preserved.
     */
    private void rebuildButtons() {
        // Starts from an empty widget set so repeated rebuilds do not stack duplicate buttons.
        method_37067();

        // ── Close button ──────────────────────────────────────────────────
        method_37063(class_4185.method_46430(class_2561.method_43470("§cX"), btn -> method_25419())
            .method_46434(panelLeft + PANEL_WIDTH - 24, panelTop + 3, 20, 20).method_46431());

        // ── Refresh button ────────────────────────────────────────────────
        method_37063(class_4185.method_46430(class_2561.method_43470("↻"), btn ->
            sendPanelAction("refresh_panel", new UUID(0,0), ""))
            .method_46434(panelLeft + PANEL_WIDTH - 48, panelTop + 3, 20, 20).method_46431());

        // ── Toolbar row 1: spawn ──────────────────────────────────────────
        int tbY = panelTop + HEADER_HEIGHT + 3;
        // Toolbar widgets are laid out left to right from this origin with fixed x offsets;
        // widening one means shifting those after it.
        int tbX = panelLeft + PADDING;

        // Reset to NPC on every rebuild, so a name typed here is lost when any other button
        // triggers a rebuild first.
        spawnNameBox = new class_342(field_22793, tbX, tbY, 110, 18, class_2561.method_43470("Name"));
        spawnNameBox.method_1880(32);
        spawnNameBox.method_1852("NPC");
        spawnNameBox.method_47404(class_2561.method_43470("NPC name..."));
        method_37063(spawnNameBox);

        method_37063(class_4185.method_46430(class_2561.method_43470("§a+ Spawn"), btn -> {
            // Blank or whitespace-only input falls back to NPC; actions not tied to one NPC pass
            // new UUID(0,0) in the id slot.
            String name = spawnNameBox.method_1882().trim();
            if (name.isEmpty()) name = "NPC";
            sendPanelAction("spawn", new UUID(0,0), name);
        }).method_46434(tbX + 114, tbY, 56, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("↻ Models"), btn ->
            sendPanelAction("reload_models", new UUID(0,0), ""))
            .method_46434(tbX + 174, tbY, 68, 18).method_46431());

        // The label shows the model count as of this rebuild; the gallery receives this screen so
        // it can return to it.
        method_37063(class_4185.method_46430(class_2561.method_43470("§d🗃 " + availableModels.size() + " models"), btn ->
            field_22787.method_1507(new ModelGalleryScreen(availableModels, this)))
            .method_46434(tbX + 246, tbY, 80, 18).method_46431());

        // The label is chosen from the flag at build time; it flips because the handler's layout
        // call rebuilds the widgets.
        method_37063(class_4185.method_46430(
            class_2561.method_43470(showUploadPanel ? "§c✕ Upload" : "§a⬆ Upload"), btn -> {
            showUploadPanel = !showUploadPanel;
            // Opening the upload form drops the selection and preview, since the bottom area holds
            // only one of the two.
            if (showUploadPanel) { selectedNpc = null; selectedNpcIndex = -1;
                previewEntity = null; previewCacheKey = null; }
            // Re-runs layout rather than only rebuilding, because the reserved height changed and
            // maxScroll must be recomputed.
            method_25426();
        }).method_46434(tbX + 330, tbY, 68, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("§dGUI Presets"), btn ->
            field_22787.method_1507(new GuiPresetListScreen(this)))
            .method_46434(tbX + 402, tbY, 48, 18).method_46431());

        // ── Toolbar row 2: mob scanner ────────────────────────────────────
        int tbY2 = tbY + 22;
        // The scan radius travels as the extra string; 8 matches the label.
        method_37063(class_4185.method_46430(class_2561.method_43470("§6⚡ Scan Mob (8m)"), btn ->
            sendPanelAction("scan_mob", new UUID(0, 0), "8"))
            .method_46434(tbX, tbY2, 90, 16).method_46431());

        // Show selected NPC commands quick-access in row 2 if a NPC is selected
        if (selectedNpc != null) {
            int wpCount = 0;
            // These path buttons exist only while something is selected and read selectedNpc when
            // clicked; a rebuild after deselection removes them.
            method_37063(class_4185.method_46430(class_2561.method_43470("§a+WP"), btn ->
                sendPanelAction("add_waypoint", selectedNpc.id, ""))
                .method_46434(tbX + 96, tbY2, 32, 16).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§cClr Path"), btn ->
                sendPanelAction("clear_waypoints", selectedNpc.id, ""))
                .method_46434(tbX + 132, tbY2, 54, 16).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§ePath Loop"), btn ->
                sendPanelAction("toggle_path_loop", selectedNpc.id, ""))
                .method_46434(tbX + 190, tbY2, 60, 16).method_46431());
        }

        // ── Upload panel (bottom) ─────────────────────────────────────────
        if (showUploadPanel) {
            // Upload widgets hang from the top of the reserved bottom strip, which the render
            // method fills at the same height.
            int upTop = panelTop + panelHeight - UPLOAD_HEIGHT;
            int upX   = panelLeft + PADDING;

            // Reads the old box before replacing it so the typed ID survives rebuilds; before the
            // first build it defaults to my_model.
            String modelId = uploadModelIdBox != null ? uploadModelIdBox.method_1882() : "my_model";
            uploadModelIdBox = new class_342(field_22793, upX + 60, upTop + 18, 105, 16,
                class_2561.method_43470("Model ID"));
            uploadModelIdBox.method_1880(64);
            uploadModelIdBox.method_1852(modelId);
            uploadModelIdBox.method_47404(class_2561.method_43470("model_id"));
            method_37063(uploadModelIdBox);

            // .bbmodel quick-pick (geo + texture auto-extract)
            method_37063(class_4185.method_46430(class_2561.method_43470("§e§l⬆ .bbmodel"), btn -> pickBbModelFile())
                .method_46434(upX + 170, upTop + 18, 85, 16).method_46431());
            // An inert button used as a separator label between the two ways of picking files.
            method_37063(class_4185.method_46430(class_2561.method_43470("§8or"), btn -> {})
                .method_46434(upX + 259, upTop + 18, 20, 16).method_46431());

            // Slot buttons show a tick and the shortened file name once filled; the filter and
            // type key passed to pickFile decide which slot the result fills.
            method_37063(class_4185.method_46430(
                class_2561.method_43470(uploadGeoName != null ? "§a✔ " + shortName(uploadGeoName) : "§7Geo..."), btn ->
                pickFile("Select Geometry (.geo.json)", "*.json", "geo"))
                .method_46434(upX + 283, upTop + 18, 75, 16).method_46431());

            method_37063(class_4185.method_46430(
                class_2561.method_43470(uploadTextureName != null ? "§a✔ " + shortName(uploadTextureName) : "§7Tex..."), btn ->
                pickFile("Select Texture (.png)", "*.png", "texture"))
                .method_46434(upX + 362, upTop + 18, 75, 16).method_46431());

            method_37063(class_4185.method_46430(
                class_2561.method_43470(uploadAnimName != null ? "§a✔ " + shortName(uploadAnimName) : "§7Anim..."), btn ->
                pickFile("Select Animation (.json)", "*.json", "anim"))
                .method_46434(upX + 60, upTop + 40, 75, 16).method_46431());

            // Upload needs geometry or texture bytes; animation alone is not enough. The flag is
            // read at build time, and every picker result, Clear and doUpload rebuild afterwards.
            boolean canUpload = uploadGeoBytes != null || uploadTextureBytes != null;
            method_37063(class_4185.method_46430(
                class_2561.method_43470(canUpload ? "§a§l⬆ Upload" : "§8⬆ Upload"), btn -> {
                if (canUpload) doUpload();
            }).method_46434(upX + 140, upTop + 40, 90, 16).method_46431());

            // Empties all three slots and the status, then rebuilds so the labels revert; the
            // model ID box keeps its text.
            method_37063(class_4185.method_46430(class_2561.method_43470("§7Clear"), btn -> {
                uploadGeoBytes=null; uploadGeoName=null;
                uploadTextureBytes=null; uploadTextureName=null;
                uploadAnimBytes=null; uploadAnimName=null;
                uploadStatus=null; rebuildButtons();
            }).method_46434(upX + 234, upTop + 40, 50, 16).method_46431());
        }

        // ── Selected NPC detail panel ─────────────────────────────────────
        if (selectedNpc != null && !showUploadPanel) {
            // The editor fills the bottom DETAIL_HEIGHT pixels; its left 120 pixels are left to
            // the preview drawn by the render method.
            int detailTop = panelTop + panelHeight - DETAIL_HEIGHT;

            // Detail action buttons area — right half of detail panel
            // (left column reserved for 3D preview)
            int PREVIEW_WIDTH = 120;
            int bx  = panelLeft + PREVIEW_WIDTH + PADDING + 4; // actions start here
            int btnW = 55;
            int btnH = 16;
            int gap  = 4;
            // Right-aligned buttons such as Remove are placed back from this edge, which stops
            // short of the scrollbar column.
            int rightEdge = panelLeft + PANEL_WIDTH - PADDING - SCROLL_BAR_WIDTH;

            // ── Rename field ──────────────────────────────────────────────
            int r0 = detailTop + 4;
            // Seeded from the entry's name on every rebuild.
            detailRenameBox = new class_342(field_22793, bx, r0, 120, 14, class_2561.method_43470("Rename"));
            detailRenameBox.method_1880(32);
            detailRenameBox.method_1852(selectedNpc.name);
            detailRenameBox.method_47404(class_2561.method_43470("New name..."));
            method_37063(detailRenameBox);
            // Rename updates the local entry first so the list and title show the new name at
            // once, then tells the server; empty input is ignored, and no rebuild or preview
            // change follows.
            method_37063(class_4185.method_46430(class_2561.method_43470("§aRename"), btn -> {
                if (detailRenameBox != null) {
                    String newName = detailRenameBox.method_1882().trim();
                    if (!newName.isEmpty()) {
                        selectedNpc.name = newName;
                        sendPanelAction("rename", selectedNpc.id, newName);
                    }
                }
            }).method_46434(bx + 124, r0, 50, 14).method_46431());

            // ── Skin field ────────────────────────────────────────────────
            int rSkin = r0 + 18;
            detailSkinBox = new class_342(field_22793, bx, rSkin, 120, 14, class_2561.method_43470("Skin"));
            detailSkinBox.method_1880(32);
            // Skins are stored as player: plus a name, and the box shows only the name, so
            // player:Steve appears as Steve; any other value, such as default, is shown as stored.
            String currentSkin = selectedNpc.skinId;
            if (currentSkin != null && currentSkin.startsWith("player:")) {
                detailSkinBox.method_1852(currentSkin.substring("player:".length()));
            } else {
                detailSkinBox.method_1852(currentSkin != null ? currentSkin : "");
            }
            detailSkinBox.method_47404(class_2561.method_43470("Player name..."));
            method_37063(detailSkinBox);
            method_37063(class_4185.method_46430(class_2561.method_43470("§bSkin"), btn -> {
                if (detailSkinBox != null) {
                    String skinInput = detailSkinBox.method_1882().trim();
                    if (!skinInput.isEmpty()) {
                        // The prefix is added back on apply, so entering Steve sends player:Steve.
                        String skinValue = "player:" + skinInput;
                        selectedNpc.skinId = skinValue;
                        sendPanelAction("set_skin", selectedNpc.id, skinValue);
                        // Clearing the key guarantees a new preview entity even when the skin
                        // string did not change.
                        previewCacheKey = null;
                        updatePreviewEntity();
                        rebuildButtons();
                    }
                }
            }).method_46434(bx + 124, rSkin, 38, 14).method_46431());
            // Reset sends the literal default skin id and rebuilds the preview the same way.
            method_37063(class_4185.method_46430(class_2561.method_43470("§7Reset"), btn -> {
                selectedNpc.skinId = "default";
                sendPanelAction("set_skin", selectedNpc.id, "default");
                previewCacheKey = null;
                updatePreviewEntity();
                rebuildButtons();
            }).method_46434(bx + 166, rSkin, 38, 14).method_46431());

            // ── Entity type field ────────────────────────────────────────
            int rEntity = rSkin + 18;
            detailEntityTypeBox = new class_342(field_22793, bx, rEntity, 120, 14,
                class_2561.method_43470("Entity"));
            detailEntityTypeBox.method_1880(64);
            // Only namespaced ids, those containing a colon, are shown here; plain ids such as
            // player leave the box empty.
            String currentModel = selectedNpc.modelId;
            if (currentModel != null && currentModel.contains(":")) {
                detailEntityTypeBox.method_1852(currentModel);
            } else {
                detailEntityTypeBox.method_1852("");
            }
            detailEntityTypeBox.method_47404(class_2561.method_43470("minecraft:zombie..."));
            method_37063(detailEntityTypeBox);
            method_37063(class_4185.method_46430(class_2561.method_43470("§dEntity"), btn -> {
                if (detailEntityTypeBox != null) {
                    String entityInput = detailEntityTypeBox.method_1882().trim();
                    if (!entityInput.isEmpty()) {
                        // A bare name is put in the minecraft namespace, so zombie becomes
                        // minecraft:zombie; the same set_model action carries entity ids and model
                        // ids alike.
                        if (!entityInput.contains(":")) {
                            entityInput = "minecraft:" + entityInput;
                        }
                        selectedNpc.modelId = entityInput;
                        sendPanelAction("set_model", selectedNpc.id, entityInput);
                        previewCacheKey = null;
                        updatePreviewEntity();
                        rebuildButtons();
                    }
                }
            }).method_46434(bx + 124, rEntity, 38, 14).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§7Player"), btn -> {
                // Switches back by sending the plain id player through set_model.
                selectedNpc.modelId = "player";
                sendPanelAction("set_model", selectedNpc.id, "player");
                previewCacheKey = null;
                updatePreviewEntity();
                rebuildButtons();
            }).method_46434(bx + 166, rEntity, 38, 14).method_46431());

            // ── Row 1: TP buttons ────────────────────────────────────────
            int r1 = detailTop + 22 + 18 + 18;
            // Rows stack below the three text fields: r1 is detailTop + 58, each later row adds
            // btnH + gap = 20, and rows 4 and 5 add a few extra pixels.
            method_37063(class_4185.method_46430(class_2561.method_43470("§aTp To"), btn ->
                sendPanelAction("tp_to_npc", selectedNpc.id, ""))
                .method_46434(bx, r1, btnW, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§bTp Here"), btn ->
                sendPanelAction("tp_npc_here", selectedNpc.id, ""))
                .method_46434(bx + btnW + gap, r1, btnW, btnH).method_46431());
            // Each click moves to the next state with wraparound, so index 2 of 3 goes back to 0,
            // then updates the entry and server and rebuilds for the new label.
            method_37063(class_4185.method_46430(class_2561.method_43470("State: " + getCurrentStateName()), btn -> {
                stateCycleIndex = (stateCycleIndex + 1) % availableStates.size();
                String newState = availableStates.get(stateCycleIndex);
                selectedNpc.state = newState;
                sendPanelAction("set_state", selectedNpc.id, newState);
                rebuildButtons();
            }).method_46434(bx + (btnW + gap) * 2, r1, btnW + 28, btnH).method_46431());

            // ── Row 2: Model + Wander + AI + Name ────────────────────────
            int r2 = r1 + btnH + gap;
            // Works like state cycling but also refreshes the preview, since the cache key
            // includes the model id; the label shortens long names.
            method_37063(class_4185.method_46430(class_2561.method_43470("Model: " + getCurrentModelName()), btn -> {
                modelCycleIndex = (modelCycleIndex + 1) % availableModels.size();
                String newModel = availableModels.get(modelCycleIndex);
                selectedNpc.modelId = newModel;
                sendPanelAction("set_model", selectedNpc.id, newModel);
                previewCacheKey = null;
                updatePreviewEntity();
                rebuildButtons();
            }).method_46434(bx, r2, btnW + 28, btnH).method_46431());
            // Toggles flip the local flag so the rebuilt label changes, and send an action that
            // carries no value.
            method_37063(class_4185.method_46430(
                class_2561.method_43470(selectedNpc.canWander ? "§aWander ON" : "§cWander OFF"), btn -> {
                selectedNpc.canWander = !selectedNpc.canWander;
                sendPanelAction("toggle_wander", selectedNpc.id, "");
                rebuildButtons();
            }).method_46434(bx + btnW + 32, r2, btnW + 12, btnH).method_46431());
            method_37063(class_4185.method_46430(
                class_2561.method_43470(selectedNpc.aiEnabled ? "§aAI ON" : "§cAI OFF"), btn -> {
                selectedNpc.aiEnabled = !selectedNpc.aiEnabled;
                sendPanelAction("toggle_ai", selectedNpc.id, "");
                rebuildButtons();
            }).method_46434(bx + btnW + 32 + btnW + 12 + gap, r2, btnW - 10, btnH).method_46431());
            method_37063(class_4185.method_46430(
                class_2561.method_43470(selectedNpc.nameVisible ? "§aName" : "§cName"), btn -> {
                selectedNpc.nameVisible = !selectedNpc.nameVisible;
                sendPanelAction("toggle_name_visible", selectedNpc.id, "");
                rebuildButtons();
            }).method_46434(bx + btnW + 32 + btnW + 12 + gap + (btnW-10) + gap, r2, btnW - 10, btnH).method_46431());

            // ── Row 3: Animations ────────────────────────────────────────
            int r3 = r2 + btnH + gap;
            // Animation buttons only send a request; nothing local changes, so nothing is rebuilt.
            method_37063(class_4185.method_46430(class_2561.method_43470("Play: idle"), btn ->
                sendPanelAction("play_anim", selectedNpc.id, "idle"))
                .method_46434(bx, r3, btnW, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("Play: walk"), btn ->
                sendPanelAction("play_anim", selectedNpc.id, "walk"))
                .method_46434(bx + btnW + gap, r3, btnW, btnH).method_46431());

            // ── Row 4: Hitbox controls ────────────────────────────────────
            int r4 = r3 + btnH + gap + 4;
            // Width: label + - / + buttons
            method_37063(class_4185.method_46430(class_2561.method_43470("W−"), btn -> adjustHitbox(-0.1f, 0))
                .method_46434(bx, r4, 24, btnH).method_46431());
            // The W and H readouts are inert buttons showing the value to one decimal; only the
            // minus and plus buttons beside them change it.
            method_37063(class_4185.method_46430(class_2561.method_43470(String.format("§bW:%.1f", selectedNpc.hitboxW)), btn -> {})
                .method_46434(bx + 26, r4, 40, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("W+"), btn -> adjustHitbox(0.1f, 0))
                .method_46434(bx + 68, r4, 24, btnH).method_46431());
            // Height
            method_37063(class_4185.method_46430(class_2561.method_43470("H−"), btn -> adjustHitbox(0, -0.1f))
                .method_46434(bx + 100, r4, 24, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470(String.format("§bH:%.1f", selectedNpc.hitboxH)), btn -> {})
                .method_46434(bx + 126, r4, 40, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("H+"), btn -> adjustHitbox(0, 0.1f))
                .method_46434(bx + 168, r4, 24, btnH).method_46431());

            // ── Row 5: Model rotation ─────────────────────────────────────
            int r5 = r4 + btnH + gap + 2;
            // Steps of 45 and 15 degrees in either direction; the middle readout shows the angle
            // rounded to whole degrees.
            method_37063(class_4185.method_46430(class_2561.method_43470("§e◀◀45"), btn -> adjustRotation(-45))
                .method_46434(bx, r5, 35, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§e◀15"), btn -> adjustRotation(-15))
                .method_46434(bx + 37, r5, 30, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470(String.format("§b%.0f°", selectedNpc.modelRotation)), btn -> {})
                .method_46434(bx + 69, r5, 42, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§e15▶"), btn -> adjustRotation(15))
                .method_46434(bx + 113, r5, 30, btnH).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("§e45▶▶"), btn -> adjustRotation(45))
                .method_46434(bx + 145, r5, 35, btnH).method_46431());

            // Remove button
            method_37063(class_4185.method_46430(class_2561.method_43470("§c§lRemove"), btn -> {
                // Sends the request, then clears selection and preview and re-runs layout so the
                // freed bottom space goes back to the list; this handler leaves npcs unchanged.
                sendPanelAction("remove", selectedNpc.id, "");
                selectedNpc = null; selectedNpcIndex = -1;
                previewEntity = null; previewCacheKey = null;
                method_25426();
            }).method_46434(rightEdge - 56, r5, 56, btnH).method_46431());

            // GUI preset button
            method_37063(class_4185.method_46430(class_2561.method_43470("§dGUI"), btn ->
                field_22787.method_1507(new GuiPresetListScreen(this, selectedNpc.id, selectedNpc.name)))
                .method_46434(rightEdge - 56 - 38, r5, 34, btnH).method_46431());

            // Interaction commands button
            method_37063(class_4185.method_46430(class_2561.method_43470("§b⚡Cmds"), btn ->
                sendPanelAction("open_interact_cmds", selectedNpc.id, ""))
                .method_46434(rightEdge - 56 - 38 - 46, r5, 42, btnH).method_46431());

            // ── Update 3D preview ─────────────────────────────────────────
            updatePreviewEntity();
        }
    }

    /**
     * Steps each hitbox dimension by its delta and clamps width to 0.1 to 5.0 and height to 0.1 to
     * 10.0, so width 0.1 minus 0.1 stays 0.1 and height 9.95 plus 0.1 becomes 10.0.
     */
    private void adjustHitbox(float dw, float dh) {
        if (selectedNpc == null) return;
        float newW = Math.max(0.1f, Math.min(5.0f, selectedNpc.hitboxW + dw));
        float newH = Math.max(0.1f, Math.min(10.0f, selectedNpc.hitboxH + dh));
        // The entry is updated before sending so the rebuilt readouts match; the value uses
        // Locale.ROOT so a comma-decimal locale cannot turn 1.5,2.0 into 1,5,2,0 and blur the
        // separator between width and height.
        selectedNpc.hitboxW = newW;
        selectedNpc.hitboxH = newH;
        // Send to server
        sendPanelAction("set_hitbox", selectedNpc.id,
            String.format(Locale.ROOT, "%.1f,%.1f", newW, newH));
        rebuildButtons();
    }

    /**
     * Adds delta and wraps into 0 up to 360: 30 - 45 leaves -15 after the remainder, which the
     * next line lifts to 345, and 345 + 45 = 390 wraps to 30.
     */
    private void adjustRotation(float delta) {
        if (selectedNpc == null) return;
        float newRot = (selectedNpc.modelRotation + delta) % 360.0f;
        if (newRot < 0) newRot += 360.0f;
        selectedNpc.modelRotation = newRot;
        // Sent with one decimal in Locale.ROOT for the same dot-separator reason as the hitbox
        // values.
        sendPanelAction("set_rotation", selectedNpc.id,
            String.format(Locale.ROOT, "%.1f", newRot));
        rebuildButtons();
    }

    /**
     * Falls back to IDLE when the index is out of range, which includes an empty state list.
     */
    private String getCurrentStateName() {
        return stateCycleIndex < availableStates.size()
            ? availableStates.get(stateCycleIndex) : "IDLE";
    }

    /**
     * Cuts to 8 characters plus two dots, so zombie_knight becomes zombie_k..; falls back to
     * player when the index is past the end, as with no models.
     */
    private String getCurrentModelName() {
        if (modelCycleIndex < availableModels.size()) {
            String m = availableModels.get(modelCycleIndex);
            return m.length() > 8 ? m.substring(0, 8) + ".." : m;
        }
        return "player";
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        // Calls the superclass version directly, bypassing this class's empty override below.
        super.method_25420(gfx, 0, 0, 0.0f);

        // Main background + border
        gfx.method_25294(panelLeft - 2, panelTop - 2, panelLeft + PANEL_WIDTH + 2, panelTop + panelHeight + 2, BORDER_COLOR);
        // The border is a fill 2 pixels larger on each side with the panel fill drawn over it.
        gfx.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, PANEL_BG);

        // Header
        gfx.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + HEADER_HEIGHT, HEADER_BG);
        gfx.method_25303(field_22793,
            "§l§6ANPC Staff Panel §r§7│ " + npcs.size() + " NPCs",
            panelLeft + PADDING, panelTop + 8, TEXT_WHITE);

        // Toolbar background
        gfx.method_25294(panelLeft, panelTop + HEADER_HEIGHT, panelLeft + PANEL_WIDTH,
            panelTop + HEADER_HEIGHT + TOOLBAR_HEIGHT, TOOLBAR_BG);

        // NPC list
        int bottomReserved = 0;
        // Same reserved-height rule as the layout and mouse code, so drawing and clicks agree on
        // where the list ends.
        if (showUploadPanel) bottomReserved = UPLOAD_HEIGHT;
        else if (selectedNpc != null) bottomReserved = DETAIL_HEIGHT;

        int listTop    = panelTop + HEADER_HEIGHT + TOOLBAR_HEIGHT;
        int listBottom = panelTop + panelHeight - bottomReserved;
        int listHeight = listBottom - listTop;

        // Limits drawing to the list viewport, minus the scrollbar column, until the matching call
        // after the loop, so partly scrolled rows are cut at the edges.
        gfx.method_44379(panelLeft, listTop, panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH, listBottom);

        for (int i = 0; i < npcs.size(); i++) {
            // A row sits at index times 48 minus scrollOffset; rows wholly outside the viewport
            // are skipped, so with offset 100 row 0 ends at listTop - 52 and is not drawn.
            int rowY = listTop + i * ROW_HEIGHT - scrollOffset;
            if (rowY + ROW_HEIGHT < listTop || rowY > listBottom) continue;

            NpcEntry npc = npcs.get(i);
            // Hover is tested against the row clipped to the viewport, so the hidden part of a
            // partly scrolled row does not react.
            boolean isHovered  = mouseX >= panelLeft && mouseX < panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH
                && mouseY >= Math.max(rowY, listTop) && mouseY < Math.min(rowY + ROW_HEIGHT, listBottom);
            boolean isSelected = i == selectedNpcIndex;

            int rowBg = isSelected ? ROW_SELECTED : isHovered ? ROW_HOVER : (i % 2 == 0 ? ROW_EVEN : ROW_ODD);
            gfx.method_25294(panelLeft, rowY, panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH, rowY + ROW_HEIGHT, rowBg);
            if (isSelected) gfx.method_25294(panelLeft, rowY, panelLeft + 3, rowY + ROW_HEIGHT, BORDER_COLOR);

            // Name + state
            int tx = panelLeft + PADDING + 6;
            int ly = rowY + 4;
            gfx.method_25303(field_22793, "§e§l" + npc.name, tx, ly, TEXT_YELLOW);
            // The state tag starts after the plain name's measured width plus 14 pixels of
            // spacing.
            int nameW = field_22793.method_1727(npc.name) + 14;
            gfx.method_25303(field_22793, "§7[§f" + npc.state + "§7]", tx + nameW, ly, TEXT_WHITE);
            ly += 11;

            // Line 2: model + skin
            gfx.method_25303(field_22793,
                "§7Model: §d" + npc.modelId + "  §7Skin: §b" + npc.skinId,
                tx, ly, TEXT_GRAY);
            ly += 11;

            // Line 3: position + hitbox
            String posStr = String.format("§7Pos: §a%.0f,%.0f,%.0f", npc.x, npc.y, npc.z);
            String hbStr  = String.format("  §7HB: §b%.1fx%.1f", npc.hitboxW, npc.hitboxH);
            // [INV] appears only when invulnerable, [W] or [!W] always, and [NoAI] only when AI is
            // off.
            String flags  = (npc.invulnerable ? " §6[INV]" : "")
                          + (npc.canWander    ? " §a[W]"   : " §c[!W]")
                          + (npc.aiEnabled    ? ""          : " §c[NoAI]");
            gfx.method_25303(field_22793, posStr + hbStr + flags, tx, ly, TEXT_GRAY);
            // The id line below shows the first 13 characters of the UUID string, the first two
            // groups and the dash between them.
            ly += 10;

            // UUID short
            gfx.method_25303(field_22793, "§8" + npc.id.toString().substring(0, 13) + "...",
                tx, ly, TEXT_DIM);

            // Row bottom border
            gfx.method_25294(panelLeft + PADDING, rowY + ROW_HEIGHT - 1,
                panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH - PADDING, rowY + ROW_HEIGHT, 0x20FFFFFF);
        }

        // With no entries, a two-line hint is centered in the viewport.
        if (npcs.isEmpty()) {
            int cx = panelLeft + PANEL_WIDTH / 2;
            int cy = listTop + listHeight / 2;
            gfx.method_25300(field_22793, "§eNo NPCs yet!", cx, cy - 12, TEXT_YELLOW);
            gfx.method_25300(field_22793, "§7Use the toolbar to spawn one", cx, cy + 2, TEXT_GRAY);
        }

        // Ends the clip region opened before the loop; the scrollbar and bottom panels are drawn
        // after it so they are not cut.
        gfx.method_44380();

        // Scrollbar
        if (maxScroll > 0) {
            int sbX = panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH;
            gfx.method_25294(sbX, listTop, sbX + SCROLL_BAR_WIDTH, listBottom, SCROLLBAR_BG);
            // Thumb height is the visible fraction of the content times the viewport, at least 20:
            // 132 over 480 gives 36, and at ratio 0.5 it sits at listTop + 0.5 × (132 - 36) =
            // listTop + 48.
            float ratio   = (float) scrollOffset / maxScroll;
            int thumbH    = Math.max(20, (int)((float) listHeight / (npcs.size() * ROW_HEIGHT) * listHeight));
            int thumbY    = listTop + (int)(ratio * (listHeight - thumbH));
            gfx.method_25294(sbX + 1, thumbY, sbX + SCROLL_BAR_WIDTH - 1, thumbY + thumbH, SCROLLBAR_THUMB);
        }

        // ── Detail panel ──────────────────────────────────────────────────
        if (selectedNpc != null && !showUploadPanel) {
            // The editor area starts DETAIL_HEIGHT above the panel bottom with a 2-pixel accent
            // line, matching where rebuildButtons placed its widgets.
            int detailTop = panelTop + panelHeight - DETAIL_HEIGHT;
            gfx.method_25294(panelLeft, detailTop, panelLeft + PANEL_WIDTH, detailTop + 2, BORDER_COLOR);
            gfx.method_25294(panelLeft, detailTop + 2, panelLeft + PANEL_WIDTH, panelTop + panelHeight, DETAIL_BG);

            // Title
            gfx.method_25303(field_22793,
                "§l§6▶ §e" + selectedNpc.name + " §7│ " + selectedNpc.state,
                panelLeft + PADDING, detailTop + 6, TEXT_YELLOW);

            // ── 3D Preview area ────────────────────────────────────────────
            int pvL = panelLeft + 4;
            // The preview box spans panelLeft + 4 to panelLeft + 120, inside the column
            // rebuildButtons keeps free with PREVIEW_WIDTH.
            int pvR = panelLeft + 120;
            int pvT = detailTop + 19;
            int pvB = panelTop + panelHeight - 4;

            // Preview background
            gfx.method_25294(pvL, pvT, pvR, pvB, PREVIEW_BG);
            gfx.method_25294(pvL, pvT, pvR, pvT+1, BORDER_SUBTLE);
            gfx.method_25294(pvL, pvB-1, pvR, pvB, BORDER_SUBTLE);
            gfx.method_25294(pvL, pvT, pvL+1, pvB, BORDER_SUBTLE);
            gfx.method_25294(pvR-1, pvT, pvR, pvB, BORDER_SUBTLE);

            // 3D preview
            if (previewEntity != null) {
                int cx = (pvL + pvR) / 2;
                int by = pvB - 6;
                int sc = 42;
                // lx and ly are the cursor's offsets from the box centre and from a point 35
                // pixels below the box top, passed with scale 42 to the entity drawing call.
                float lx = cx - mouseX;
                float ly = pvT + 35 - mouseY;
                class_490.method_2486(gfx, pvL, pvT, pvR, pvB, sc, 0.0625f, lx, ly, previewEntity);
            } else {
                gfx.method_25300(field_22793, "§8No Preview",
                    (pvL+pvR)/2, (pvT+pvB)/2 - 4, TEXT_GRAY);
            }

            // Section labels use fixed offsets from the detail top, independent of the row
            // positions in rebuildButtons, so they must be moved by hand if rows move.
            int bx = panelLeft + 120 + PADDING + 4;
            int r4Y = detailTop + 22 + 18 + 60 + 2; // approximate position of row 4 label
            gfx.method_25303(field_22793, "§8── Hitbox", bx + 200, r4Y + 3, TEXT_DIM);
            int r5Y = r4Y + 16 + 4 + 2;
            gfx.method_25303(field_22793, "§8── Rotation", bx + 188, r5Y + 3, TEXT_DIM);

            // Info row at bottom right of detail
            int infoY = detailTop + 134 + 18;
            // The info block sits 152 pixels below the detail top under a faint divider; skin and
            // position go in the left column, hitbox, rotation and model 145 pixels to the right.
            gfx.method_25294(panelLeft + 120 + 4, infoY - 4, panelLeft + PANEL_WIDTH - PADDING - SCROLL_BAR_WIDTH,
                infoY - 3, 0x30FFFFFF);
            int infoX = panelLeft + 120 + 8;
            // A player: skin loses its prefix and gets the escaped prefix text in front of the
            // bare name; other skin ids print as stored.
            String skinDisplay = selectedNpc.skinId;
            if (skinDisplay != null && skinDisplay.startsWith("player:")) {
                skinDisplay = "\u00a7a\u26c3 \u00a7f" + skinDisplay.substring("player:".length());
            }
            gfx.method_25303(field_22793,
                "§7Skin: §b" + skinDisplay, infoX, infoY, TEXT_GRAY);
            gfx.method_25303(field_22793,
                String.format("§7Pos: §a%.0f, %.0f, %.0f", selectedNpc.x, selectedNpc.y, selectedNpc.z),
                infoX, infoY + 12, TEXT_GRAY);
            gfx.method_25303(field_22793,
                String.format("§7HB: §b%.1f§7×§b%.1f  §7Rot: §b%.0f°",
                    selectedNpc.hitboxW, selectedNpc.hitboxH, selectedNpc.modelRotation),
                infoX + 145, infoY, TEXT_GRAY);
            gfx.method_25303(field_22793,
                "§7Model: §d" + selectedNpc.modelId,
                infoX + 145, infoY + 12, TEXT_GRAY);
        }

        // ── Upload panel ──────────────────────────────────────────────────
        if (showUploadPanel) {
            // The background and labels line up with the widget rows that rebuildButtons placed at
            // upTop + 18 and upTop + 40.
            int upTop = panelTop + panelHeight - UPLOAD_HEIGHT;
            gfx.method_25294(panelLeft, upTop, panelLeft + PANEL_WIDTH, upTop + 1, BORDER_COLOR);
            gfx.method_25294(panelLeft, upTop + 1, panelLeft + PANEL_WIDTH, panelTop + panelHeight, 0xFF0D1025);
            gfx.method_25303(field_22793, "§l§d⬆ Upload Blockbench Model",
                panelLeft + PADDING, upTop + 5, TEXT_PURPLE);
            gfx.method_25303(field_22793, "§7Model ID:", panelLeft + PADDING, upTop + 21, TEXT_GRAY);

            // Drawn at upTop + 62, the row below the widgets, showing picks, validation errors and
            // upload progress.
            if (uploadStatus != null) {
                gfx.method_25303(field_22793, uploadStatus, panelLeft + PADDING, upTop + 62, TEXT_WHITE);
            }
            gfx.method_25303(field_22793,
                "§8Pick .bbmodel (auto-extracts geo+texture+anim) or upload individual files",
                panelLeft + PADDING, upTop + 78, TEXT_DIM);

            // Counts the bytes held in the slots, which may already be compressed, so 2048 + 1536
            // bytes shows 3.5 KB; nothing is drawn when every slot is empty.
            int totalBytes = (uploadGeoBytes != null ? uploadGeoBytes.length : 0)
                           + (uploadTextureBytes != null ? uploadTextureBytes.length : 0)
                           + (uploadAnimBytes != null ? uploadAnimBytes.length : 0);
            if (totalBytes > 0) {
                gfx.method_25303(field_22793,
                    String.format("§8Total: %.1f KB", totalBytes / 1024.0),
                    panelLeft + PANEL_WIDTH - PADDING - 80, upTop + 62, TEXT_GRAY);
            }
        }

        // Widgets are drawn last so they sit on top of the panel fills.
        super.method_25394(gfx, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25420(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        // Already drawn at the start of method_25394; super.method_25394 must not draw it over the panel
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click first; only unclaimed clicks reach the scrollbar and row tests.
        if (super.method_25402(mouseX, mouseY, button)) return true;

        int listTop = panelTop + HEADER_HEIGHT + TOOLBAR_HEIGHT;
        int bottomRes = showUploadPanel ? UPLOAD_HEIGHT
                      : (selectedNpc != null ? DETAIL_HEIGHT : 0);
        int listBottom = panelTop + panelHeight - bottomRes;

        // A press on the scrollbar column starts a drag, only when scrolling is possible and
        // within the list's vertical range.
        if (maxScroll > 0) {
            int sbX = panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH;
            if (mouseX >= sbX && mouseX < sbX + SCROLL_BAR_WIDTH
                    && mouseY >= listTop && mouseY < listBottom) {
                draggingScrollbar = true;
                return true;
            }
        }

        if (mouseX >= panelLeft && mouseX < panelLeft + PANEL_WIDTH - SCROLL_BAR_WIDTH
                && mouseY >= listTop && mouseY < listBottom) {
            // The index is content y over row height: 30 pixels into the viewport with offset 100
            // gives (30 + 100) / 48 = 2; clicks below the last row give an index past the end and
            // fall through.
            int clickedIndex = (int)((mouseY - listTop + scrollOffset) / ROW_HEIGHT);
            if (clickedIndex >= 0 && clickedIndex < npcs.size()) {
                // Clicking the selected row deselects it; another row becomes selected and syncs
                // the cycle indices, using 0 when its model or state is not in the lists.
                if (selectedNpcIndex == clickedIndex) {
                    selectedNpcIndex = -1; selectedNpc = null;
                    previewEntity = null; previewCacheKey = null;
                } else {
                    selectedNpcIndex = clickedIndex;
                    selectedNpc      = npcs.get(clickedIndex);
                    modelCycleIndex  = Math.max(0, availableModels.indexOf(selectedNpc.modelId));
                    stateCycleIndex  = Math.max(0, availableStates.indexOf(selectedNpc.state));
                }
                // Refreshes the preview and re-runs layout, because the reserved bottom height,
                // and so maxScroll, depends on whether something is selected.
                updatePreviewEntity();
                method_25426();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Maps the absolute cursor y in the viewport straight to an offset instead of using
        // deltas: halfway down a 132-pixel viewport with maxScroll 348 gives 174, and positions
        // above or below clamp to 0 or maxScroll.
        if (draggingScrollbar && maxScroll > 0) {
            int listTop    = panelTop + HEADER_HEIGHT + TOOLBAR_HEIGHT;
            int bottomRes  = showUploadPanel ? UPLOAD_HEIGHT
                           : (selectedNpc != null ? DETAIL_HEIGHT : 0);
            int listBottom = panelTop + panelHeight - bottomRes;
            int listHeight = listBottom - listTop;
            float ratio    = (float)(mouseY - listTop) / listHeight;
            scrollOffset   = (int)(ratio * maxScroll);
            scrollOffset   = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release ends a scrollbar drag, whichever button it was.
        draggingScrollbar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double delta) {
        // A wheel delta of 1.0 moves half a row, 24 pixels, with positive values scrolling toward
        // 0; the result is clamped and the event is always reported handled.
        scrollOffset -= (int)(delta * ROW_HEIGHT / 2);
        scrollOffset  = Math.max(0, Math.min(scrollOffset, maxScroll));
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    // ── File picker ───────────────────────────────────────────────────────────

    private void pickBbModelFile() {
        // Runs on a separate named thread so the blocking native dialog does not hold up the game
        // loop; every field write is handed back through the client's execute.
        new Thread(() -> {
            // Filter strings live on LWJGL's thread-local stack and are released when this block
            // exits, after both dialogs have returned.
            try (MemoryStack stack = MemoryStack.stackPush()) {
                PointerBuffer filterPatterns = stack.mallocPointer(2);
                filterPatterns.put(stack.UTF8("*.bbmodel"));
                filterPatterns.put(stack.UTF8("*.json"));
                filterPatterns.flip();

                // Returns the chosen path, or null on cancel, in which case nothing changes.
                String result = TinyFileDialogs.tinyfd_openFileDialog(
                    "Select Model (.bbmodel or .json)", null, filterPatterns,
                    "Blockbench / JSON Models", false);

                if (result != null) {
                    Path path = Paths.get(result);
                    byte[] rawBytes = Files.readAllBytes(path);
                    String fileName = path.getFileName().toString();

                    // Check the extension first, then peek at the JSON
                    boolean isBbmodel = fileName.endsWith(".bbmodel");
                    // A file without the .bbmodel extension still counts as one if it parses as a
                    // JSON object with both meta and elements keys; content that fails to parse as
                    // an object stays a plain JSON model.
                    if (!isBbmodel) {
                        // Try to detect bbmodel by checking for "meta" + "elements"
                        try {
                            String content = new String(rawBytes, StandardCharsets.UTF_8);
                            JsonObject root = new Gson()
                                .fromJson(content, JsonObject.class);
                            isBbmodel = root.has("meta") && root.has("elements");
                        } catch (Exception ignored) {}
                    }

                    // The compressed form is kept only when strictly smaller; a 10,000-byte file
                    // that compresses to 10,200 bytes is stored raw.
                    byte[] compressed = CompressionUtil.compress(rawBytes);
                    byte[] toSend = compressed.length < rawBytes.length ? compressed : rawBytes;
                    // Copied into an effectively final variable so the lambdas below can capture
                    // it.
                    boolean finalIsBbmodel = isBbmodel;

                    // The picked file always fills the geometry slot and always clears the
                    // animation slot.
                    field_22787.execute(() -> {
                        uploadGeoBytes = toSend;
                        uploadGeoName = fileName;
                        if (finalIsBbmodel) {
                            // A .bbmodel is uploaded alone; clear the manual texture slot
                            uploadTextureBytes = null;
                            uploadTextureName = null;
                        }
                        uploadAnimBytes = null;
                        uploadAnimName = null;
                        // Auto-fill model ID
                        String autoId = fileName.replace(".bbmodel", "").replace(".json", "")
                            .toLowerCase().replaceAll("[^a-z0-9_\\-]", "_");
                        // The ID strips each .bbmodel and .json occurrence, lowercases with the
                        // default locale and maps other characters to underscores: My
                        // Model.bbmodel becomes my_model and boss.geo.json becomes boss_geo.
                        if (uploadModelIdBox != null) uploadModelIdBox.method_1852(autoId);
                        if (finalIsBbmodel) {
                            // The size shown is of the raw file, not of the possibly compressed
                            // bytes stored.
                            uploadStatus = "§a✔ Loaded " + fileName + " ("
                                + String.format("%.1f", rawBytes.length / 1024.0)
                                + " KB) §e[.bbmodel auto-extract]";
                        } else {
                            uploadStatus = "§a✔ Loaded " + fileName + " ("
                                + String.format("%.1f", rawBytes.length / 1024.0)
                                + " KB) §e[JSON model → pick Tex... too!]";
                        }
                        rebuildButtons();
                    });

                    // For a plain JSON model a second dialog asks for the texture at once, still
                    // on this thread; cancelling it leaves the texture slot as it was.
                    if (!finalIsBbmodel) {
                        // Also ask for the texture so user can pick it right now
                        try (MemoryStack ms2 = MemoryStack.stackPush()) {
                            PointerBuffer texFilter = ms2.mallocPointer(1);
                            texFilter.put(ms2.UTF8("*.png"));
                            texFilter.flip();
                            String texResult = TinyFileDialogs.tinyfd_openFileDialog(
                                "Select Texture (.png) for " + fileName,
                                null, texFilter, "PNG Images", false);
                            if (texResult != null) {
                                Path texPath = Paths.get(texResult);
                                byte[] texRawBytes = Files.readAllBytes(texPath);
                                String texFileName = texPath.getFileName().toString();
                                byte[] texCompressed = CompressionUtil.compress(texRawBytes);
                                byte[] texToSend = texCompressed.length < texRawBytes.length
                                    ? texCompressed : texRawBytes;
                                // Queued after the geometry update posted above, so its status
                                // text replaces the first one.
                                field_22787.execute(() -> {
                                    uploadTextureBytes = texToSend;
                                    uploadTextureName = texFileName;
                                    uploadStatus = "§a✔ Loaded " + fileName
                                        + " + " + texFileName + " §e[Ready to upload]";
                                    rebuildButtons();
                                });
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A read failure in either dialog ends the thread with the exception message as
                // status; parse failures in the meta check were already swallowed.
                field_22787.execute(() -> uploadStatus = "§c✕ Error: " + e.getMessage());
            }
        }, "ANPC-BbModelPicker").start();
    }

    /**
     * Single-file variant: the filter sets the dialog's description and type names the slot to
     * fill; an unknown type still updates the status but fills nothing.
     */
    private void pickFile(String title, String filter, String type) {
        new Thread(() -> {
            try (MemoryStack stack = MemoryStack.stackPush()) {
                PointerBuffer filterPatterns = stack.mallocPointer(1);
                filterPatterns.put(stack.UTF8(filter));
                filterPatterns.flip();
                String result = TinyFileDialogs.tinyfd_openFileDialog(
                    title, null, filterPatterns,
                    filter.equals("*.png") ? "PNG Images" : "JSON Files", false);

                if (result != null) {
                    Path path = Paths.get(result);
                    byte[] bytes    = Files.readAllBytes(path);
                    String fileName = path.getFileName().toString();

                    byte[] compressed = CompressionUtil.compress(bytes);
                    // Only compress if smaller
                    byte[] toSend = compressed.length < bytes.length ? compressed : bytes;

                    // Slot writes happen on the client thread; the status reports the raw size, so
                    // 3072 bytes shows 3.0 KB.
                    field_22787.execute(() -> {
                        switch (type) {
                            case "geo"     -> { uploadGeoBytes     = toSend; uploadGeoName     = fileName; }
                            case "texture" -> { uploadTextureBytes = toSend; uploadTextureName = fileName; }
                            case "anim"    -> { uploadAnimBytes    = toSend; uploadAnimName    = fileName; }
                            default        -> { }
                        }
                        uploadStatus = "§a✔ Loaded " + fileName + " ("
                            + String.format("%.1f", bytes.length / 1024.0) + " KB)";
                        rebuildButtons(); // rebuild to update button labels
                    });
                }
            } catch (IOException e) {
                field_22787.execute(() -> uploadStatus = "§c✕ Error: " + e.getMessage());
            }
        }, "ANPC-FilePicker").start();
    }

    // ── Upload ────────────────────────────────────────────────────────────────

    @Override
    public void method_25393() {
        // Overwrites the status only while an upload runs and a status exists; the completion and
        // failure callbacks set the final text.
        super.method_25393();
        // Track background upload progress for the status label
        if (UploadManager.isUploading()) {
            String status = UploadManager.status();
            if (status != null) uploadStatus = status;
        }
    }

    /**
     * Validates the model ID, packs the filled slots into one byte array and hands it to
     * UploadManager; reached only through the Upload button.
     */
    private void doUpload() {
        // my_model is used only when the box was never built; a blank box is rejected below.
        String modelId = uploadModelIdBox != null ? uploadModelIdBox.method_1882().trim() : "my_model";
        if (modelId.isEmpty()) { uploadStatus = "§c✕ Model ID cannot be empty!"; return; }
        // IDs may hold letters, digits, underscore or hyphen; uppercase is accepted here although
        // auto-filled IDs are lowercase.
        if (!modelId.matches("[a-zA-Z0-9_\\-]+")) {
            uploadStatus = "§c✕ Invalid ID! Use only letters, numbers, _ and -";
            return;
        }

        // Build the inner payload: a presence flag followed by the bytes for geo, texture and anim
        class_2540 inner = PacketByteBufs.create();
        // With only a texture picked, the buffer holds false, true plus the texture bytes, then
        // false; a reader must take the three flags in this same order.
        inner.method_52964(uploadGeoBytes != null);
        if (uploadGeoBytes      != null) inner.method_10813(uploadGeoBytes);
        inner.method_52964(uploadTextureBytes != null);
        if (uploadTextureBytes  != null) inner.method_10813(uploadTextureBytes);
        inner.method_52964(uploadAnimBytes != null);
        if (uploadAnimBytes     != null) inner.method_10813(uploadAnimBytes);
        // Copies the readable bytes out of the buffer into an array sized to match.
        byte[] fullData = new byte[inner.readableBytes()];
        inner.method_52979(fullData);

        // Queue for background streaming
        final String finalModelId = modelId;
        // The 40 is passed through unchanged; the two callbacks replace the status and rebuild
        // when the transfer completes or fails.
        UploadManager.queue(fullData, finalModelId, 40,
            () -> { uploadStatus = "§a✔ Upload complete: §d" + finalModelId; rebuildButtons(); },
            () -> { uploadStatus = "§c✕ Upload failed (disconnected)"; rebuildButtons(); }
        );

        uploadStatus = "§e⏳ Preparing upload '" + modelId + "' ("
            + String.format("%.1f", fullData.length / 1024.0) + " KB)...";
        // Slots are emptied once the data is queued, so a second click needs new picks; the
        // rebuild greys the Upload button.
        uploadGeoBytes = null; uploadGeoName = null;
        uploadTextureBytes = null; uploadTextureName = null;
        uploadAnimBytes = null; uploadAnimName = null;
        rebuildButtons();
    }

    /**
     * Names longer than 10 characters become the first 8 plus two dots, so dragon.geo.json becomes
     * dragon.g..; exactly 10 characters are kept.
     */
    private static String shortName(String name) {
        return name.length() > 10 ? name.substring(0, 8) + ".." : name;
    }

    /**
     * Keeps previewEntity in step with the selection, building a new NpcEntity only when the model
     * or skin differs from the cached key.
     */
    private void updatePreviewEntity() {
        if (selectedNpc == null) {
            previewEntity = null; previewCacheKey = null;
            return;
        }
        // Without a client world no entity can be built; the current preview and key are left as
        // they are, and the render shows No Preview when none exists.
        if (field_22787 == null || field_22787.field_1687 == null) return;

        // Example key: minecraft:zombie:player:Steve. The name is not part of it, so a rename
        // alone keeps the old preview entity and its old name.
        String key = selectedNpc.modelId + ":" + selectedNpc.skinId;
        if (previewEntity == null || !key.equals(previewCacheKey)) {
            try {
                previewEntity = new NpcEntity(ModEntities.NPC, field_22787.field_1687);
                previewEntity.setModelId(selectedNpc.modelId);
                previewEntity.setSkinId(selectedNpc.skinId);
                previewEntity.setNpcName(selectedNpc.name);
                previewCacheKey = key;
            } catch (Exception ignored) {
                previewEntity = null; previewCacheKey = null;
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void sendPanelAction(String action, UUID npcId, String extraData) {
        // Every panel action uses this one layout on the STAFF_PANEL_ACTION channel: action
        // string, NPC UUID, then extra string.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10797(npcId);
        buf.method_10814(extraData);
        ClientNetHelper.send(NpcNetworking.STAFF_PANEL_ACTION, buf);
    }

    // ── NpcEntry ─────────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    public static class NpcEntry {
        /**
         * One NPC's state as received, held in public mutable fields that the detail buttons
         * overwrite locally as they send changes.
         */
        public UUID   id;
        /**
         * skinId holds either a player: prefixed name or another id such as default; modelId may
         * be a model name, player or a namespaced entity id.
         */
        public String name, skinId, modelId, state;
        public boolean invulnerable, canWander, aiEnabled, nameVisible;
        public float  hitboxW, hitboxH, modelRotation;
        /**
         * Coordinates are shown rounded to whole blocks; dimension is stored but not displayed by
         * this screen.
         */
        public double x, y, z;
        public String dimension;

        public NpcEntry(UUID id, String name, String skinId, String modelId,
                        String state, boolean invulnerable, boolean canWander, boolean aiEnabled,
                        boolean nameVisible, float hitboxW, float hitboxH, float modelRotation,
                        double x, double y, double z, String dimension) {
            this.id = id; this.name = name; this.skinId = skinId; this.modelId = modelId;
            this.state = state; this.invulnerable = invulnerable; this.canWander = canWander;
            this.aiEnabled = aiEnabled; this.nameVisible = nameVisible;
            this.hitboxW = hitboxW; this.hitboxH = hitboxH; this.modelRotation = modelRotation;
            this.x = x; this.y = y; this.z = z; this.dimension = dimension;
        }
    }
}
