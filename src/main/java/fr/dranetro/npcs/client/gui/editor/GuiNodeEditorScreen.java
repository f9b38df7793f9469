/*
 * A client-side editing screen for a GuiPreset: toolbar buttons add nodes of seven types, a canvas
 * on the left draws the preset and its nodes and lets the user select, drag, resize and pan them,
 * and a four-tab panel on the right edits the preset and the selected node. Every property widget
 * is built once per method_25426 call, and its responder writes straight into the preset or
 * selectedNode. Tab switches and selection changes only toggle field_22764, while
 * populateNodeProps copies the chosen node's values back into the boxes. The Actions tab holds
 * builder state (type, server flag, data, condition, editing index) that addCurrentAction turns
 * into a NodeAction, either appended or replacing an existing one. Save sends the preset JSON to
 * the server, and Preview opens a nested screen that redraws the runtime JSON.
 */
package fr.dranetro.npcs.client.gui.editor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.gui.GuiNode;
import fr.dranetro.npcs.gui.GuiPreset;
import fr.dranetro.npcs.gui.NodeAction;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * GUI editor screen with a left canvas for visual preview
 * and a right properties panel for the selected node.
 */
@Environment(EnvType.CLIENT)
public class GuiNodeEditorScreen extends class_437 {

    // Colors
    private static final int BG             = 0xFF0D0D1F;
    private static final int TOOLBAR_BG     = 0xFF161636;
    private static final int CANVAS_BG      = 0xFF1A1A2E;
    private static final int CANVAS_GRID    = 0xFF222244;
    private static final int PROPS_BG       = 0xFF121228;
    private static final int BORDER         = 0xFF533483;
    private static final int HIGHLIGHT      = 0xFF66D9EF;
    private static final int TEXT_W         = 0xFFFFFFFF;
    private static final int TEXT_Y         = 0xFFFFE066;
    private static final int TEXT_C         = 0xFF66D9EF;
    private static final int TEXT_G         = 0xFF66FF66;
    private static final int TEXT_R         = 0xFFFF6666;
    private static final int TEXT_DIM       = 0xFF666688;
    private static final int TEXT_GRAY      = 0xFFAAAAAA;
    /**
     * Default button fill on the canvas and in the preview; also the highlight row colour in the
     * suggestions overlay.
     */
    private static final int NODE_BTN       = 0xFF1E3A5F;
    /**
     * Fallback fill for panel nodes whose bgColor is empty.
     */
    private static final int NODE_PANEL     = 0xFF222244;
    /**
     * Colour of the small square drawn at the bottom-right corner of the selected node.
     */
    private static final int RESIZE_HANDLE  = 0xFFDA77F2;

    // Tab system
    private static final int TAB_ACTIVE    = 0xFF2A2A5E;
    private static final int TAB_INACTIVE  = 0xFF161636;
    private static final int TAB_HOVER     = 0xFF1E1E4A;
    // Card/list colors
    private static final int CARD_BG       = 0xFF1A1A3E;
    private static final int CARD_BORDER   = 0xFF333366;
    private static final int CARD_HOVER    = 0xFF252555;

    // Layout dims
    private static final int TOOLBAR_H     = 28;
    /**
     * Fixed width of the right panel; the canvas takes the rest of the width, and each tab header
     * is PROPS_W / 4 = 70 pixels wide.
     */
    private static final int PROPS_W       = 280;
    private static final int TAB_H         = 22;
    private static final int PAD           = 6;
    /**
     * Height reserved for the section label above tab content; it is also the gap between the
     * action list header and its first card.
     */
    private static final int LABEL_H       = 14;

    // Tab indices
    private static final int TAB_PRESET    = 0;
    private static final int TAB_STYLE     = 1;
    private static final int TAB_ACTIONS   = 2;
    private static final int TAB_ADVANCED  = 3;
    /**
     * Index order must match the TAB_ constants, because showTab and the tab-bar click handler
     * both map a position to a tab by array index.
     */
    private static final String[] TAB_NAMES = { "Preset", "Style", "Actions", "Adv." };

    // Core refs
    private final class_437 parentScreen;
    /**
     * Edited in place: every responder mutates this object directly, so savePreset only has to
     * serialise it.
     */
    private final GuiPreset preset;

    // Layout positions (computed in init)
    private int canvasLeft, canvasTop, canvasW, canvasH;
    /**
     * propsLeft equals canvasW, so the panel starts exactly where the canvas ends.
     */
    private int propsLeft, propsTop;

    // Tab state
    private int activeTab = TAB_PRESET;

    // Selected node
    private GuiNode selectedNode = null;
    /**
     * Set when a node body is pressed on the canvas and cleared on release; while true,
     * method_25403 moves selectedNode.
     */
    private boolean dragging = false;
    /**
     * Cursor position relative to the node's top-left at press time, so the node keeps its grip
     * point instead of jumping to the cursor.
     */
    private int dragOffsetX, dragOffsetY;
    /**
     * Set when the resize handle is pressed; method_25403 then changes the node's size instead of
     * its position.
     */
    private boolean resizing = false;

    // View offset for canvas scrolling
    private int viewOffsetX = 0, viewOffsetY = 0;

    // ── Tab 0: Preset Settings ──
    private class_342 presetNameBox;
    private class_342 presetWidthBox, presetHeightBox;
    private class_342 presetBgColorBox, presetBorderColorBox;

    // ── Shared element props (tab 0) ──
    private class_342 propText;
    private class_342 propWidth, propHeight;
    private class_342 propTooltip;

    // ── Tab 1: Style ──
    private class_342 propColor;
    private class_342 propBgColor;
    private class_342 propHoverColor;
    private class_342 propHoverBgColor;
    private class_342 propBorderColor;
    private class_342 propBorderRadius;
    private class_342 propOpacity;
    private class_342 propImageSrc;
    private class_342 propItemCount;
    private class_4185 propGiveItemBtn;
    private class_342 propPlaceholder;

    // ── Tab 2: Actions ──
    private int editingActionIndex = -1;   // -1 = adding new, >=0 = editing existing
    /**
     * Index into currentActionTypes; most readers wrap it with modulo, so a stale value cannot go
     * past the end of a shorter list.
     */
    private int actionTypeIndex = 0;
    /**
     * Builder flag copied into each new NodeAction; only offered to the user for run_command.
     */
    private boolean actionAsServer = false;
    private class_342 actionDataBox;
    /**
     * Index into NodeAction.ALL_CONDITIONS, cycled by conditionTypeBtn.
     */
    private int conditionTypeIndex = 0;
    private class_342 conditionValueBox;
    private class_4185 actionTypeBtn;
    private class_4185 actionServerBtn;
    private class_4185 conditionTypeBtn;
    private class_4185 addActionBtn;
    private class_4185 removeActionBtn;
    private class_4185 clearActionsBtn;
    /**
     * Switched to ITEM_TYPES for item_display nodes and to BUTTON_TYPES otherwise, in
     * populateNodeProps and applyNodeVisibility.
     */
    private String[] currentActionTypes = NodeAction.ALL_TYPES;

    // ── Tab 3: Advanced ──
    private class_342 propVisibleIf;
    private class_342 propScale;
    private class_342 propAlignment;

    // Suggestions (command autocomplete)
    private List<String> suggestions = new ArrayList<>();
    /**
     * -1 means no row is highlighted from the keyboard; Enter applies a suggestion only once this
     * is 0 or more.
     */
    private int suggestIndex = -1;
    /**
     * Gates both the overlay drawing and the click and key handling for suggestions.
     */
    private boolean showSuggestions = false;

    // Action list scroll
    private int actionListScroll = 0;

    /**
     * The title is fixed from the preset name at construction; renaming the preset in the name box
     * does not change it.
     */
    public GuiNodeEditorScreen(class_437 parent, GuiPreset preset) {
        super(class_2561.method_43470("GUI Editor: " + preset.getName()));
        this.parentScreen = parent;
        this.preset = preset;
    }

    /**
     * Recomputes layout and rebuilds every widget from the current fields, so activeTab and
     * selectedNode survive a rebuild and are re-applied at the end.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        // Request commands from server for autocomplete
        class_2540 buf = PacketByteBufs.create();
        // An empty buffer serves as the request on REQUEST_COMMANDS; autocomplete later reads its
        // command list from GuiEditorData rather than from this call.
        ClientNetHelper.send(NpcNetworking.REQUEST_COMMANDS, buf);

        // Layout
        canvasLeft = 0;
        canvasTop = TOOLBAR_H;
        // Example: field_22789 = 854 gives canvasW = 574 and propsLeft = 574.
        canvasW = field_22789 - PROPS_W;
        canvasH = field_22790 - TOOLBAR_H;
        propsLeft = field_22789 - PROPS_W;
        propsTop = TOOLBAR_H;

        // Center canvas view on preset
        viewOffsetX = (canvasW - preset.getWidth()) / 2;
        // Centres the preset in the canvas, e.g. canvasW 574 with preset width 300 gives
        // viewOffsetX 137; a preset larger than the canvas gives a negative offset.
        viewOffsetY = (canvasH - preset.getHeight()) / 2;

        // ── Toolbar ──
        buildToolbar();

        // ── Tab widgets ──
        buildAllTabs();

        // Show the active tab
        showTab(activeTab);
        // Must run after buildAllTabs and showTab, because it writes into the widgets those calls
        // just created and re-applies type-specific visibility.
        if (selectedNode != null) populateNodeProps(selectedNode);
    }

    // ════════════════════════════════════════════════════════════
    //  Toolbar construction
    // ════════════════════════════════════════════════════════════

    private void buildToolbar() {
        int x = PAD;
        // Centres the 20-pixel buttons in the 28-pixel toolbar: (28 - 20) / 2 = 4.
        int y = (TOOLBAR_H - 20) / 2;
        int btnH = 20;

        // Add element buttons
        method_37063(class_4185.method_46430(class_2561.method_43470("§b+ Label"),
                b -> addNode("label")).method_46434(x, y, 54, btnH).method_46431());
        // Each step is the previous button's width plus a 2-pixel gap (54 + 2 here).
        x += 56;
        method_37063(class_4185.method_46430(class_2561.method_43470("§a+ Button"),
                b -> addNode("button")).method_46434(x, y, 60, btnH).method_46431());
        x += 62;
        method_37063(class_4185.method_46430(class_2561.method_43470("§d+ Panel"),
                b -> addNode("panel")).method_46434(x, y, 56, btnH).method_46431());
        x += 58;
        method_37063(class_4185.method_46430(class_2561.method_43470("§7+ Sep"),
                b -> addNode("separator")).method_46434(x, y, 42, btnH).method_46431());
        x += 44;
        method_37063(class_4185.method_46430(class_2561.method_43470("§e+ Input"),
                b -> addNode("text_input")).method_46434(x, y, 54, btnH).method_46431());
        x += 56;
        method_37063(class_4185.method_46430(class_2561.method_43470("§f+ Img"),
                b -> addNode("image")).method_46434(x, y, 44, btnH).method_46431());
        x += 46;
        method_37063(class_4185.method_46430(class_2561.method_43470("§6+ Item"),
                b -> addNode("item_display")).method_46434(x, y, 50, btnH).method_46431());

        // Right-aligned buttons
        int rx = field_22789 - PAD;
        // Right-aligned buttons are placed from the right edge inward: Back sits at field_22789 -
        // 6 - 50.
        rx -= 50;
        method_37063(class_4185.method_46430(class_2561.method_43470("§7← Back"),
                b -> method_25419()).method_46434(rx, y, 50, btnH).method_46431());
        // 54 = Save's width 50 plus a 4-pixel gap.
        rx -= 54;
        method_37063(class_4185.method_46430(class_2561.method_43470("§aSave"),
                b -> savePreset()).method_46434(rx, y, 50, btnH).method_46431());
        // 62 = Preview's width 58 plus a 4-pixel gap.
        rx -= 62;
        method_37063(class_4185.method_46430(class_2561.method_43470("§bPreview"),
                b -> previewPreset()).method_46434(rx, y, 58, btnH).method_46431());
    }

    // ════════════════════════════════════════════════════════════
    //  All tab widgets — built once in init()
    // ════════════════════════════════════════════════════════════

    /** Y offset of content area (below tab bar + section label) */
    private int contentTop() { return propsTop + TAB_H + LABEL_H + 4; }

