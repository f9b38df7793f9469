/*
 * Shows a scrollable grid of cards, one per entry in the model ID list handed to the constructor,
 * each with a small entity preview or a ? placeholder, a shortened name and a loaded mark.
 * Selecting a card opens a detail strip along the panel's bottom with a larger preview, status
 * text and action buttons. Layout, scroll bounds, preview entities and buttons are all rebuilt in
 * method_25426, which the screen runs again whenever the selection or the model list changes,
 * because the detail strip shrinks the grid. Rendering and mouse hit testing repeat the same card
 * geometry, so a layout change must be made in both. Actions go to the server as one packet
 * holding an action name, a UUID and a text field.
 */
package fr.dranetro.npcs.client.gui;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.model.ClientModelManager;
import fr.dranetro.npcs.entity.ModEntities;
import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

/**
 * Model Gallery screen — displays the given NPC models as live 3D previews.
 *
 * <p>Clicking a card expands an inline detail view with a larger preview,
 * model info, and buttons to reload models, delete the selected model
 * or return to the parent screen to re-upload it.</p>
 */
@Environment(EnvType.CLIENT)
public class ModelGalleryScreen extends class_437 {

    // ── Colors ──
    private static final int BG_PANEL      = 0xFF0F0F22;
    private static final int CARD_BG       = 0xFF1A1A30;
    private static final int CARD_HOVER    = 0xFF252545;
    private static final int CARD_SELECTED = 0xFF2A3A60;
    private static final int CARD_BORDER   = 0xFF444466;
    private static final int SELECT_BORDER = 0xFF66AAFF;
    private static final int HEADER_BG     = 0xFF0F3460;
    private static final int DETAIL_BG     = 0xFF0D0D1F;
    private static final int PREVIEW_BG    = 0xFF080818;
    private static final int BORDER_COLOR  = 0xFF533483;
    private static final int BORDER_SUBTLE = 0xFF333355;

    private static final int TEXT_WHITE    = 0xFFFFFFFF;
    private static final int TEXT_YELLOW   = 0xFFFFE066;
    private static final int TEXT_PURPLE   = 0xFFDA77F2;
    private static final int TEXT_GRAY     = 0xFFAAAAAA;
    private static final int TEXT_CYAN     = 0xFF66D9EF;
    private static final int TEXT_GREEN    = 0xFF66FF66;
    private static final int TEXT_RED      = 0xFFFF6666;
    private static final int TEXT_DIM      = 0xFF666688;

    private static final int SCROLLBAR_BG  = 0xFF0A0A15;
    private static final int SCROLLBAR_THUMB = 0xFF533483;

    // ── Layout constants ──
    private static final int PANEL_WIDTH   = 500;
    /**
     * The panel height is capped at this value, but on short windows it shrinks further to leave
     * 10 px above and below (see method_25426).
     */
    private static final int PANEL_HEIGHT_MAX = 400;
    private static final int HEADER_HEIGHT = 28;
    private static final int CARD_WIDTH    = 90;
    private static final int CARD_HEIGHT   = 110;
    private static final int CARD_GAP      = 6;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int PADDING       = 8;
    /**
     * Height the detail strip takes from the bottom of the panel while a card is selected. The
     * grid's visible height, the scroll bound and the scrollbar all subtract it.
     */
    private static final int DETAIL_PANEL_HEIGHT = 140;

    /**
     * This is the same list object the caller passed in, not a copy. The delete action removes
     * entries from it, so the caller sees the removal too.
     */
    private final List<String> modelIds;
    private final class_437 parentScreen;

    private int panelLeft;
    private int panelTop;
    private int panelHeight;

    /**
     * Pixels by which the grid content is shifted up. Every writer keeps it between 0 and
     * maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private boolean draggingScrollbar = false;
    /**
     * Index of the card under the cursor, or -1 when there is none. It is recomputed from scratch
     * on every frame in method_25394.
     */
    private int hoveredCard = -1;

    /** Currently selected card index, or -1 for none. */
    private int selectedCard = -1;

    /** The model ID of the currently selected model. */
    private String selectedModelId = null;

    /**
     * Slots line up with modelIds by index, so card i always reads slot i; a null slot marks a
     * preview that failed to build. The list stays empty when there is no world at init, which the
     * render loop handles with a size check.
     */
    private final List<NpcEntity> previewEntities = new ArrayList<>();
    private NpcEntity detailPreviewEntity = null;