    /** Build the widgets of every tab once; visibility is toggled per tab */
    private void buildAllTabs() {
        int px = propsLeft + PAD;
        int ct = contentTop();
        // Usable panel width: 280 - 12 = 268.
        int pw = PROPS_W - PAD * 2;

        // ════ TAB 0: PRESET SETTINGS ════
        buildTabPreset(px, ct, pw);

        // ════ TAB 1: STYLE & ELEMENT ════
        buildTabStyle(px, ct, pw);

        // ════ TAB 2: ACTIONS ════
        buildTabActions(px, ct, pw);

        // ════ TAB 3: ADVANCED ════
        buildTabAdvanced(px, ct, pw);
    }

    /**
     * The top rows edit the preset itself; the rows below (propText onward) edit the selected node
     * and are shown on this tab only while a node is selected.
     */
    private void buildTabPreset(int px, int startY, int pw) {
        int y = startY;
        // Renames the preset on every keystroke; there is no separate confirm step.
        presetNameBox = mkEdit(px, y, pw, "Preset name...", 32, s -> preset.setName(s));
        presetNameBox.method_1852(preset.getName());
        y += 20;

        // Two columns with a 6-pixel gap: (268 - 6) / 2 = 131.
        int half = (pw - 6) / 2;
        presetWidthBox = mkEdit(px, y, half, "Width", 4, s -> {
            // Non-numeric or partial input throws and is ignored, so the preset keeps its last
            // parsed width.
            try { preset.setWidth(Integer.parseInt(s)); } catch (Exception ignored) {}
        });
        presetWidthBox.method_1852(String.valueOf(preset.getWidth()));
        presetHeightBox = mkEdit(px + half + 6, y, half, "Height", 4, s -> {
            try { preset.setHeight(Integer.parseInt(s)); } catch (Exception ignored) {}
        });
        presetHeightBox.method_1852(String.valueOf(preset.getHeight()));
        y += 20;

        presetBgColorBox = mkEdit(px, y, half, "#bg color", 9, s -> preset.setBackgroundColor(s));
        presetBgColorBox.method_1852(preset.getBackgroundColor());
        presetBorderColorBox = mkEdit(px + half + 6, y, half, "#border", 9, s -> preset.setBorderColor(s));
        presetBorderColorBox.method_1852(preset.getBorderColor());
        // The larger 30-pixel step leaves room for the node header that renderPanelContent draws
        // at ct + 56.
        y += 30;

        // Shared selected-node props
        propText = mkEdit(px, y, pw, "Text content...", 256, s -> {
            // Each node responder ignores input while no node is selected.
            if (selectedNode != null) selectedNode.setText(s);
        });
        y += 20;

        // Three columns with two 6-pixel gaps: (268 - 12) / 3 = 85.
        int third = (pw - 12) / 3;
        propWidth = mkEdit(px, y, third, "W", 4, s -> {
            if (selectedNode != null) try { selectedNode.setWidth(Integer.parseInt(s)); } catch (Exception ignored) {}
        });
        propHeight = mkEdit(px + third + 6, y, third, "H", 4, s -> {
            if (selectedNode != null) try { selectedNode.setHeight(Integer.parseInt(s)); } catch (Exception ignored) {}
        });
        // Third column x: px + (85 + 6) * 2 = px + 182.
        propTooltip = mkEdit(px + (third + 6) * 2, y, third, "tooltip", 128, s -> {
            if (selectedNode != null) selectedNode.setTooltip(s);
        });
    }

    /**
     * Colour boxes store the raw strings; they are only interpreted when parseColor draws them.
     */
    private void buildTabStyle(int px, int startY, int pw) {
        int half = (pw - 6) / 2;
        int y = startY;

        propColor = mkEdit(px, y, half, "#text color", 9, s -> {
            if (selectedNode != null) selectedNode.setColor(s);
        });
        propBgColor = mkEdit(px + half + 6, y, half, "#bg color", 9, s -> {
            if (selectedNode != null) selectedNode.setBgColor(s);
        });
        y += 20;

        propHoverColor = mkEdit(px, y, half, "#hover text", 9, s -> {
            if (selectedNode != null) selectedNode.setHoverColor(s);
        });
        propHoverBgColor = mkEdit(px + half + 6, y, half, "#hover bg", 9, s -> {
            if (selectedNode != null) selectedNode.setHoverBgColor(s);
        });
        y += 20;

        propBorderColor = mkEdit(px, y, half, "#border", 9, s -> {
            if (selectedNode != null) selectedNode.setBorderColor(s);
        });
        // Splits the right half into two quarters: (131 - 6) / 2 = 62.
        int qW = (half - 6) / 2;
        propBorderRadius = mkEdit(px + half + 6, y, qW, "rad", 3, s -> {
            if (selectedNode != null) try { selectedNode.setBorderRadius(Integer.parseInt(s)); } catch (Exception ignored) {}
        });
        // x = px + 131 + 6 + 62 + 6 = px + 205, the second quarter of the right half.
        propOpacity = mkEdit(px + half + 6 + qW + 6, y, qW, "op 1.0", 4, s -> {
            // Opacity is parsed as a float; text such as "0." or "abc" is ignored and the last
            // value stays.
            if (selectedNode != null) try { selectedNode.setOpacity(Float.parseFloat(s)); } catch (Exception ignored) {}
        });
        y += 26;

        // One box serves two fields: it sets imageSrc for image nodes and itemId for every other
        // type.
        propImageSrc = mkEdit(px, y, pw, "image: minecraft:textures/... | item: minecraft:diamond", 256, s -> {
            if (selectedNode != null) {
                if (selectedNode.getType().equals("image")) {
                    selectedNode.setImageSrc(s);
                } else {
                    selectedNode.setItemId(s);
                }
            }
        });
        y += 22;

        propItemCount = mkEdit(px, y, 50, "qty", 3, s -> {
            if (selectedNode != null) try { selectedNode.setItemCount(Integer.parseInt(s)); } catch (Exception ignored) {}
        });
        // Toggles the node's give flag, then relabels the button from the node's new value so the
        // label cannot drift from the data.
        propGiveItemBtn = class_4185.method_46430(class_2561.method_43470("Give: OFF"),
                b -> {
                    if (selectedNode != null) {
                        selectedNode.setGiveItem(!selectedNode.isGiveItem());
                        propGiveItemBtn.method_25355(class_2561.method_43470(selectedNode.isGiveItem() ? "§aGive: ON" : "Give: OFF"));
                    }
                }
        ).method_46434(px + 56, y, 70, 16).method_46431();
        // Buttons are registered here directly, because mkEdit only handles edit boxes.
        method_37063(propGiveItemBtn);
        // Fills the rest of the row: width 268 - 132 = 136.
        propPlaceholder = mkEdit(px + 132, y, pw - 132, "placeholder", 64, s -> {
            if (selectedNode != null) selectedNode.setPlaceholder(s);
        });
    }

    private void buildTabActions(int px, int startY, int pw) {
        int y = startY;

        // Cycles through the current list, wrapping to 0, e.g. index 4 of 5 goes to 0; it then
        // refreshes the label, the server toggle visibility and the data hint.
        actionTypeBtn = class_4185.method_46430(class_2561.method_43470(getActionTypeLabel()),
                b -> { actionTypeIndex = (actionTypeIndex + 1) % currentActionTypes.length; updateActionTypeButton(); updateActionDataHint(); }
        ).method_46434(px, y, pw - 70, 18).method_46431();
        method_37063(actionTypeBtn);

        // Toggles who runs the command and relabels the button from the new flag.
        actionServerBtn = class_4185.method_46430(class_2561.method_43470(actionAsServer ? "§cServer" : "§aPlayer"),
                b -> { actionAsServer = !actionAsServer; actionServerBtn.method_25355(class_2561.method_43470(actionAsServer ? "§cServer" : "§aPlayer")); }
        ).method_46434(px + pw - 66, y, 66, 18).method_46431();
        method_37063(actionServerBtn);
        y += 22;

        // The hint starts from ALL_TYPES[0]; the responder recomputes command suggestions on each
        // keystroke.
        actionDataBox = mkEdit(px, y, pw, NodeAction.getDataHint(NodeAction.ALL_TYPES[0]), 512, this::onActionDataChanged);
        y += 22;

        // Wraps around ALL_CONDITIONS the same way the type button does, then updates the label
        // and the value box.
        conditionTypeBtn = class_4185.method_46430(class_2561.method_43470(getConditionTypeLabel()),
                b -> { conditionTypeIndex = (conditionTypeIndex + 1) % NodeAction.ALL_CONDITIONS.length; updateConditionButton(); }
        ).method_46434(px, y, pw / 2, 18).method_46431();
        method_37063(conditionTypeBtn);
        // Has no responder; addCurrentAction reads its text only when an action is added.
        conditionValueBox = mkEdit(px + pw / 2 + 4, y, pw / 2 - 4, "value...", 32, null);
        y += 24;

        // Three equal buttons: (268 - 12) / 3 = 85.
        int btnW = (pw - 12) / 3;
        addActionBtn = class_4185.method_46430(class_2561.method_43470("§a+ Add"),
                b -> addCurrentAction()
        ).method_46434(px, y, btnW, 18).method_46431();
        method_37063(addActionBtn);
        removeActionBtn = class_4185.method_46430(class_2561.method_43470("§c- Remove"),
                b -> removeLastAction()
        ).method_46434(px + btnW + 6, y, btnW, 18).method_46431();
        method_37063(removeActionBtn);
        clearActionsBtn = class_4185.method_46430(class_2561.method_43470("§c✖ Clear"),
                b -> { if (selectedNode != null) { selectedNode.getActions().clear(); resetActionBuilder(); actionListScroll = 0; } }
        ).method_46434(px + (btnW + 6) * 2, y, btnW, 18).method_46431();
        method_37063(clearActionsBtn);
    }

    private void buildTabAdvanced(int px, int startY, int pw) {
        int y = startY;
        int half = (pw - 6) / 2;

        // Stored as free text; the hint lists the forms it is expected to take, and nothing here
        // checks them.
        propVisibleIf = mkEdit(px, y, pw, "always | never | has_item:minecraft:item [cnt]", 128, s -> {
            if (selectedNode != null) selectedNode.setVisibleIf(s);
        });
        y += 24;

        // Parsed as a float; invalid input is ignored.
        propScale = mkEdit(px, y, half, "scale 1.0", 6, s -> {
            if (selectedNode != null) try { selectedNode.setScale(Float.parseFloat(s)); } catch (Exception ignored) {}
        });
        propAlignment = mkEdit(px + half + 6, y, half, "left|center|right", 10, s -> {
            if (selectedNode != null) selectedNode.setAlignment(s);
        });
    }

    /** Shorthand to create and register an edit box */
    private class_342 mkEdit(int x, int y, int w, String hint, int maxLen, Consumer<String> responder) {
        // Every box is 16 pixels high; the hint text is used both as the widget message and,
        // below, as its placeholder.
        class_342 box = new class_342(field_22793, x, y, w, 16, class_2561.method_43470(hint));
        box.method_1880(maxLen);
        box.method_47404(class_2561.method_43470(hint));
        // A null responder is allowed for boxes that are only read on demand, such as
        // conditionValueBox.
        if (responder != null) {
            box.method_1863(responder);
        }
        // Registered with the screen so the superclass draws the box and routes input to it.
        method_37063(box);
        return box;
    }

    // ════════════════════════════════════════════════════════════
    //  Tab management
    // ════════════════════════════════════════════════════════════

    private void showTab(int tab) {
        // All tabs share one content area, so every group is hidden first and only the chosen one
        // is re-shown.
        activeTab = tab;
        // Show/hide widgets based on active tab
        setTabWidgets(TAB_PRESET, false);
        setTabWidgets(TAB_STYLE, false);
        setTabWidgets(TAB_ACTIONS, false);
        setTabWidgets(TAB_ADVANCED, false);
        setTabWidgets(tab, true);

        // If a node is selected, update type-specific visibility
        if (selectedNode != null) {
            // Type-specific adjustments apply only when a node exists, because with no node every
            // node widget is already hidden.
            applyNodeVisibility();
        }
    }

    /** Check if a node type supports actions */
    private boolean nodeHasActions(GuiNode node) {
        // Returning false for null lets setTabWidgets call this with no selection.
        if (node == null) return false;
        String t = node.getType();
        // Only buttons and item displays carry actions; every other type gets the no-actions
        // message.
        return t.equals("button") || t.equals("item_display");
    }

    /**
     * Beyond the visible flag, node widgets also need a selection, and action widgets need a node
     * type that supports actions.
     */
    private void setTabWidgets(int tab, boolean visible) {
        switch (tab) {
            case TAB_PRESET:
                presetNameBox.field_22764 = visible; presetWidthBox.field_22764 = visible; presetHeightBox.field_22764 = visible;
                presetBgColorBox.field_22764 = visible; presetBorderColorBox.field_22764 = visible;
                // Also shared element props (hidden if no node)
                boolean nv = visible && selectedNode != null;
                // The shared node fields live on the Preset tab but stay hidden until a node is
                // selected.
                propText.field_22764 = nv; propWidth.field_22764 = nv; propHeight.field_22764 = nv; propTooltip.field_22764 = nv;
                break;
            case TAB_STYLE:
                boolean state = visible && selectedNode != null;
                propColor.field_22764 = state; propBgColor.field_22764 = state;
                propHoverColor.field_22764 = state; propHoverBgColor.field_22764 = state;
                propBorderColor.field_22764 = state; propBorderRadius.field_22764 = state;
                propOpacity.field_22764 = state; propImageSrc.field_22764 = state;
                propItemCount.field_22764 = state; propGiveItemBtn.field_22764 = state;
                propPlaceholder.field_22764 = state;
                break;
            case TAB_ACTIONS:
                // Hides the whole builder for label, panel, image, separator and text_input nodes.
                boolean canAct = visible && nodeHasActions(selectedNode);
                actionTypeBtn.field_22764 = canAct; actionServerBtn.field_22764 = canAct;
                actionDataBox.field_22764 = canAct; conditionTypeBtn.field_22764 = canAct;
                conditionValueBox.field_22764 = canAct;
                addActionBtn.field_22764 = canAct; removeActionBtn.field_22764 = canAct; clearActionsBtn.field_22764 = canAct;
                break;
            case TAB_ADVANCED:
                boolean adv = visible && selectedNode != null;
                propVisibleIf.field_22764 = adv; propScale.field_22764 = adv; propAlignment.field_22764 = adv;
                break;
        }
    }

    /** Adjust visibility & action types for the selected node type */
    private void applyNodeVisibility() {
        // Restores the tab's base visibility first, so fields hidden for a previously selected
        // node type reappear before the per-type rules run.
        setTabWidgets(activeTab, true); // refresh visibility
        if (selectedNode == null) return;
        boolean isItem = selectedNode.getType().equals("item_display");
        boolean isImage = selectedNode.getType().equals("image");
        boolean isInput = selectedNode.getType().equals("text_input");

        // Only handle item-specific fields here. Style tab visibility is managed by setTabWidgets.
        if (activeTab == TAB_STYLE) {
            // Only show/hide type-specific fields within the already-visible Style tab
            propItemCount.field_22764 = isItem;
            // The give toggle and quantity only apply to item_display nodes.
            propGiveItemBtn.field_22764 = isItem;
            // The source box is shared: image nodes edit imageSrc and item_display nodes edit
            // itemId through it.
            propImageSrc.field_22764 = isImage || isItem;
            // Placeholder text only applies to text_input nodes.
            propPlaceholder.field_22764 = isInput;
        }

        // Action types should depend on type
        if (activeTab == TAB_ACTIONS) {
            boolean canAct = nodeHasActions(selectedNode);
            // Item displays and buttons offer different action type lists.
            currentActionTypes = isItem ? NodeAction.ITEM_TYPES : NodeAction.BUTTON_TYPES;
            // Clamps the index when the list changes, e.g. index 6 with a shorter list resets to
            // 0.
            if (actionTypeIndex >= currentActionTypes.length) actionTypeIndex = 0;
            if (canAct) {
                updateActionTypeButton();
                updateActionDataHint();
                String curType = currentActionTypes[actionTypeIndex];
                // Overrides setTabWidgets for this one widget: the server toggle is shown only
                // while run_command is the chosen type.
                actionServerBtn.field_22764 = "run_command".equals(curType);
            }
        }
    }

    /** Populate ALL property widgets from the selected node's current values */
    private void populateNodeProps(GuiNode node) {
        // Shared / text_content
        propText.method_1852(node.getText());
        // Numbers are written as decimal strings, so the boxes' integer parsers read them back
        // unchanged.
        propWidth.method_1852(String.valueOf(node.getWidth()));
        propHeight.method_1852(String.valueOf(node.getHeight()));
        propTooltip.method_1852(node.getTooltip());

        // Style tab
        propColor.method_1852(node.getColor());
        propBgColor.method_1852(node.getBgColor());
        propHoverColor.method_1852(node.getHoverColor());
        propHoverBgColor.method_1852(node.getHoverBgColor());
        propBorderColor.method_1852(node.getBorderColor());
        propBorderRadius.method_1852(String.valueOf(node.getBorderRadius()));
        propOpacity.method_1852(String.valueOf(node.getOpacity()));
        propPlaceholder.method_1852(node.getPlaceholder());
        propItemCount.method_1852(String.valueOf(node.getItemCount()));
        // The give toggle is a button, so its label is rebuilt from the flag instead of being
        // given text.
        propGiveItemBtn.method_25355(class_2561.method_43470(node.isGiveItem() ? "§aGive: ON" : "Give: OFF"));

        // Source / Image
        if (node.getType().equals("image")) {
            // Swaps the placeholder so the shared box hints at a texture path for images and at an
            // item id for item displays.
            propImageSrc.method_1852(node.getImageSrc());
            propImageSrc.method_47404(class_2561.method_43470("minecraft:textures/gui/..."));
        } else if (node.getType().equals("item_display")) {
            propImageSrc.method_1852(node.getItemId());
            propImageSrc.method_47404(class_2561.method_43470("minecraft:diamond"));
        } else {
            // Other node types do not use the box, so it is blanked rather than left showing the
            // previous node's source.
            propImageSrc.method_1852("");
        }

        // Advanced tab
        propVisibleIf.method_1852(node.getVisibleIf() != null ? node.getVisibleIf() : "always");
        propScale.method_1852(String.valueOf(node.getScale()));
        // A null alignment is shown as "left".
        propAlignment.method_1852(node.getAlignment() != null ? node.getAlignment() : "left");

        // Actions tab
        currentActionTypes = node.getType().equals("item_display") ? NodeAction.ITEM_TYPES : NodeAction.BUTTON_TYPES;
        actionTypeIndex = 0;
        // Leaves any edit mode from the previous node, since editingActionIndex would otherwise
        // point into a different node's list.
        resetActionBuilder();
        actionListScroll = 0;

        // Re-apply visibility for this specific node type
        applyNodeVisibility();
    }

    // ════════════════════════════════════════════════════════════
    //  Actions helpers
    // ════════════════════════════════════════════════════════════

    private String getActionTypeLabel() {
        // Guards the modulo below against a zero-length list.
        if (currentActionTypes.length == 0) return "§7(none)";
        String type = currentActionTypes[actionTypeIndex % currentActionTypes.length];
        return "§f" + NodeAction.getTypeLabel(type);
    }