    public ModelGalleryScreen(List<String> modelIds, class_437 parentScreen) {
        super(class_2561.method_43470("Model Gallery"));
        this.modelIds = modelIds;
        this.parentScreen = parentScreen;
    }

    /**
     * Recomputes the centred panel rectangle, rebuilds every card preview, recalculates the scroll
     * bound and recreates the buttons. It runs on open and again after each selection change or
     * delete, so all previews are rebuilt each time as well.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        // Example: a window 300 px tall gives a 280 px panel starting 10 px down; at 480 px the
        // 400 px cap applies and the top sits at 40. A window narrower than 500 px makes panelLeft
        // negative.
        panelHeight = Math.min(PANEL_HEIGHT_MAX, this.field_22790 - 20);
        panelLeft = (this.field_22789 - PANEL_WIDTH) / 2;
        panelTop  = (this.field_22790 - panelHeight) / 2;

        // Create preview entities
        previewEntities.clear();
        // Preview entities need a client world. Without one the list stays empty and every card
        // falls back to the ? placeholder.
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            for (String modelId : modelIds) {
                try {
                    NpcEntity entity = new NpcEntity(
                            ModEntities.NPC, this.field_22787.field_1687);
                    entity.setModelId(modelId);
                    entity.setSkinId("default");
                    entity.setNpcName(modelId);
                    previewEntities.add(entity);
                } catch (Exception e) {
                    // Adding null keeps this list aligned with modelIds when construction throws.
                    previewEntities.add(null);
                }
            }
        }

        // Compute scroll bounds
        int cols = getColumns();
        // Example with 10 models: 4 columns give 3 rows, and the content is 3 × 116 + 6 = 354 px.
        // With a 400 px panel and no selection the view is 372 px and maxScroll is 0. With a
        // selection the view drops to 232 px and maxScroll becomes 122. An empty list gives 0 rows
        // and 6 px of content.
        int rows = (int) Math.ceil((double) modelIds.size() / cols);
        int bottomReserved = (selectedCard >= 0) ? DETAIL_PANEL_HEIGHT : 0;
        int contentHeight = rows * (CARD_HEIGHT + CARD_GAP) + CARD_GAP;
        int viewHeight = panelHeight - HEADER_HEIGHT - bottomReserved;
        maxScroll = Math.max(0, contentHeight - viewHeight);
        // Clamps an offset that was valid for a taller view, for example after the detail strip
        // opens or a model is deleted.
        scrollOffset = Math.min(scrollOffset, maxScroll);

        rebuildButtons();
    }

    // ── Widget setup ──

    private void rebuildButtons() {
        // Clears previously added widgets first; this runs on every method_25426 call and would
        // otherwise stack duplicate buttons.
        this.method_37067();

        // Close X
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§cX"), b -> method_25419())
                .method_46434(panelLeft + PANEL_WIDTH - 24, panelTop + 3, 20, 20)
                .method_46431());

        // Back button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("← Back"), b -> {
            // Returns to the parent screen when one was given; otherwise it closes this screen the
            // same way as the X button.
            if (parentScreen != null) {
                this.field_22787.method_1507(parentScreen);
            } else {
                method_25419();
            }
        })
                .method_46434(panelLeft + PANEL_WIDTH - 72, panelTop + 3, 44, 20)
                .method_46431());

        // ── Detail panel buttons ──
        if (selectedCard >= 0 && selectedModelId != null) {
            // Detail buttons exist only while a card is selected, and their rows sit in the strip
            // reserved at the bottom of the panel.
            int detailTop = panelTop + panelHeight - DETAIL_PANEL_HEIGHT;
            // The ID player is treated as built in: it counts as having geometry and texture, and
            // it gets no delete or re-upload button.
            boolean isPlayer = selectedModelId.equals("player");
            boolean hasGeo = isPlayer || ClientModelManager.getInstance().hasModel(selectedModelId);
            boolean hasTex = isPlayer || ClientModelManager.getInstance().getTexture(selectedModelId) != null;

            // Buttons line up with the info text column at panelLeft + 140, right of the 124 px
            // wide preview box. Rows are 16 px tall with 3 px between them, and the first row
            // starts 38 px below the strip's top.
            int bx = panelLeft + 140;
            int btnH = 16;
            int gap = 3;
            int r1 = detailTop + 38;

            // Reload button
            this.method_37063(class_4185.method_46430(class_2561.method_43470("§b↻ Reload Models"), b -> {
                // Reload leaves the local list and the selection unchanged.
                sendPanelAction("reload_models", new UUID(0, 0), "");
            })
                    .method_46434(bx, r1, 100, btnH)
                    .method_46431());

            int r2 = r1 + btnH + gap;

            // Delete button — only for non-player models
            if (!isPlayer) {
                this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("§c§l✗ Delete Model"), b -> {
                    // Delete sends the request and then updates the screen at once, without
                    // waiting for any reply. It drops the ID from modelIds, clears the selection
                    // and the detail preview, and lets method_25426 rebuild previews, scroll bound
                    // and buttons for the shorter list.
                    sendPanelAction("delete_model", new UUID(0, 0), selectedModelId);
                    modelIds.remove(selectedModelId);
                    selectedCard = -1;
                    // Cleared only after the send and the removal, since both calls read
                    // selectedModelId.
                    selectedModelId = null;
                    detailPreviewEntity = null;
                    method_25426();
                })
                        .method_46434(bx, r2, 100, btnH)
                        .method_46431());
            }

            // Re-upload button (returns to the parent screen) — only for non-player models
            if (!isPlayer) {
                // Re-upload only reopens the parent screen; with no parent it does nothing.
                this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("§e⬆ Re-upload"), b -> {
                    if (parentScreen != null) {
                        this.field_22787.method_1507(parentScreen);
                    }
                })
                        .method_46434(bx + 104, r2, 80, btnH)
                        .method_46431());
            }

            int r3 = r2 + btnH + gap + 4;
            // Builds the larger detail preview for the current selection each time the buttons are
            // rebuilt.
            updateDetailPreview();
        }
    }

    /**
     * Cards fit in the panel width minus side padding and scrollbar: (500 − 16 − 8) / (90 + 6) =
     * 476 / 96 = 4 columns, never fewer than 1.
     */
    private int getColumns() {
        int usable = PANEL_WIDTH - PADDING * 2 - SCROLLBAR_WIDTH;
        return Math.max(1, usable / (CARD_WIDTH + CARD_GAP));
    }