    private String getConditionTypeLabel() {
        // conditionTypeIndex is only changed by wrapping arithmetic or by a search within
        // ALL_CONDITIONS, so it stays in range.
        return "§f" + NodeAction.getConditionLabel(NodeAction.ALL_CONDITIONS[conditionTypeIndex]);
    }

    private void updateActionTypeButton() {
        actionTypeBtn.method_25355(class_2561.method_43470(getActionTypeLabel()));
        // Server toggle only applies to run_command
        String type = currentActionTypes[actionTypeIndex % currentActionTypes.length];
        // Shows the server toggle only on the Actions tab, with a node selected, for run_command.
        actionServerBtn.field_22764 = activeTab == TAB_ACTIONS && "run_command".equals(type) && selectedNode != null;
    }

    private void updateConditionButton() {
        conditionTypeBtn.method_25355(class_2561.method_43470(getConditionTypeLabel()));
        String cond = NodeAction.ALL_CONDITIONS[conditionTypeIndex];
        // An empty condition string means "no condition", so the value box is hidden for it.
        conditionValueBox.field_22764 = !cond.isEmpty() && selectedNode != null;
        conditionValueBox.method_47404(class_2561.method_43470(NodeAction.getConditionValueHint(cond)));
    }

    private void updateActionDataHint() {
        String type = currentActionTypes[actionTypeIndex % currentActionTypes.length];
        actionDataBox.method_47404(class_2561.method_43470(NodeAction.getDataHint(type)));
    }

    private void addCurrentAction() {
        if (selectedNode == null) return;
        // Reads the builder state at click time; the type is wrapped with modulo like the other
        // readers.
        String type = currentActionTypes[actionTypeIndex % currentActionTypes.length];
        String data = actionDataBox.method_1882().trim();
        String cond = NodeAction.ALL_CONDITIONS[conditionTypeIndex];
        String condVal = conditionValueBox.method_1882().trim();
        // close_gui doesn't require any data
        if (data.isEmpty() && !"close_gui".equals(type)) return;

        // Strip leading slash for run_command
        if ("run_command".equals(type) && data.startsWith("/")) {
            // "/say hi" is stored as "say hi"; the slash is only stripped for run_command.
            data = data.substring(1);
        }

        NodeAction action = new NodeAction(type, data, actionAsServer);
        // The condition value is attached even when empty, as long as a condition type is chosen.
        if (!cond.isEmpty()) {
            action.setCondition(cond);
            action.setConditionValue(condVal);
        }

        // In edit mode the action at that index is replaced; an index that has gone out of range
        // falls back to appending.
        if (editingActionIndex >= 0 && editingActionIndex < selectedNode.getActions().size()) {
            // Replace existing action at this index (edit mode)
            selectedNode.getActions().set(editingActionIndex, action);
        } else {
            // Adding new action
            selectedNode.addAction(action);
        }
        // Clears the builder and leaves edit mode after each successful add or replace.
        resetActionBuilder();
    }

    /**
     * Each widget is null-checked so the reset tolerates running before buildTabActions has
     * created the widgets.
     */
    private void resetActionBuilder() {
        editingActionIndex = -1;
        if (actionDataBox != null) actionDataBox.method_1852("");
        if (conditionValueBox != null) conditionValueBox.method_1852("");
        // The indexes are reset before the update calls below, because those calls read them to
        // pick labels and hints.
        actionTypeIndex = 0; actionAsServer = false; conditionTypeIndex = 0;
        if (actionTypeBtn != null) updateActionTypeButton();
        if (actionDataBox != null) updateActionDataHint();
        if (conditionTypeBtn != null) updateConditionButton();
        if (actionServerBtn != null) actionServerBtn.method_25355(class_2561.method_43470("§aPlayer"));
        showSuggestions = false;
    }

    private void removeLastAction() {
        if (selectedNode == null || selectedNode.getActions().isEmpty()) return;
        // In edit mode the action being edited is removed instead of the last one, and the builder
        // leaves edit mode.
        if (editingActionIndex >= 0 && editingActionIndex < selectedNode.getActions().size()) {
            // Cancel edit mode and remove the action being edited
            selectedNode.getActions().remove(editingActionIndex);
            resetActionBuilder();
        } else {
            selectedNode.getActions().remove(selectedNode.getActions().size() - 1);
        }
        // Keeps the scroll within 0..size-1, e.g. 5 actions scrolled to 4, then one removed, gives
        // min(4, 3) = 3; an empty list gives max(0, -1) = 0.
        actionListScroll = Math.max(0, Math.min(actionListScroll, selectedNode.getActions().size() - 1));
    }

    /** Load an existing action into the builder for editing */
    private void editAction(int index) {
        // Out-of-range indexes and the no-selection case are ignored.
        if (selectedNode == null || index < 0 || index >= selectedNode.getActions().size()) return;
        NodeAction a = selectedNode.getActions().get(index);
        editingActionIndex = index;

        // Set action type
        actionTypeIndex = 0;
        // Finds the action's type in the current list; if it is not offered for this node type,
        // the builder falls back to index 0.
        for (int i = 0; i < currentActionTypes.length; i++) {
            if (currentActionTypes[i].equals(a.getType())) {
                actionTypeIndex = i;
                break;
            }
        }

        // Set server flag
        actionAsServer = a.isAsServer();
        // Loads the stored data as-is, so a run_command appears without the slash that
        // addCurrentAction stripped.
        actionDataBox.method_1852(a.getData());

        // Set condition
        conditionTypeIndex = 0;
        // Same search for the condition; an unknown condition falls back to index 0.
        for (int i = 0; i < NodeAction.ALL_CONDITIONS.length; i++) {
            if (NodeAction.ALL_CONDITIONS[i].equals(a.getCondition())) {
                conditionTypeIndex = i;
                break;
            }
        }
        // Loaded after the condition index is set, so updateConditionButton below sees the
        // matching type.
        conditionValueBox.method_1852(a.getConditionValue());

        // Update UI
        updateActionTypeButton();
        // The UI refresh runs after all fields are set, so the labels, hints and visibility match
        // the loaded action.
        updateActionDataHint();
        updateConditionButton();
        // Relabels the server toggle directly, because resetActionBuilder may have left it showing
        // "Player".
        actionServerBtn.method_25355(class_2561.method_43470(actionAsServer ? "§cServer" : "§aPlayer"));
    }

    /**
     * Suggestions are offered only for run_command, in three cases: empty text lists commands,
     * text with a space filters by subcommand, and a single word uses GuiEditorData's own
     * matching.
     */
    private void onActionDataChanged(String text) {
        String type = currentActionTypes[actionTypeIndex % currentActionTypes.length];
        if (!"run_command".equals(type)) { showSuggestions = false; suggestions.clear(); return; }
        // A leading slash is ignored for matching, so "/tp" and "tp" search alike.
        String search = text.startsWith("/") ? text.substring(1) : text;
        if (search.isEmpty()) {
            // Copies the shared list so the subList cut below does not alter GuiEditorData's list;
            // at most the first 20 are kept.
            suggestions = new ArrayList<>(GuiEditorData.getInstance().getCommands());
            if (suggestions.size() > 20) suggestions = suggestions.subList(0, 20);
        } else if (search.contains(" ")) {
            // Splits once at the first space: "team add x" gives root "team" and sub "add x".
            String[] parts = search.split(" ", 2);
            String rootCmd = parts[0];
            String sub = parts.length > 1 ? parts[1] : "";
            suggestions = new ArrayList<>();
            for (String cmd : GuiEditorData.getInstance().getCommands()) {
                // Keeps full commands under that root whose remainder starts with the typed sub,
                // ignoring case, e.g. "team add" matches sub "ad".
                if (cmd.startsWith(rootCmd + " ")) {
                    String subCmd = cmd.substring(rootCmd.length() + 1);
                    if (sub.isEmpty() || subCmd.toLowerCase(Locale.ROOT).startsWith(sub.toLowerCase(Locale.ROOT)))
                        suggestions.add(cmd);
                }
            }
            // If no command under that root matches, falls back to GuiEditorData's matching on the
            // whole search text.
            if (suggestions.isEmpty()) {
                suggestions = GuiEditorData.getInstance().getSuggestions(search);
            }
        } else {
            suggestions = GuiEditorData.getInstance().getSuggestions(search);
        }
        // The overlay opens only when there is something to show.
        showSuggestions = !suggestions.isEmpty();
        // New results always start with no keyboard highlight.
        suggestIndex = -1;
    }

    private void applySuggestion(int index) {
        // Stale indexes, for example from a list that has since shrunk, are ignored.
        if (index < 0 || index >= suggestions.size()) return;
        String cmd = suggestions.get(index);
        // Adds a trailing space to single-word commands so the user can type arguments straight
        // away, e.g. "tp" becomes "tp ".
        actionDataBox.method_1852(cmd.contains(" ") ? cmd : cmd + " ");
        actionDataBox.method_1872(false);
        showSuggestions = false;
    }

    // ════════════════════════════════════════════════════════════
    //  Node operations
    // ════════════════════════════════════════════════════════════

    private void addNode(String type) {
        GuiNode node = new GuiNode(type);
        // Centres the new node in the preset, e.g. preset width 300 and node width 80 give x =
        // 110.
        node.setX(preset.getWidth() / 2 - node.getWidth() / 2);
        node.setY(preset.getHeight() / 2 - node.getHeight() / 2);
        preset.addNode(node);
        selectedNode = node;
        // Selects the new node at once so the property boxes show its default values.
        populateNodeProps(node);
    }

    private void deleteSelectedNode() {
        if (selectedNode == null) return;
        preset.removeNode(selectedNode);
        selectedNode = null;
        // Re-applies the active tab so every node-dependent widget is hidden again.
        showTab(activeTab);
    }

    private void savePreset() {
        String json = preset.toJson();
        class_2540 buf = PacketByteBufs.create();
        // The whole preset travels as one JSON string in the packet body.
        buf.method_10814(json);
        ClientNetHelper.send(NpcNetworking.SAVE_GUI_PRESET, buf);
    }

    private void previewPreset() {
        // PreviewScreen keeps this editor as its parent and hands it back through method_1507 in
        // its method_25419, so the preset and selection held in these fields are still present on
        // return.
        String runtimeJson = preset.toRuntimeJson("Preview NPC");
        field_22787.method_1507(new PreviewScreen(this, runtimeJson));
    }

    // ════════════════════════════════════════════════════════════
    //  Rendering
    // ════════════════════════════════════════════════════════════

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
        // The editor paints its own full background; super.method_25394 must not draw the screen background over it
    }

    /**
     * Draw order matters: backgrounds first, then the tab bar, labels, panel content and canvas,
     * then the registered widgets, and the suggestions overlay last so it covers the widgets
     * beneath it.
     */
    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, BG);

        // Toolbar background
        g.method_25294(0, 0, field_22789, TOOLBAR_H, TOOLBAR_BG);
        // A one-pixel line along the bottom of the toolbar.
        g.method_25294(0, TOOLBAR_H - 1, field_22789, TOOLBAR_H, BORDER);

        // Right panel background
        g.method_25294(propsLeft, propsTop, field_22789, field_22790, PROPS_BG);
        // A one-pixel divider just left of the panel.
        g.method_25294(propsLeft - 1, propsTop, propsLeft, field_22790, BORDER);

        // ── Tab bar ──
        renderTabBar(g, mx, my);

        // ── Section label ──
        renderSectionLabel(g);

        // ── Panel content (built widgets render themselves via super.render) ──
        renderPanelContent(g, mx, my);

        // ── Canvas ──
        renderCanvas(g, mx, my);

        // ── Widgets (edit boxes and buttons) ──
        super.method_25394(g, mx, my, delta);

        // ── Suggestions overlay (always on top) ──
        if (showSuggestions && actionDataBox != null && actionDataBox.field_22764) {
            renderSuggestions(g, mx, my);
        }
    }

    private void renderTabBar(class_332 g, int mx, int my) {
        // 280 / 4 = 70 pixels per tab; the click handler uses the same division.
        int tabW = PROPS_W / TAB_NAMES.length;
        for (int i = 0; i < TAB_NAMES.length; i++) {
            int tx = propsLeft + i * tabW;
            int ty = propsTop;
            boolean hovered = mx >= tx && mx < tx + tabW && my >= ty && my < ty + TAB_H;
            // The active tab keeps its colour even while hovered.
            int bg = i == activeTab ? TAB_ACTIVE : (hovered ? TAB_HOVER : TAB_INACTIVE);
            g.method_25294(tx, ty, tx + tabW, ty + TAB_H, bg);
            // Active indicator
            if (i == activeTab) {
                g.method_25294(tx, ty + TAB_H - 2, tx + tabW, ty + TAB_H, HIGHLIGHT);
            }
            // Divider
            if (i > 0) {
                g.method_25294(tx, ty + 2, tx + 1, ty + TAB_H - 2, 0xFF333355);
            }
            int tc = i == activeTab ? TEXT_C : (hovered ? TEXT_W : TEXT_GRAY);
            // Text is centred in the tab, 7 pixels below its top edge.
            g.method_25300(field_22793, TAB_NAMES[i], tx + tabW / 2, ty + 7, tc);
        }
        // Bottom border of tab bar
        g.method_25294(propsLeft, propsTop + TAB_H, field_22789, propsTop + TAB_H + 1, 0xFF333355);
    }

    private void renderSectionLabel(class_332 g) {
        int px = propsLeft + PAD;
        // The label sits 3 pixels under the tab bar, inside the LABEL_H + 4 band that contentTop()
        // skips.
        int ly = propsTop + TAB_H + 3;
        switch (activeTab) {
            case TAB_PRESET -> g.method_25303(field_22793, "§b■ Preset Settings", px, ly, TEXT_C);
            case TAB_STYLE -> {
                if (selectedNode != null) {
                    g.method_25303(field_22793, "§d■ Colors & Appearance", px, ly, TEXT_W);
                } else {
                    g.method_25303(field_22793, "§7Select a node...", px, ly, TEXT_DIM);
                }
            }
            case TAB_ACTIONS -> {
                if (selectedNode != null && nodeHasActions(selectedNode)) {
                    boolean isItem = selectedNode.getType().equals("item_display");
                    String label = isItem ? "§6■ Item Actions" : "§a■ Button Actions";
                    g.method_25303(field_22793, label, px, ly, TEXT_W);
                } else if (selectedNode != null) {
                    g.method_25303(field_22793, "§7Actions: Button/Item only", px, ly, TEXT_DIM);
                } else {
                    g.method_25303(field_22793, "§7Select a node...", px, ly, TEXT_DIM);
                }
            }
            case TAB_ADVANCED -> {
                if (selectedNode != null) {
                    g.method_25303(field_22793, "§6■ Advanced Properties", px, ly, TEXT_W);
                } else {
                    g.method_25303(field_22793, "§7Select a node...", px, ly, TEXT_DIM);
                }
            }
        }
    }

    private void renderPanelContent(class_332 g, int mx, int my) {
        int px = propsLeft + PAD;
        int pw = PROPS_W - PAD * 2;
        int ct = contentTop();

        switch (activeTab) {
            case TAB_PRESET -> {
                // Node identity header
                if (selectedNode != null) {
                    // ct + 56 falls in the 30-pixel gap that buildTabPreset leaves between the
                    // preset colour row (ct + 40) and propText (ct + 70).
                    int headerY = ct + 20 + 20 + 16;
                    g.method_25294(px, headerY, px + pw, headerY + 1, 0xFF333355);
                    g.method_25303(field_22793, "§e▸ " + selectedNode.getType().toUpperCase(Locale.ROOT) +
                            " §7— " + selectedNode.getNodeId(), px, headerY + 4, TEXT_Y);
                }
            }
            case TAB_STYLE -> {
                // Style tab has no extra labels — section label suffices
            }
            case TAB_ACTIONS -> {
                if (selectedNode != null && nodeHasActions(selectedNode)) {
                    // Editing indicator
                    if (editingActionIndex >= 0) {
                        // Shown 1-based, matching the "#n" on each card.
                        g.method_25303(field_22793, "§e✎ Editing #" + (editingActionIndex + 1),
                                px, ct + 92, TEXT_Y);
                    }
                    // Cards start at ct + 108, below the builder rows; method_25402 rebuilds this
                    // same geometry for hit-testing, so both must change together.
                    renderActionCards(g, mx, my, px, ct + 108, pw);
                } else if (selectedNode != null) {
                    // Drawn only when a node is selected whose type has no actions.
                    renderNoActionSupport(g, px, ct + 10);
                }
            }
            case TAB_ADVANCED -> {
                // Just the section label; fields are self-explanatory
            }
        }

        // Delete button (visible at bottom while a node is selected)
        if (selectedNode != null) {
            // Drawn by hand rather than as a widget; method_25402 hit-tests the same rectangle
            // from field_22790 - 26, 20 pixels high.
            int delY = field_22790 - 26;
            g.method_25294(px, delY, px + pw, delY + 20, 0xFF331A1A);
            g.method_25294(px, delY, px + pw, delY + 1, 0xFF553333);
            g.method_25294(px, delY + 19, px + pw, delY + 20, 0xFF220E0E);
            g.method_25300(field_22793, "§c✖ Delete Node", px + pw / 2, delY + 6, TEXT_R);
        }
    }

    private void renderActionCards(class_332 g, int mx, int my, int px, int startY, int pw) {
        int count = selectedNode.getActions().size();
        // With no actions, only the hint is drawn, and the header and scroll markers are skipped.
        if (count == 0) {
            g.method_25303(field_22793, "§8No actions yet. Use builder above.", px, startY + 4, TEXT_DIM);
            return;
        }

        // Header
        g.method_25294(px, startY - 4, px + pw, startY - 3, 0xFF333355);
        g.method_25303(field_22793, "§d▼ Actions §8(" + count + ")", px, startY, TEXT_W);

        // Example: propsTop 28 gives ct 68, startY 176 and cardY 190.
        int cardY = startY + LABEL_H;
        int cardH = 30;
        // Cards are 30 pixels plus a 3-pixel gap, and 60 pixels are kept free at the bottom for
        // the delete button, e.g. field_22790 480 gives (480 - 60 - 190) / 33 = 6 cards.
        int maxVisible = Math.min(count, (field_22790 - 60 - cardY) / (cardH + 3));

        // Draws only the window from actionListScroll, holding at most maxVisible cards.
        for (int i = actionListScroll; i < Math.min(count, actionListScroll + maxVisible); i++) {
            NodeAction act = selectedNode.getActions().get(i);
            int cy = cardY + (i - actionListScroll) * (cardH + 3);
            boolean hovered = mx >= px && mx < px + pw && my >= cy && my < cy + cardH;
            // The card loaded into the builder gets its own background and a highlighted top edge.
            boolean editing = (i == editingActionIndex);

            // Card background
            int cbg = editing ? 0xFF1A2A4A : (hovered ? CARD_HOVER : CARD_BG);
            // Editing wins over hover when choosing the fill.
            g.method_25294(px, cy, px + pw, cy + cardH, cbg);

            // Type color bar on left
            int accent = getActionAccentColor(act.getType());
            // A 3-pixel coloured strip on the left edge identifies the action type.
            g.method_25294(px, cy, px + 3, cy + cardH, accent);

            // Border
            if (editing) {
                g.method_25294(px, cy, px + pw, cy + 1, HIGHLIGHT);
            } else {
                g.method_25294(px, cy, px + pw, cy + 1, CARD_BORDER);
            }

            // Row 1: index + type name
            String typeLabel = NodeAction.getTypeLabel(act.getType());
            // The index is shown 1-based.
            g.method_25303(field_22793, "§7#" + (i + 1) + " §f" + typeLabel, px + 6, cy + 3, TEXT_W);

            // Row 2: data preview (truncated)
            String data = act.getData();
            // Long data is cut to 34 characters in all: a 40-character string shows its first 31
            // characters plus "...".
            if (data.length() > 34) data = data.substring(0, 31) + "...";
            g.method_25303(field_22793, "§8" + data, px + 6, cy + 15, TEXT_DIM);

            // Row 3 (right): condition badge if set
            if (act.hasCondition()) {
                // The condition badge is right-aligned, and its width is measured from the
                // formatted string plus 4 pixels of padding.
                String badge = "§e[" + act.getCondition() + "]";
                int bw = field_22793.method_1727(badge) + 4;
                g.method_25294(px + pw - bw - 2, cy + 2, px + pw - 2, cy + 13, 0xFF332200);
                g.method_25303(field_22793, badge, px + pw - bw, cy + 3, TEXT_Y);
            }

            // Server indicator
            if (act.isAsServer() && "run_command".equals(act.getType())) {
                // The server marker is shown only for run_command, the one type that offers the
                // toggle.
                g.method_25303(field_22793, "§cS", px + pw - 10, cy + 15, TEXT_R);
            }
        }

        // Scroll indicators
        if (actionListScroll > 0) {
            // Shown whenever the list is scrolled past its first card.
            g.method_25303(field_22793, "§8▲ more above", px, cardY - 10, TEXT_DIM);
        }
        if (actionListScroll + maxVisible < count) {
            int bottomY = cardY + maxVisible * (cardH + 3);
            // Hidden count: 10 actions, scroll 2 and 6 visible give 10 - 2 - 6 = 2 more.
            g.method_25303(field_22793, "§8▼ " + (count - actionListScroll - maxVisible) + " more below",
                    px, bottomY, TEXT_DIM);
        }
    }

    /**
     * Each listed type gets its own strip colour; any type not listed gets the fallback colour.
     */
    private int getActionAccentColor(String type) {
        return switch (type) {
            case "close_gui" -> 0xFF888888;
            case "run_command" -> 0xFF44AA44;
            case "send_message" -> 0xFFFFCC00;
            case "give_item" -> 0xFFFF8800;
            case "consume_item" -> 0xFFFF4444;
            case "play_sound" -> 0xFFCC44FF;
            case "open_preset", "open_dialogue" -> 0xFF4488FF;
            case "teleport_player" -> 0xFF44DDFF;
            case "change_state" -> 0xFFFF6644;
            case "check_inventory" -> 0xFF44BBAA;
            case "open_inventory" -> 0xFF886644;
            default -> 0xFF555577;
        };
    }

    private void renderNoActionSupport(class_332 g, int px, int y) {
        // Drawn in three lines with fixed 12- and 16-pixel steps.
        g.method_25303(field_22793, "§7This node type doesn't", px, y, TEXT_DIM);
        g.method_25303(field_22793, "§7support actions.", px, y + 12, TEXT_DIM);
        g.method_25303(field_22793, "§8Use §aButton§8 or §6Item§8 nodes.", px, y + 28, TEXT_DIM);
    }

    // ════════════════════════════════════════════════════════════
    //  Canvas rendering
    // ════════════════════════════════════════════════════════════

    private void renderCanvas(class_332 g, int mx, int my) {
        // Fills the whole canvas before the grid is drawn over it.
        g.method_25294(canvasLeft, canvasTop, canvasLeft + canvasW,
                canvasTop + canvasH, CANVAS_BG);

        // Grid
        int gridSize = 16;
        // Offsetting by viewOffset modulo 16 makes the grid pan with the preset, e.g. offset 137
        // starts the lines at 9.
        int ox = viewOffsetX % gridSize;
        int oy = viewOffsetY % gridSize;
        for (int x = ox; x < canvasW; x += gridSize) {
            g.method_25294(canvasLeft + x, canvasTop, canvasLeft + x + 1, canvasTop + canvasH, CANVAS_GRID);
        }
        for (int y = oy; y < canvasH; y += gridSize) {
            g.method_25294(canvasLeft, canvasTop + y, canvasLeft + canvasW, canvasTop + y + 1, CANVAS_GRID);
        }

        // Preset background
        g.method_44379(canvasLeft, canvasTop, canvasLeft + canvasW, canvasTop + canvasH);
        // Screen position of the preset's origin; node coordinates are added to it.
        int presetX = canvasLeft + viewOffsetX;
        int presetY = canvasTop + viewOffsetY;
        int presetR = presetX + preset.getWidth();
        int presetB = presetY + preset.getHeight();
        // An empty or invalid colour falls back to opaque white through parseColor.
        g.method_25294(presetX, presetY, presetR, presetB, parseColor(preset.getBackgroundColor()));

        int bc = parseColor(preset.getBorderColor());
        // The border is one pixel outside the preset rectangle on every side, so it never covers
        // preset content.
        g.method_25294(presetX - 1, presetY - 1, presetR + 1, presetY, bc);           // top
        g.method_25294(presetX - 1, presetB, presetR + 1, presetB + 1, bc);           // bottom
        g.method_25294(presetX - 1, presetY, presetX, presetB, bc);                    // left
        g.method_25294(presetR, presetY, presetR + 1, presetB, bc);                    // right

        // Nodes
        for (GuiNode node : preset.getNodes()) {
            // List order is draw order, so later nodes are drawn over earlier ones; method_25402
            // hit-tests in reverse to pick the topmost node.
            renderNode(g, node, presetX, presetY, mx, my);
        }
        g.method_44380();

        // Info overlay
        g.method_25303(field_22793, String.format(Locale.ROOT, "§7Nodes: §f%d §8| §7%dx%d",
                preset.getNodes().size(), preset.getWidth(), preset.getHeight()),
                canvasLeft + 4, canvasTop + canvasH - 12, TEXT_DIM);
    }

    private void renderNode(class_332 g, GuiNode node, int ox, int oy, int mx, int my) {
        // The node's stored x and y are relative to the preset origin.
        int nx = ox + node.getX();
        int ny = oy + node.getY();
        int nw = node.getWidth();
        int nh = node.getHeight();
        boolean sel = (node == selectedNode);
        // Hover uses the node's own rectangle, so the canvas preview reacts like the live GUI
        // would.
        boolean hov = mx >= nx && mx < nx + nw && my >= ny && my < ny + nh;

        switch (node.getType()) {
            case "label" -> {
                // A hover colour is used only when one is set; otherwise the normal colour is
                // kept.
                int c = parseColor(hov && !node.getHoverColor().isEmpty() ? node.getHoverColor() : node.getColor());
                String labelText = node.getText().isEmpty() ? "§7Label" : node.getText();
                if (node.isShadow()) {
                    g.method_25303(field_22793, labelText, nx, ny, c);
                } else {
                    g.method_51433(field_22793, labelText, nx, ny, c, false);
                }
                // Every selection outline sits one pixel outside the node.
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
            case "button" -> {
                int bg = NODE_BTN;
                // A custom hover background takes precedence; a hovered button without one gets a
                // fixed lighter fill.
                if (hov && !node.getHoverBgColor().isEmpty()) bg = parseColor(node.getHoverBgColor());
                else if (hov) bg = 0xFF3A3A6F;
                g.method_25294(nx, ny, nx + nw, ny + nh, bg);
                // Button border
                g.method_25294(nx, ny, nx + nw, ny + 1, 0xFF5A5A8F);
                g.method_25294(nx, ny + nh - 1, nx + nw, ny + nh, 0xFF2A2A4F);
                String t = node.getText().isEmpty() ? "Button" : node.getText();
                int tc = (hov && !node.getHoverColor().isEmpty()) ? parseColor(node.getHoverColor()) : TEXT_W;
                // Text is centred vertically assuming an 8-pixel glyph height: nh 20 gives ny + 6.
                g.method_25300(field_22793, t, nx + nw / 2, ny + (nh - 8) / 2, tc);
                // Action count badge
                if (!node.getActions().isEmpty()) {
                    // The action count badge sits above the button's top-right corner, with its
                    // right edge pushed 4 pixels beyond the node.
                    g.method_25303(field_22793, "§a" + node.getActions().size() + "⚡",
                            nx + nw - field_22793.method_1727("§a" + node.getActions().size() + "⚡") + 4,
                            ny - 8, TEXT_G);
                }
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
            case "image" -> {
                g.method_25294(nx, ny, nx + nw, ny + nh, 0xFF333355);
                // Falls back to the texture id when imageSrc is empty.
                String src = !node.getImageSrc().isEmpty() ? node.getImageSrc() : node.getTextureId();
                if (!src.isEmpty()) {
                    // Shows only the last 16 characters of a long path.
                    g.method_25300(field_22793, "§d[" + src.substring(Math.max(0, src.length() - 16)) + "]",
                            nx + nw / 2, ny + nh / 2 - 4, TEXT_GRAY);
                } else {
                    g.method_25300(field_22793, "§7[image]", nx + nw / 2, ny + nh / 2 - 4, TEXT_GRAY);
                }
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
            case "separator" -> {
                // A separator is at least 1 pixel tall, even when its height is 0.
                g.method_25294(nx, ny, nx + nw, ny + Math.max(1, nh), parseColor(node.getColor()));
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
            case "item_display" -> {
                g.method_25294(nx, ny, nx + nw, ny + nh, 0xFF8B8B8B);
                g.method_25294(nx + 1, ny + 1, nx + nw - 1, ny + nh - 1, 0xFF373737);
                String itm = node.getItemId().isEmpty() ? "item" : node.getItemId();
                // Drops the namespace, so "minecraft:diamond" shows as "diamond".
                if (itm.contains(":")) itm = itm.substring(itm.indexOf(':') + 1);
                // Names longer than 8 are cut to 7 characters plus "..": "diamond_sword" shows as
                // "diamond..".
                if (itm.length() > 8) itm = itm.substring(0, 7) + "..";
                g.method_25303(field_22793, "§f" + itm, nx + 2, ny + (nh - 8) / 2, TEXT_GRAY);
                if (node.isGiveItem()) {
                    g.method_25303(field_22793, "§a✓", nx + nw - 8, ny - 6, TEXT_G);
                }
                // The quantity is shown only for counts above 1.
                if (node.getItemCount() > 1) {
                    g.method_25303(field_22793, "§ex" + node.getItemCount(), nx + nw - 16, ny + nh - 8, TEXT_Y);
                }
                if (!node.getActions().isEmpty()) {
                    g.method_25303(field_22793, "§6" + node.getActions().size() + "⚡",
                            nx + nw - field_22793.method_1727("§6" + node.getActions().size() + "⚡") + 4,
                            ny - 8, TEXT_Y);
                }
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
            case "panel" -> {
                // An empty bgColor falls back to NODE_PANEL, and a set hover background replaces
                // either while hovered.
                int bg = node.getBgColor().isEmpty() ? NODE_PANEL : parseColor(node.getBgColor());
                if (hov && !node.getHoverBgColor().isEmpty()) bg = parseColor(node.getHoverBgColor());
                g.method_25294(nx, ny, nx + nw, ny + nh, bg);
                // The border is drawn only when a border colour is set.
                if (!node.getBorderColor().isEmpty()) {
                    int bC = parseColor(node.getBorderColor());
                    g.method_25294(nx, ny, nx + nw, ny + 1, bC);
                    g.method_25294(nx, ny + nh - 1, nx + nw, ny + nh, bC);
                    g.method_25294(nx, ny, nx + 1, ny + nh, bC);
                    g.method_25294(nx + nw - 1, ny, nx + nw, ny + nh, bC);
                }
                if (!node.getText().isEmpty()) {
                    g.method_25303(field_22793, node.getText(), nx + 3, ny + 3, TEXT_W);
                }
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
            case "text_input" -> {
                g.method_25294(nx, ny, nx + nw, ny + nh, 0xFFA0A0A0);
                g.method_25294(nx + 1, ny + 1, nx + nw - 1, ny + nh - 1, 0xFF000000);
                String ph = !node.getPlaceholder().isEmpty() ? node.getPlaceholder() :
                        (!node.getText().isEmpty() ? node.getText() : "Text input...");
                g.method_25303(field_22793, "§7" + ph, nx + 4, ny + 4, TEXT_DIM);
                if (sel) drawSel(g, nx - 1, ny - 1, nw + 2, nh + 2);
            }
        }

        // Resize handle (always on selected)
        if (sel) {
            // A 4x4 square in the corner; method_25402 accepts a larger zone around it (6 pixels
            // inside to 2 outside).
            g.method_25294(nx + nw - 4, ny + nh - 4, nx + nw, ny + nh, RESIZE_HANDLE);
        }
    }

    private void drawSel(class_332 g, int x, int y, int w, int h) {
        // Four one-pixel edges, so the outline does not cover the node's interior.
        g.method_25294(x, y, x + w, y + 1, HIGHLIGHT);
        g.method_25294(x, y + h - 1, x + w, y + h, HIGHLIGHT);
        g.method_25294(x, y, x + 1, y + h, HIGHLIGHT);
        g.method_25294(x + w - 1, y, x + w, y + h, HIGHLIGHT);
    }

    private void renderSuggestions(class_332 g, int mx, int my) {
        if (suggestions.isEmpty()) return;
        // At most 10 rows of 13 pixels are drawn.
        int max = Math.min(10, suggestions.size());
        // Anchored 2 pixels below the data box, and as wide as it.
        int sx = actionDataBox.method_46426(), sy = actionDataBox.method_46427() + actionDataBox.method_25364() + 2;
        // Height for 10 rows: 10 * 13 + 4 = 134.
        int sw = actionDataBox.method_25368(), sh = max * 13 + 4;
        g.method_25294(sx - 1, sy - 1, sx + sw + 1, sy + sh + 1, BORDER);
        g.method_25294(sx, sy, sx + sw, sy + sh, BG);
        for (int i = 0; i < max; i++) {
            int iy = sy + 2 + i * 13;
            boolean hov = mx >= sx && mx < sx + sw && my >= iy && my < iy + 13;
            // A row is highlighted when hovered or when chosen from the keyboard.
            if (hov || i == suggestIndex) g.method_25294(sx, iy, sx + sw, iy + 13, NODE_BTN);
            String cmd = suggestions.get(i);
            // Stored without the slash; it is shown with one.
            String d = "/" + cmd;
            // Rows longer than 38 characters are cut to 35 plus "...".
            if (d.length() > 38) d = d.substring(0, 35) + "...";
            g.method_25303(field_22793, d, sx + 3, iy + 2, i == suggestIndex ? TEXT_Y : TEXT_C);
        }
        // Counts what lies beyond the first 10, e.g. 14 suggestions show "4 more".
        if (suggestions.size() > max) {
            g.method_25303(field_22793, "§8... " + (suggestions.size() - max) + " more", sx + 3, sy + sh - 10, TEXT_DIM);
        }
    }

    // ════════════════════════════════════════════════════════════
    //  Input handling
    // ════════════════════════════════════════════════════════════

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // ── Tab bar clicks ──
        if (mx >= propsLeft && my >= propsTop && my < propsTop + TAB_H) {
            // Same 70-pixel width as renderTabBar.
            int tabW = PROPS_W / TAB_NAMES.length;
            // Example: a click 150 pixels into the panel gives 150 / 70 = 2, the Actions tab.
            int clickedTab = (int)(mx - propsLeft) / tabW;
            // Guards against positions that fall outside the four tab slots.
            if (clickedTab >= 0 && clickedTab < TAB_NAMES.length) {
                showTab(clickedTab);
                return true;
            }
        }

        // ── Suggestions click ──
        if (showSuggestions && actionDataBox != null && actionDataBox.field_22764) {
            // Rebuilds the overlay geometry used in renderSuggestions, so clicks land on the same
            // rows that are drawn.
            int sx = actionDataBox.method_46426(), sy = actionDataBox.method_46427() + actionDataBox.method_25364() + 2;
            int sw = actionDataBox.method_25368();
            int max = Math.min(10, suggestions.size());
            if (mx >= sx && mx < sx + sw && my >= sy && my < sy + max * 13 + 4) {
                // Row from the y offset: a click 30 pixels below sy gives (30 - 2) / 13 = 2.
                int idx = (int)(my - sy - 2) / 13;
                if (idx >= 0 && idx < max) { applySuggestion(idx); return true; }
            }
            // Any other click closes the overlay, but handling continues so the click still
            // reaches tabs, cards or widgets.
            showSuggestions = false;
        }

        // ── Action card click (Actions tab) — click to edit ──
        if (activeTab == TAB_ACTIONS && selectedNode != null && nodeHasActions(selectedNode)
                && addActionBtn.field_22764) {
            // Card hit-testing runs before the widgets get the click, and only while the builder
            // is visible.
            int px = propsLeft + PAD;
            int pw = PROPS_W - PAD * 2;
            // Must match renderActionCards: ct + 108 for the list start plus LABEL_H for the
            // header.
            int cardStartY = contentTop() + 108 + LABEL_H;
            int cardH = 30;
            int count = selectedNode.getActions().size();
            // Same visible-count formula as renderActionCards, so only cards actually drawn can be
            // clicked.
            int maxVisible = Math.min(count, (field_22790 - 60 - cardStartY) / (cardH + 3));
            for (int i = actionListScroll; i < Math.min(count, actionListScroll + maxVisible); i++) {
                int cy = cardStartY + (i - actionListScroll) * (cardH + 3);
                if (mx >= px && mx < px + pw && my >= cy && my < cy + cardH) {
                    // Clicking a card loads it into the builder; the next Add replaces it instead
                    // of appending.
                    editAction(i);
                    return true;
                }
            }
        }

        // ── Delete button ──
        if (selectedNode != null) {
            // Same rectangle that renderPanelContent draws for the delete bar.
            int px = propsLeft + PAD;
            int pw = PROPS_W - PAD * 2;
            int delY = field_22790 - 26;
            // The bar only exists while a node is selected, so the check is skipped otherwise.
            if (mx >= px && mx < px + pw && my >= delY && my < delY + 20) {
                deleteSelectedNode();
                return true;
            }
        }

        // ── Right panel → widgets ──
        if (mx >= propsLeft) {
            // Panel clicks are handed to the widgets and never reach the canvas code below.
            return super.method_25402(mx, my, button);
        }

        // ── Toolbar → widgets ──
        if (super.method_25402(mx, my, button)) return true;

        // ── Canvas ──
        if (mx >= canvasLeft && mx < canvasLeft + canvasW &&
                my >= canvasTop && my < canvasTop + canvasH) {
            // Same origin that renderCanvas uses, so screen clicks map onto node coordinates.
            int presetX = canvasLeft + viewOffsetX;
            int presetY = canvasTop + viewOffsetY;

            // Walks backwards so the node drawn last, on top, is picked first when nodes overlap.
            for (int i = preset.getNodes().size() - 1; i >= 0; i--) {
                GuiNode node = preset.getNodes().get(i);
                int nx = presetX + node.getX();
                int ny = presetY + node.getY();

                // Resize handle
                if (selectedNode == node && mx >= nx + node.getWidth() - 6 &&
                        mx < nx + node.getWidth() + 2 && my >= ny + node.getHeight() - 6 &&
                        my < ny + node.getHeight() + 2) {
                    // The handle is checked before the body, and only on the selected node, so a
                    // press there resizes rather than drags.
                    resizing = true;
                    dragging = false;
                    return true;
                }

                if (mx >= nx && mx < nx + node.getWidth() &&
                        my >= ny && my < ny + node.getHeight()) {
                    // Selecting loads the node into every property box before dragging starts.
                    selectedNode = node;
                    populateNodeProps(node);
                    dragging = true;
                    // Stores the grip point; method_25403 subtracts it so the node does not jump.
                    dragOffsetX = (int) mx - nx;
                    dragOffsetY = (int) my - ny;
                    return true;
                }
            }
            // A click on empty canvas clears the selection and hides node widgets through showTab.
            selectedNode = null;
            showTab(activeTab);
            return true;
        }
        // Reached only for clicks outside the panel and the canvas that no widget took.
        return false;
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Both modes end on any button release.
        dragging = false;
        resizing = false;
        return super.method_25406(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        if (dragging && selectedNode != null) {
            // Converts the cursor back to preset coordinates with the same origin as the canvas.
            int px = canvasLeft + viewOffsetX;
            int py = canvasTop + viewOffsetY;
            // Snaps to an 8-pixel grid by integer division: a raw position of 137 becomes 136.
            int newX = (((int) mx - px - dragOffsetX) / 8) * 8;
            int newY = (((int) my - py - dragOffsetY) / 8) * 8;
            selectedNode.setX(newX);
            selectedNode.setY(newY);
            return true;
        }
        if (resizing && selectedNode != null) {
            int px = canvasLeft + viewOffsetX;
            int py = canvasTop + viewOffsetY;
            // The new size is measured from the node's left and top edges to the cursor, snapped
            // to 8 with a minimum of 8: 45 pixels gives 40, and 5 gives 8.
            int nw = Math.max(8, ((int) mx - px - selectedNode.getX()) / 8 * 8);
            int nh = Math.max(8, ((int) my - py - selectedNode.getY()) / 8 * 8);
            selectedNode.setWidth(nw);
            selectedNode.setHeight(nh);
            // The boxes are updated only when shown, so the W and H fields follow a live resize on
            // the Preset tab.
            if (propWidth.field_22764) propWidth.method_1852(String.valueOf(nw));
            if (propHeight.field_22764) propHeight.method_1852(String.valueOf(nh));
            return true;
        }
        // Dragging with button 2 pans the canvas by the mouse delta.
        if (button == 2) {
            viewOffsetX += (int) dx;
            viewOffsetY += (int) dy;
            return true;
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontalAmount, double delta) {
        // Scroll action list
        if (activeTab == TAB_ACTIONS && mx >= propsLeft && selectedNode != null
                && nodeHasActions(selectedNode)) {
            int count = selectedNode.getActions().size();
            if (count > 0) {
                // Scrolling up lowers the index, and the result is kept within 0..count-1: scroll
                // 0 with delta -1 gives 1.
                actionListScroll = Math.max(0, Math.min(count - 1, actionListScroll - (int) delta));
                return true;
            }
        }
        // Scroll canvas
        if (mx >= canvasLeft && mx < canvasLeft + canvasW && my >= canvasTop) {
            // One scroll step moves the canvas view 16 pixels vertically; horizontal scroll is not
            // used here.
            viewOffsetY += (int) (delta * 16);
            return true;
        }
        return super.method_25401(mx, my, horizontalAmount, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key 258 steps the highlight through the first min(10, size) suggestions, wrapping; from
        // -1 it goes to 0.
        if (showSuggestions && keyCode == 258) {
            suggestIndex = (suggestIndex + 1) % Math.min(10, suggestions.size()); return true;
        }
        // Key 257 applies a suggestion only once one has been highlighted from the keyboard.
        if (showSuggestions && suggestIndex >= 0 && keyCode == 257) {
            applySuggestion(suggestIndex); return true;
        }
        // Delete selected node with Delete key
        if (keyCode == 261 && selectedNode != null && !anyBoxFocused()) {
            // Skipped while any edit box has focus, so the key still edits text there instead of
            // deleting the node.
            deleteSelectedNode(); return true;
        }
        // Key 256 closes the overlay and is consumed, so it does not reach the superclass while
        // suggestions are open.
        if (showSuggestions && keyCode == 256) { showSuggestions = false; return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private boolean anyBoxFocused() {
        // Lists every edit box in the screen; buttons are not included.
        class_342[] boxes = { propText, propColor, propBgColor, propWidth, propHeight,
                propTooltip, propHoverColor, propHoverBgColor, propBorderColor,
                propBorderRadius, propOpacity, propImageSrc, propItemCount,
                propPlaceholder, propVisibleIf, propScale, propAlignment,
                actionDataBox, conditionValueBox, presetNameBox, presetWidthBox,
                presetHeightBox, presetBgColorBox, presetBorderColorBox };
        // Null entries are skipped.
        for (class_342 b : boxes) if (b != null && b.method_49606()) return true;
        return false;
    }

    @Override
    public void method_25419() {
        // Returns to the screen that opened the editor; the toolbar's Back button calls this.
        field_22787.method_1507(parentScreen);
    }

    @Override
    public boolean method_25421() { return false; }

    private static int parseColor(String color) {
        try {
            // A null or empty string draws as opaque white.
            if (color == null || color.isEmpty()) return 0xFFFFFFFF;
            // The leading '#' is optional.
            if (color.startsWith("#")) color = color.substring(1);
            // Short form is expanded by doubling each digit: "f80" becomes "ff8800".
            if (color.length() == 3) {
                color = "" + color.charAt(0) + color.charAt(0) +
                        color.charAt(1) + color.charAt(1) +
                        color.charAt(2) + color.charAt(2);
            }
            // Eight digits carry their own alpha; they are parsed as a long because values such as
            // "80FF0000" exceed Integer.parseInt's range, and the cast keeps the bits.
            if (color.length() == 8) return (int) Long.parseLong(color, 16); // #AARRGGBB
            // Any other length gets a forced opaque alpha: "1A1A2E" gives 0xFF1A1A2E.
            return 0xFF000000 | Integer.parseInt(color, 16);
        } catch (NumberFormatException e) {
            // Invalid hex also falls back to opaque white, so a bad colour never aborts drawing.
            return 0xFFFFFFFF;
        }
    }

    // ════════════════════════════════════════════════════════════
    //  Preview sub-screen
    // ════════════════════════════════════════════════════════════

    @Environment(EnvType.CLIENT)
    private static class PreviewScreen extends class_437 {
        /**
         * The editor screen to return to, passed in by previewPreset.
         */
        private final class_437 parent;
        /**
         * Parsed again on every frame in method_25394; nothing is cached between frames.
         */
        private final String runtimeJson;

        PreviewScreen(class_437 parent, String runtimeJson) {
            super(class_2561.method_43470("Preview"));
            this.parent = parent;
            this.runtimeJson = runtimeJson;
        }

        @Override
        protected void method_25426() { super.method_25426(); }

        @Override
        public void method_25420(class_332 g, int mx, int my, float delta) {
            // Already drawn at the start of method_25394; super.method_25394 must not draw it over the preview
        }

        @Override
        public void method_25394(class_332 g, int mx, int my, float delta) {
            // The superclass background is drawn directly, because this class's own method_25420
            // override is empty.
            super.method_25420(g, 0, 0, 0.0F);
            // Parsing per frame means the preview always reflects exactly the string it was given.
            JsonObject root = new Gson().fromJson(runtimeJson, JsonObject.class);
            // Missing width or height default to 300 by 200.
            int w = root.has("width") ? root.get("width").getAsInt() : 300;
            int h = root.has("height") ? root.get("height").getAsInt() : 200;
            // Missing colours fall back to the editor's canvas and border colours.
            int bgC = root.has("backgroundColor") ? parseColor(root.get("backgroundColor").getAsString()) : CANVAS_BG;
            int brdC = root.has("borderColor") ? parseColor(root.get("borderColor").getAsString()) : BORDER;
            // Centres the GUI: field_22789 854 and w 300 give left = 277.
            int left = (field_22789 - w) / 2, top = (field_22790 - h) / 2;
            // The border is a rectangle 2 pixels larger on each side, drawn first so the
            // background covers all but a 2-pixel frame.
            g.method_25294(left - 2, top - 2, left + w + 2, top + h + 2, brdC);
            g.method_25294(left, top, left + w, top + h, bgC);

            String title = root.has("title") ? root.get("title").getAsString() : "";
            // An empty or missing title draws nothing; otherwise it is centred 14 pixels above the
            // frame.
            if (!title.isEmpty()) g.method_25300(field_22793, title, field_22789 / 2, top - 14, TEXT_Y);

            if (root.has("elements")) {
                // Each element is drawn in array order; missing fields take the defaults below.
                for (JsonElement el : root.getAsJsonArray("elements")) {
                    JsonObject obj = el.getAsJsonObject();
                    // An element without a type is drawn as a label.
                    String type = obj.has("type") ? obj.get("type").getAsString() : "label";
                    int ex = obj.has("x") ? obj.get("x").getAsInt() : 0;
                    int ey = obj.has("y") ? obj.get("y").getAsInt() : 0;
                    int ew = obj.has("width") ? obj.get("width").getAsInt() : 80;
                    int eh = obj.has("height") ? obj.get("height").getAsInt() : 20;
                    String text = obj.has("text") ? obj.get("text").getAsString() : "";
                    // Without a colour the element is white; a separator treats that white as
                    // "unset".
                    int color = obj.has("color") ? parseColor(obj.get("color").getAsString()) : 0xFFFFFFFF;
                    switch (type) {
                        case "label" -> g.method_25303(field_22793, text, left + ex, top + ey, color);
                        case "button" -> {
                            // Hover is tested against the element's on-screen rectangle.
                            boolean hov = mx >= left+ex && mx < left+ex+ew && my >= top+ey && my < top+ey+eh;
                            int bbg = hov ? 0xFF3A3A6F : NODE_BTN;
                            // A hover background overrides the default hover fill only when
                            // present.
                            if (hov && obj.has("hoverBgColor")) bbg = parseColor(obj.get("hoverBgColor").getAsString());
                            g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + eh, bbg);
                            g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + 1, 0xFF5A5A8F);
                            int tc = 0xFFFFFFFF;
                            if (hov && obj.has("hoverColor")) tc = parseColor(obj.get("hoverColor").getAsString());
                            g.method_25300(field_22793, text, left + ex + ew/2, top + ey + (eh-8)/2, tc);
                        }
                        // Any colour other than opaque white is used; white, explicit or
                        // defaulted, shows as the fixed grey.
                        case "separator" -> g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + Math.max(1, eh), color != 0xFFFFFFFF ? color : 0xFF555555);
                        case "panel" -> {
                            // Uses the same fallback fill as NODE_PANEL.
                            int pbg = obj.has("bgColor") ? parseColor(obj.get("bgColor").getAsString()) : 0xFF222244;
                            g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + eh, pbg);
                            if (obj.has("borderColor")) {
                                int pbc = parseColor(obj.get("borderColor").getAsString());
                                g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + 1, pbc);
                                g.method_25294(left + ex, top + ey + eh - 1, left + ex + ew, top + ey + eh, pbc);
                                g.method_25294(left + ex, top + ey, left + ex + 1, top + ey + eh, pbc);
                                g.method_25294(left + ex + ew - 1, top + ey, left + ex + ew, top + ey + eh, pbc);
                            }
                            if (!text.isEmpty()) g.method_25303(field_22793, text, left + ex + 3, top + ey + 3, 0xFFFFFFFF);
                        }
                        case "text_input" -> {
                            g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + eh, 0xFFA0A0A0);
                            g.method_25294(left + ex + 1, top + ey + 1, left + ex + ew - 1, top + ey + eh - 1, 0xFF000000);
                            // A placeholder wins, then the text, then "...".
                            String ph = obj.has("placeholder") ? obj.get("placeholder").getAsString() : (text.isEmpty() ? "..." : text);
                            g.method_25303(field_22793, ph, left + ex + 4, top + ey + (eh - 8) / 2, 0xFF808080);
                        }
                        case "image" -> {
                            g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + eh, 0xFF333355);
                            // Images are shown only as a labelled box; no texture is drawn.
                            g.method_25300(field_22793, "§7[img]", left + ex + ew/2, top + ey + eh/2 - 4, 0xFF888888);
                        }
                        case "item_display" -> {
                            g.method_25294(left + ex, top + ey, left + ex + ew, top + ey + eh, 0xFF8B8B8B);
                            g.method_25294(left + ex + 1, top + ey + 1, left + ex + ew - 1, top + ey + eh - 1, 0xFF373737);
                            String iid = obj.has("itemId") ? obj.get("itemId").getAsString() : "?";
                            // Drops the namespace before showing the item id.
                            if (iid.contains(":")) iid = iid.substring(iid.indexOf(':')+1);
                            g.method_25303(field_22793, "[" + iid + "]", left + ex + 2, top + ey + (eh-8)/2, TEXT_GRAY);
                        }
                    }
                }
            }
            // The hint sits 10 pixels below the GUI frame.
            g.method_25300(field_22793, "§7Press ESC to return to editor", field_22789 / 2, top + h + 10, TEXT_DIM);
            // Registered widgets are drawn after the preview content.
            super.method_25394(g, mx, my, delta);
        }

        /**
         * Hands the stored editor back to method_1507.
         */
        @Override
        public void method_25419() { field_22787.method_1507(parent); }
        @Override
        public boolean method_25421() { return false; }
    }
}