    /**
     * Sets detailPreviewEntity to a fresh entity for selectedModelId. It is set to null instead
     * when nothing is selected, when there is no world, or when construction throws. The detail
     * panel skips the preview while it is null.
     */
    private void updateDetailPreview() {
        if (selectedModelId != null && this.field_22787 != null && this.field_22787.field_1687 != null) {
            try {
                detailPreviewEntity = new NpcEntity(
                        ModEntities.NPC, this.field_22787.field_1687);
                detailPreviewEntity.setModelId(selectedModelId);
                detailPreviewEntity.setSkinId("default");
                detailPreviewEntity.setNpcName(selectedModelId);
            } catch (Exception e) {
                detailPreviewEntity = null;
            }
        } else {
            detailPreviewEntity = null;
        }
    }

    // ── Rendering ──

    @Override
    public void method_25420(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        // Already drawn at the start of method_25394; super.method_25394 must not draw it over the panel
    }

    /**
     * Draws back to front: background, panel frame and header, the clipped card grid, the
     * scrollbar, the detail strip, and finally the superclass call.
     */
    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        super.method_25420(gfx, 0, 0, 0.0F);

        // Panel background
        gfx.method_25294(panelLeft - 2, panelTop - 2, panelLeft + PANEL_WIDTH + 2, panelTop + panelHeight + 2, BORDER_COLOR);
        gfx.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, BG_PANEL);

        // Header
        gfx.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + HEADER_HEIGHT, HEADER_BG);
        gfx.method_25303(this.field_22793,
                "§l§6🗃 Model Gallery §r§7│ " + modelIds.size() + " models",
                panelLeft + PADDING, panelTop + 9, TEXT_WHITE);

        // Grid area
        int bottomReserved = (selectedCard >= 0) ? DETAIL_PANEL_HEIGHT : 0;
        int gridTop = panelTop + HEADER_HEIGHT;
        int gridBottom = panelTop + panelHeight - bottomReserved;
        int gridHeight = gridBottom - gridTop;
        int cols = getColumns();

        int gridInnerLeft = panelLeft + PADDING;

        // Clips card drawing to the grid rectangle left of the scrollbar, so cards scrolled partly
        // under the header or into the detail strip are cut off. method_44380 below ends the clip.
        gfx.method_44379(panelLeft, gridTop, panelLeft + PANEL_WIDTH - SCROLLBAR_WIDTH, gridBottom);

        hoveredCard = -1;
        for (int i = 0; i < modelIds.size(); i++) {
            int row = i / cols;
            int col = i % cols;
            int cardX = gridInnerLeft + col * (CARD_WIDTH + CARD_GAP);
            // Card i sits at row i / cols and column i % cols. Example: index 5 with 4 columns is
            // row 1, column 1, at x = gridInnerLeft + 96 and y = gridTop + 6 + 116 − scrollOffset.
            // method_25402 repeats this formula for hit testing.
            int cardY = gridTop + CARD_GAP + row * (CARD_HEIGHT + CARD_GAP) - scrollOffset;

            // Cards entirely above or below the visible grid are skipped; partly visible ones are
            // drawn and trimmed by the clip.
            if (cardY + CARD_HEIGHT < gridTop || cardY > gridBottom)
                continue;

            // Hover is tested only against the visible part of a card, so a part hidden under the
            // header or the strip does not count.
            boolean isHover = mouseX >= cardX && mouseX < cardX + CARD_WIDTH
                    && mouseY >= Math.max(cardY, gridTop) && mouseY < Math.min(cardY + CARD_HEIGHT, gridBottom);
            boolean isSelected = i == selectedCard;
            if (isHover) hoveredCard = i;

            // Card background
            int bg = isSelected ? CARD_SELECTED : (isHover ? CARD_HOVER : CARD_BG);
            gfx.method_25294(cardX, cardY, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, bg);

            // Card border
            int borderCol = isSelected ? SELECT_BORDER : CARD_BORDER;
            // Four one-pixel strips along the edges form the border, in the accent colour when the
            // card is selected.
            gfx.method_25294(cardX, cardY, cardX + CARD_WIDTH, cardY + 1, borderCol);
            gfx.method_25294(cardX, cardY + CARD_HEIGHT - 1, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, borderCol);
            gfx.method_25294(cardX, cardY, cardX + 1, cardY + CARD_HEIGHT, borderCol);
            gfx.method_25294(cardX + CARD_WIDTH - 1, cardY, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, borderCol);

            // 3D preview
            String modelId = modelIds.get(i);
            int cx = cardX + CARD_WIDTH / 2;
            int previewBottom = cardY + CARD_HEIGHT - 24;

            // The size check covers the empty list built when there was no world. A null slot or a
            // draw that throws both fall back to a ? mark.
            if (i < previewEntities.size() && previewEntities.get(i) != null) {
                try {
                    // The draw call receives offsets from the cursor to the card's centre and to a
                    // point 25 px below its top, so the preview reacts to the cursor position.
                    float lookX = cx - mouseX;
                    float lookY = cardY + 25 - mouseY;
                    class_490.method_2486(
                            gfx, cx - 14, cardY, cx + 14, previewBottom,
                            28, 0.0625F, lookX, lookY, previewEntities.get(i));
                } catch (Exception e) {
                    gfx.method_25300(this.field_22793, "§8?", cx, cardY + 40, TEXT_GRAY);
                }
            } else {
                gfx.method_25300(this.field_22793, "§8?", cx, cardY + 40, TEXT_GRAY);
            }

            // Model ID label
            String displayName = modelId.length() > 11 ? modelId.substring(0, 9) + ".." : modelId;
            // The name before this line is cut when it is over 11 characters: a 14-character ID
            // shows its first 9 characters plus two dots. The built-in player ID is coloured apart
            // from uploaded models.
            int nameColor = modelId.equals("player") ? TEXT_CYAN : TEXT_PURPLE;
            gfx.method_25300(this.field_22793, displayName, cx, cardY + CARD_HEIGHT - 20, nameColor);

            // Status indicator
            boolean loaded = modelId.equals("player") || ClientModelManager.getInstance().hasModel(modelId);
            // A card counts as loaded when the model manager reports geometry for it, or when it
            // is the built-in player ID. Texture presence is shown only in the detail strip.
            String status = loaded ? "§a✓" : "§c✗";
            gfx.method_25300(this.field_22793, status, cx, cardY + CARD_HEIGHT - 10, TEXT_GRAY);
        }

        // With no models, a two-line hint is centred in the grid area.
        if (modelIds.isEmpty()) {
            gfx.method_25300(this.field_22793, "§eNo models available",
                    panelLeft + PANEL_WIDTH / 2, gridTop + gridHeight / 2 - 10, TEXT_YELLOW);
            gfx.method_25300(this.field_22793, "§7Upload models from the staff panel",
                    panelLeft + PANEL_WIDTH / 2, gridTop + gridHeight / 2 + 4, TEXT_GRAY);
        }

        gfx.method_44380();

        // Scrollbar
        if (maxScroll > 0) {
            // The scrollbar is drawn only when there is something to scroll.
            int sbX = panelLeft + PANEL_WIDTH - SCROLLBAR_WIDTH;
            gfx.method_25294(sbX, gridTop, sbX + SCROLLBAR_WIDTH, gridBottom, SCROLLBAR_BG);
            float scrollRatio = (float) scrollOffset / maxScroll;
            // Thumb length is the visible share of the content, with a minimum of 20 px. Example:
            // a 232 px grid with maxScroll 122 gives 232 × 232 / 354 ≈ 152 px, and the thumb
            // travels the remaining 80 px as scrollOffset goes from 0 to maxScroll.
            int thumbH = Math.max(20, (int) ((float) gridHeight / (gridHeight + maxScroll) * gridHeight));
            int thumbY = gridTop + (int) (scrollRatio * (gridHeight - thumbH));
            gfx.method_25294(sbX + 1, thumbY, sbX + SCROLLBAR_WIDTH - 1, thumbY + thumbH, SCROLLBAR_THUMB);
        }

        // ── Detail panel ──
        if (selectedCard >= 0 && selectedModelId != null) {
            // While a card is selected, the strip's top equals the grid's bottom, so the two areas
            // meet without overlap.
            int detailTop = panelTop + panelHeight - DETAIL_PANEL_HEIGHT;

            gfx.method_25294(panelLeft, detailTop, panelLeft + PANEL_WIDTH, detailTop + 1, BORDER_COLOR);
            gfx.method_25294(panelLeft, detailTop + 1, panelLeft + PANEL_WIDTH, panelTop + panelHeight, DETAIL_BG);

            // These flags are read from the model manager on every frame rather than cached, so
            // the strip reflects its current state.
            boolean isPlayer = selectedModelId.equals("player");
            boolean isLoaded = isPlayer || ClientModelManager.getInstance().hasModel(selectedModelId);
            boolean hasTex = isPlayer || ClientModelManager.getInstance().getTexture(selectedModelId) != null;

            gfx.method_25303(this.field_22793,
                    "§l§6▶ §d" + selectedModelId, panelLeft + PADDING, detailTop + 5, TEXT_PURPLE);

            // Preview area
            int pvL = panelLeft + 4;
            int pvR = panelLeft + 128;
            int pvT = detailTop + 18;
            int pvB = panelTop + panelHeight - 4;

            gfx.method_25294(pvL, pvT, pvR, pvB, PREVIEW_BG);
            gfx.method_25294(pvL, pvT, pvR, pvT + 1, BORDER_SUBTLE);
            gfx.method_25294(pvL, pvB - 1, pvR, pvB, BORDER_SUBTLE);
            gfx.method_25294(pvL, pvT, pvL + 1, pvB, BORDER_SUBTLE);
            gfx.method_25294(pvR - 1, pvT, pvR, pvB, BORDER_SUBTLE);

            // Draw errors are swallowed here, which leaves the empty preview box rather than a
            // placeholder.
            if (detailPreviewEntity != null) {
                int pcx = (pvL + pvR) / 2;
                int pby = pvB - 6;
                float lx = pcx - mouseX;
                float ly = pvT + 30 - mouseY;
                try {
                    class_490.method_2486(
                            gfx, pvL, pvT, pvR, pvB,
                            42, 0.0625F, lx, ly, detailPreviewEntity);
                } catch (Exception ignored) { }
            }

            // Info text
            int infoX = panelLeft + 140;
            int infoY = detailTop + 20;

            gfx.method_25303(this.field_22793, "§7ID: §f" + selectedModelId, infoX, infoY, TEXT_WHITE);

            // Status
            String loadedStr = isLoaded ? "§a✓ Loaded" : "§c✗ Not loaded";
            gfx.method_25303(this.field_22793, loadedStr, infoX + 180, infoY, TEXT_GRAY);
            infoY += 12;

            // Geometry mirrors the loaded flag. Texture is reported separately and marked as a
            // warning when missing.
            String geoStr = isLoaded ? "§a✓ Geometry" : "§c✗ Geometry";
            String texStr = hasTex ? "§a✓ Texture" : "§e⚠ No Texture";
            gfx.method_25303(this.field_22793, geoStr + "  " + texStr, infoX, infoY, TEXT_GRAY);

            if (isPlayer) {
                infoY += 12;
                gfx.method_25303(this.field_22793, "§8Built-in player model (cannot edit/delete)", infoX, infoY, TEXT_DIM);
            }

            int statusY = panelTop + panelHeight - 16;
            {
                // The hint sits 16 px above the panel bottom and names only actions that exist for
                // non-player models.
                if (!isPlayer) {
                    gfx.method_25303(this.field_22793, "§8Click §cDelete§8 to remove, §eRe-upload§8 to replace",
                            infoX, statusY, TEXT_DIM);
                }
            }
        }

        // Called last, so the superclass output lands over the panel and cards.
        super.method_25394(gfx, mouseX, mouseY, partialTick);
    }

    // ── Input ──

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons get the click first; only unhandled clicks reach the scrollbar and card tests.
        if (super.method_25402(mouseX, mouseY, button)) return true;

        // These grid bounds must match the ones used in method_25394, including the strip
        // reservation; otherwise clicks would land on cards hidden under the strip.
        int bottomReserved = (selectedCard >= 0) ? DETAIL_PANEL_HEIGHT : 0;
        int gridTop = panelTop + HEADER_HEIGHT;
        int gridBottom = panelTop + panelHeight - bottomReserved;

        // A press on the scrollbar column starts a drag, which method_25403 follows until
        // method_25406 clears the flag.
        if (maxScroll > 0) {
            int sbX = panelLeft + PANEL_WIDTH - SCROLLBAR_WIDTH;
            if (mouseX >= sbX && mouseX < sbX + SCROLLBAR_WIDTH
                    && mouseY >= gridTop && mouseY < gridBottom) {
                draggingScrollbar = true;
                return true;
            }
        }

        // Only clicks inside the visible grid are tested, which also stops the hidden part of a
        // card behind the header or strip from being selected.
        if (mouseX >= panelLeft && mouseX < panelLeft + PANEL_WIDTH - SCROLLBAR_WIDTH
                && mouseY >= gridTop && mouseY < gridBottom) {
            int cols = getColumns();
            int gridInnerLeft = panelLeft + PADDING;
            for (int i = 0; i < modelIds.size(); i++) {
                int row = i / cols;
                int col = i % cols;
                int cardX = gridInnerLeft + col * (CARD_WIDTH + CARD_GAP);
                int cardY = gridTop + CARD_GAP + row * (CARD_HEIGHT + CARD_GAP) - scrollOffset;
                if (mouseX >= cardX && mouseX < cardX + CARD_WIDTH
                        && mouseY >= cardY && mouseY < cardY + CARD_HEIGHT) {
                    // Clicking the selected card again closes the strip; clicking another card
                    // switches the selection.
                    if (selectedCard == i) {
                        selectedCard = -1;
                        selectedModelId = null;
                        detailPreviewEntity = null;
                    } else {
                        selectedCard = i;
                        selectedModelId = modelIds.get(i);
                    }
                    // Re-running method_25426 is needed because the selection changes the grid
                    // height. It recomputes maxScroll, clamps scrollOffset and rebuilds the
                    // buttons and the detail preview.
                    method_25426();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggingScrollbar && maxScroll > 0) {
            int gridTop = panelTop + HEADER_HEIGHT;
            int bottomReserved = (selectedCard >= 0) ? DETAIL_PANEL_HEIGHT : 0;
            int gridBottom = panelTop + panelHeight - bottomReserved;
            int gridHeight = gridBottom - gridTop;
            // Maps the cursor's position in the grid track straight to an offset. With gridHeight
            // 232 and maxScroll 122, a cursor 116 px below gridTop gives 0.5 × 122 = 61. Positions
            // above or below the track clamp to 0 or maxScroll.
            float ratio = (float) (mouseY - gridTop) / gridHeight;
            scrollOffset = Math.max(0, Math.min((int) (ratio * maxScroll), maxScroll));
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Releasing any button stops a scrollbar drag, wherever the release happens.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        draggingScrollbar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double delta) {
        // Each wheel unit moves 30 px, and a positive delta lowers the offset, moving toward the
        // top. The event is always reported as handled.
        scrollOffset -= (int) (delta * 30);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        return true;
    }

    @Override
    public boolean method_25421() { return false; }

    // ── Server communication ──

    private void sendPanelAction(String action, UUID npcId, String extraData) {
        // Fields are written in the order text, UUID, text, and the receiving side must read them
        // in that same order.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10797(npcId);
        buf.method_10814(extraData);
        ClientNetHelper.send(NpcNetworking.STAFF_PANEL_ACTION, buf);
    }
}
