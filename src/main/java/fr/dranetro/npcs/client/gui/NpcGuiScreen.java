/*
 * Builds an NPC dialogue screen from a JSON layout string. Each time method_25426 runs,
 * parseLayout turns the JSON into GuiElementData records, the panel is centred, and button,
 * text-field and give-item widgets are created for the visible elements. method_25394 draws the
 * panel, the title and every visible element through renderElement, then lets the superclass draw
 * the widgets on top. Button clicks run their ActionData list: close_gui and a continue with no
 * data close the screen locally, and any other action is sent to the server on
 * NpcNetworking.GUI_EVENT with the NPC UUID first. Closing first sends every non-empty text input
 * and then a close event.
 */
package fr.dranetro.npcs.client.gui;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.net.NpcNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Client-side screen that renders a dynamic JSON GUI layout received
 * from the server. Supports itemId rendering and actions.
 */
@Environment(EnvType.CLIENT)
public class NpcGuiScreen extends class_437 {

    /**
     * Shared parser, used only by parseLayout to read the layout string as a JsonObject.
     */
    private static final Gson GSON = new Gson();

    private final int npcEntityId;
    private final UUID npcUuid;
    private final String npcName;
    /**
     * The raw layout is kept so parseLayout can rebuild the element list from it on every call to
     * method_25426.
     */
    private final String layoutJson;

    /**
     * Panel size used when the JSON has no width or height; both values also drive the centring in
     * method_25426.
     */
    private int layoutWidth = 256;
    private int layoutHeight = 180;
    /**
     * ARGB colours with alpha in the top byte, replaced through parseColor when the root has
     * backgroundColor or borderColor.
     */
    private int bgColor = 0xFF1A1A2E;
    private int panelBorderColor = 0xFF533483;
    private String titleText = "";

    /**
     * Rebuilt from layoutJson on each init; widget creation and rendering both walk it in JSON
     * order, so later elements draw over earlier ones.
     */
    private final List<GuiElementData> elements = new ArrayList<>();
    /**
     * One entry per text field created in method_25426, read back in method_25419 to send the
     * typed values.
     */
    private final List<InputEntry> inputEntries = new ArrayList<>();

    /**
     * Top-left corner of the panel, set in method_25426; every element x and y is an offset from
     * this point.
     */
    private int guiLeft;
    private int guiTop;

    public NpcGuiScreen(int npcEntityId, UUID npcUuid, String npcName, String layoutJson) {
        super(class_2561.method_43470(npcName));
        this.npcEntityId = npcEntityId;
        this.npcUuid = npcUuid;
        this.npcName = npcName;
        this.layoutJson = layoutJson;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Clearing before parsing stops repeated init calls from duplicating elements and input
        // entries; since substituteClientVars runs during parsing, player values in texts are also
        // refreshed each time.
        elements.clear();
        inputEntries.clear();
        parseLayout();

        // Centring example: with field_22789 of 480 and a layout width of 256, guiLeft is (480 -
        // 256) / 2 = 112; a layout wider than field_22789 gives a negative offset.
        guiLeft = (this.field_22789 - layoutWidth) / 2;
        guiTop = (this.field_22790 - layoutHeight) / 2;

        for (GuiElementData el : elements) {
            // Widgets exist only for elements visible at this moment, so a has_item condition that
            // changes while the screen is open alters what is drawn but not which widgets exist
            // until init runs again.
            if (!isVisible(el)) continue;

            if ("button".equals(el.type)) {
                // The lambda gets its own copy of the action list, so the click handler does not
                // depend on later changes to el.actions.
                java.util.List<ActionData> buttonActions = new java.util.ArrayList<>(el.actions);
                class_4185 btn = class_4185.method_46430(
                        class_2561.method_43470(el.text),
                        b -> executeActions(buttonActions)
                ).method_46434(guiLeft + el.x, guiTop + el.y, el.width, el.height)
                .method_46431();
                method_37063(btn);
            } else if ("text_input".equals(el.type)) {
                // The field sits 2 px in from the sides and 1 px in from the top, inside the box
                // drawn by the text_input case of renderElement, which is why its width shrinks by
                // 4 and its height by 2.
                class_342 field = new class_342(
                        this.field_22793,
                        guiLeft + el.x + 2, guiTop + el.y + 1,
                        el.width - 4, el.height - 2,
                        class_2561.method_43470("Input")
                );
                field.method_1880(256);
                field.method_1888(true);
                // Hint priority is placeholder, then the element text, then a fixed hint.
                String ph = !el.placeholder.isEmpty() ? el.placeholder
                        : !el.text.isEmpty() ? el.text : "Type here...";
                field.method_47404(class_2561.method_43470(ph));
                field.method_1868(el.colorInt);
                method_37063(field);
                // Registered even when nodeId is empty; method_25419 later prefixes the value with
                // this nodeId.
                inputEntries.add(new InputEntry(el.nodeId, field, el));
            } else if ("item_display".equals(el.type) && el.giveItem) {
                // Invisible button over the item slot for give-on-click
                String itemId = el.itemId;
                // Item id and count are captured at init time, so the packet always carries the
                // values from the parsed layout.
                int count = el.itemCount;
                class_4185 itemBtn = class_4185.method_46430(
                        class_2561.method_43473(),
                        b -> {
                            class_2540 buf = PacketByteBufs.create();
                            buf.method_10797(npcUuid);
                            buf.method_10814("give_item");
                            // The payload is one string of id and count, such as "minecraft:apple
                            // 3" for itemId minecraft:apple and itemCount 3; unlike executeAction,
                            // only two strings follow the UUID here.
                            buf.method_10814(itemId + " " + count);
                            ClientNetHelper.send(NpcNetworking.GUI_EVENT, buf);
                        }
                ).method_46434(guiLeft + el.x, guiTop + el.y, el.width, el.height)
                .method_46431();
                itemBtn.method_25350(0.0F); // invisible, we render the item manually
                method_37063(itemBtn);
            }
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Background behind the GUI
        super.method_25420(graphics, 0, 0, 0.0F);

        // Main panel background
        graphics.method_25294(guiLeft - 2, guiTop - 2, guiLeft + layoutWidth + 2, guiTop + layoutHeight + 2,
                panelBorderColor);
        // The border rectangle is 2 px larger on every side and the panel fill covers its centre,
        // leaving a 2 px frame.
        graphics.method_25294(guiLeft, guiTop, guiLeft + layoutWidth, guiTop + layoutHeight,
                bgColor);

        // Title
        if (!titleText.isEmpty()) {
            // The title is centred on the panel's horizontal middle and drawn 14 px above its top
            // edge, outside the panel.
            graphics.method_25300(this.field_22793, titleText,
                    guiLeft + layoutWidth / 2, guiTop - 14, 0xFFFFE066);
        }

        for (GuiElementData el : elements) {
            if (!isVisible(el)) continue;
            renderElement(graphics, el, mouseX, mouseY);
        }

        // The superclass draws the widgets last, so buttons and text fields cover any element
        // graphics drawn at the same spot.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Already drawn at the start of method_25394; super.method_25394 must not draw it over the panel
    }

    private void renderElement(class_332 graphics, GuiElementData el, int mouseX, int mouseY) {
        int x = guiLeft + el.x;
        int y = guiTop + el.y;
        // Hover uses half-open bounds: an element at x 10 with width 20 is hovered for mouseX 10
        // through 29.
        boolean isHovered = mouseX >= x && mouseX < x + el.width
                && mouseY >= y && mouseY < y + el.height;

        switch (el.type) {
            case "label":
                // A hoverColorInt of 0 means no hover colour was given, so the normal colour
                // stays.
                int color = (isHovered && el.hoverColorInt != 0) ? el.hoverColorInt : el.colorInt;
                if (el.scale != 1.0F) {
                    graphics.method_51448().method_22903();
                    graphics.method_51448().method_22905(el.scale, el.scale, 1.0F);
                    // The pose is scaled, so coordinates are divided by the scale first: x 100 at
                    // scale 2 becomes 50 and lands back at 100 on screen.
                    int sx = (int)(x / el.scale);
                    int sy = (int)(y / el.scale);
                    if ("center".equals(el.alignment)) {
                        int tw = this.field_22793.method_1727(el.text);
                        int scaledW = (int)(el.width / el.scale);
                        // Alignment is computed in scaled units: width 80 at scale 2 gives scaledW
                        // 40, and text 30 wide shifts sx by 5, which is 10 screen pixels.
                        sx += (scaledW - tw) / 2;
                    } else if ("right".equals(el.alignment)) {
                        int tw = this.field_22793.method_1727(el.text);
                        int scaledW = (int)(el.width / el.scale);
                        sx += scaledW - tw;
                    }
                    graphics.method_25303(this.field_22793, el.text, sx, sy, color);
                    // The pop matches the push above, so the scaling does not carry over to later
                    // elements.
                    graphics.method_51448().method_22909();
                } else {
                    int tx = x;
                    if ("center".equals(el.alignment)) {
                        tx = x + (el.width - this.field_22793.method_1727(el.text)) / 2;
                    } else if ("right".equals(el.alignment)) {
                        tx = x + el.width - this.field_22793.method_1727(el.text);
                    }
                    graphics.method_25303(this.field_22793, el.text, tx, y, color);
                }
                break;

            case "image":
                // imageSrc takes priority over textureId; with both empty, the placeholder is
                // drawn.
                String src = !el.imageSrc.isEmpty() ? el.imageSrc : el.textureId;
                if (!src.isEmpty()) {
                    try {
                        // Any exception from parsing the id or drawing the texture falls back to
                        // the placeholder, so rendering continues.
                        class_2960 texLoc = class_2960.method_60654(src);
                        graphics.method_25290(texLoc, x, y, 0.0F, 0.0F, el.width, el.height, el.width, el.height);
                    } catch (Exception e) {
                        renderImagePlaceholder(graphics, x, y, el.width, el.height);
                    }
                } else {
                    renderImagePlaceholder(graphics, x, y, el.width, el.height);
                }
                break;

            case "item_display":
                // An empty stack here, for a missing or unknown id, selects the placeholder branch
                // below.
                class_1799 stack = resolveItemStack(el.itemId, el.itemCount);
                // Background for item slot
                graphics.method_25294(x, y, x + el.width, y + el.height, 0xFF8B8B8B);
                graphics.method_25294(x + 1, y + 1, x + el.width - 1, y + el.height - 1, 0xFF373737);
                if (!stack.method_7960()) {
                    // Centres the 16 px item icon: a slot 20 wide gives ix = x + 2.
                    int ix = x + (el.width - 16) / 2;
                    int iy = y + (el.height - 16) / 2;
                    graphics.method_51427(stack, ix, iy);
                    // The count overlay is drawn only when more than one item is shown.
                    if (el.itemCount > 1) {
                        graphics.method_51431(this.field_22793, stack, ix, iy);
                    }
                    // Tooltip with give hint; replaces the element tooltip
                    if (el.giveItem && isHovered) {
                        graphics.method_51438(this.field_22793,
                                class_2561.method_43470("\u00a7aClick to receive \u00a7f" + el.itemCount + "x " + el.itemId),
                                mouseX, mouseY);
                        // Returning skips the element tooltip at the end of the method, so a
                        // hovered item with a stack never shows el.tooltip.
                        return;
                    } else if (isHovered) {
                        graphics.method_51446(this.field_22793, stack, mouseX, mouseY);
                        return;
                    }
                } else {
                    // Placeholder when item not found
                    String label = el.itemId.isEmpty() ? "?" : el.itemId;
                    // Only the part after the colon is kept, then long names are cut:
                    // "minecraft:diamond_sword" becomes "diamond_sword", then "diamo..".
                    if (label.contains(":")) label = label.substring(label.indexOf(':') + 1);
                    if (label.length() > 6) label = label.substring(0, 5) + "..";
                    graphics.method_25303(this.field_22793, "\u00a77" + label,
                            x + 2, y + (el.height - 8) / 2, 0xFFAAAAAA);
                }
                break;

            case "panel":
                // A bgColorInt of 0 means unset and gives the default fill; a colour that parses
                // to exactly 0 is also treated as unset.
                int panelBg = el.bgColorInt != 0 ? el.bgColorInt : 0xFF222244;
                if (isHovered && el.hoverBgColorInt != 0) panelBg = el.hoverBgColorInt;
                // Rounded corners workaround: draw slightly inset rect
                if (el.borderRadius > 0) {
                    // The radius is clamped to a quarter of the smaller side: width 40, height 20
                    // and radius 10 give r = min(10, min(10, 5)) = 5.
                    int r = Math.min(el.borderRadius, Math.min(el.width / 4, el.height / 4));
                    // Two overlapping rectangles form a cross that leaves r by r corners empty;
                    // the two 1 px strips below fill part of the top corners.
                    graphics.method_25294(x + r, y, x + el.width - r, y + el.height, panelBg);
                    graphics.method_25294(x, y + r, x + el.width, y + el.height - r, panelBg);
                    graphics.method_25294(x + r, y, x + r + 1, y + r, panelBg);
                    graphics.method_25294(x + el.width - r - 1, y, x + el.width - r, y + r, panelBg);
                } else {
                    graphics.method_25294(x, y, x + el.width, y + el.height, panelBg);
                }
                // Border
                if (el.borderColorInt != 0) {
                    int bc = el.borderColorInt;
                    // The 1 px border is drawn after the fill and ignores borderRadius, so a
                    // rounded panel still gets a square outline.
                    graphics.method_25294(x, y, x + el.width, y + 1, bc);
                    graphics.method_25294(x, y + el.height - 1, x + el.width, y + el.height, bc);
                    graphics.method_25294(x, y, x + 1, y + el.height, bc);
                    graphics.method_25294(x + el.width - 1, y, x + el.width, y + el.height, bc);
                }
                // Optional text inside panel
                if (!el.text.isEmpty()) {
                    int tc = (isHovered && el.hoverColorInt != 0) ? el.hoverColorInt : el.colorInt;
                    // Panel text uses a fixed 4 px inset and ignores alignment and scale.
                    graphics.method_25303(this.field_22793, el.text, x + 4, y + 4, tc);
                }
                break;

            case "text_input":
                // The text field widget draws the text; draw a border here
                graphics.method_25294(x, y, x + el.width, y + el.height, 0xFFA0A0A0);
                graphics.method_25294(x + 1, y + 1, x + el.width - 1, y + el.height - 1, 0xFF000000);
                break;

            case "separator":
                // With no color given the line is grey; height is at least 1, so a height of 0
                // still draws a 1 px line.
                int sepColor = !el.color.isEmpty() ? el.colorInt : 0xFF555555;
                graphics.method_25294(x, y, x + el.width, y + Math.max(1, el.height), sepColor);
                break;
        }

        // Tooltip
        if (!el.tooltip.isEmpty() && isHovered) {
            graphics.method_51438(this.field_22793, class_2561.method_43470(el.tooltip), mouseX, mouseY);
        }
    }

    private void renderImagePlaceholder(class_332 g, int x, int y, int w, int h) {
        // Filled box with a short centred marker, used when an image has no source or fails to
        // load.
        g.method_25294(x, y, x + w, y + h, 0xFF333355);
        g.method_25300(this.field_22793, "\u00a77[img]", x + w / 2, y + h / 2 - 4, 0xFF888888);
    }

    /** Resolve an item stack from a registry id string like "minecraft:diamond". */
    private class_1799 resolveItemStack(String itemId, int count) {
        // An empty stack comes back for a null or empty id, an unparseable id, or an item the
        // registry does not know.
        if (itemId == null || itemId.isEmpty()) return class_1799.field_8037;
        try {
            class_2960 loc = class_2960.method_60654(itemId);
            class_1792 item = class_7923.field_41178.method_10223(loc);
            // A registry result equal to class_1802.field_8162 is treated as not found.
            if (item == class_1802.field_8162) return class_1799.field_8037;
            // Counts of 0 or below are raised to 1.
            return new class_1799(item, Math.max(1, count));
        } catch (Exception e) {
            return class_1799.field_8037;
        }
    }

    private void executeActions(java.util.List<ActionData> actions) {
        // Actions run in list order, and the loop does not stop after close_gui, so actions listed
        // after it still execute.
        for (ActionData action : actions) {
            executeAction(action);
        }
    }

    private void executeAction(ActionData action) {
        // Client-local actions first
        switch (action.type) {
            case "close_gui":
                // Closing goes through the overridden method_25419, so text inputs and the close
                // event are still sent.
                this.method_25419();
                return;
            case "continue":
                // A continue with data leaves the switch and is sent to the server like any other
                // action.
                if (action.data.isEmpty()) { this.method_25419(); return; } // continue sans preset : fin du dialogue
        }
        // Send everything else to server
        class_2540 buf = PacketByteBufs.create();
        // Field order is the UUID, then type, data, condition and conditionValue; actions built
        // from the single action and payload keys send empty condition strings.
        buf.method_10797(npcUuid);
        buf.method_10814(action.type);
        buf.method_10814(action.data);
        buf.method_10814(action.condition);
        buf.method_10814(action.conditionValue);
        ClientNetHelper.send(NpcNetworking.GUI_EVENT, buf);
    }

    @Override
    public void method_25419() {
        // Send input values back to server before closing
        for (InputEntry entry : inputEntries) {
            // For nodeId "name" and typed text "Steve" the payload is "name:Steve"; empty fields
            // are not sent.
            String value = entry.editBox.method_1882();
            if (!value.isEmpty()) {
                class_2540 buf = PacketByteBufs.create();
                buf.method_10797(npcUuid);
                buf.method_10814("text_input");
                buf.method_10814(entry.nodeId + ":" + value);
                ClientNetHelper.send(NpcNetworking.GUI_EVENT, buf);
            }
        }
        // Send close action to server
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(npcUuid);
        // Sent after all inputs, so the server receives the values before the close event; the
        // superclass close runs last.
        buf.method_10814("close");
        buf.method_10814("");
        ClientNetHelper.send(NpcNetworking.GUI_EVENT, buf);
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false; // Do NOT pause the game when NPC GUI is open
    }

    // ─── Layout parsing ──────────────────────────────────────────────────────

    private void parseLayout() {
        try {
            // Any exception in parsing, such as malformed JSON or a field of the wrong type, is
            // caught at the end of this method.
            JsonObject root = GSON.fromJson(layoutJson, JsonObject.class);
            // Each root key is optional; a missing key keeps the default set in the field
            // declarations.
            if (root.has("title")) titleText = root.get("title").getAsString();
            if (root.has("width")) layoutWidth = root.get("width").getAsInt();
            if (root.has("height")) layoutHeight = root.get("height").getAsInt();
            if (root.has("backgroundColor")) bgColor = parseColor(root.get("backgroundColor").getAsString());
            if (root.has("borderColor")) panelBorderColor = parseColor(root.get("borderColor").getAsString());

            if (root.has("elements")) {
                JsonArray arr = root.getAsJsonArray("elements");
                for (int i = 0; i < arr.size(); i++) {
                    // Every array entry must be an object; otherwise the exception ends parsing
                    // and the remaining entries are skipped.
                    JsonObject obj = arr.get(i).getAsJsonObject();
                    GuiElementData el = new GuiElementData();
                    // Missing keys default to a label at offset 0,0 with size 80 by 20.
                    el.type    = obj.has("type")    ? obj.get("type").getAsString()    : "label";
                    el.text    = obj.has("text")    ? obj.get("text").getAsString()    : "";
                    el.x       = obj.has("x")       ? obj.get("x").getAsInt()          : 0;
                    el.y       = obj.has("y")       ? obj.get("y").getAsInt()          : 0;
                    el.width   = obj.has("width")   ? obj.get("width").getAsInt()      : 80;
                    el.height  = obj.has("height")  ? obj.get("height").getAsInt()     : 20;
                    el.color   = obj.has("color")   ? obj.get("color").getAsString()   : "";
                    // An empty color parses to opaque white.
                    el.colorInt = parseColor(el.color);

                    el.textureId = obj.has("textureId") ? obj.get("textureId").getAsString() : "";
                    el.itemId    = obj.has("itemId")    ? obj.get("itemId").getAsString()    : "";

                    el.bgColor = obj.has("bgColor") ? obj.get("bgColor").getAsString() : "";
                    // 0 marks an unset colour here and for the border and hover colours;
                    // renderElement tests for 0.
                    el.bgColorInt = el.bgColor.isEmpty() ? 0 : parseColor(el.bgColor);

                    el.borderColor = obj.has("borderColor") ? obj.get("borderColor").getAsString() : "";
                    el.borderColorInt = el.borderColor.isEmpty() ? 0 : parseColor(el.borderColor);

                    // At a scale of exactly 1.0 labels take the unscaled drawing path.
                    el.scale = obj.has("scale") ? obj.get("scale").getAsFloat() : 1.0F;
                    el.alignment = obj.has("alignment") ? obj.get("alignment").getAsString() : "left";
                    el.nodeId = obj.has("nodeId") ? obj.get("nodeId").getAsString() : "";
                    el.tooltip = obj.has("tooltip") ? obj.get("tooltip").getAsString() : "";

                    // Visual properties
                    el.hoverColor = obj.has("hoverColor") ? obj.get("hoverColor").getAsString() : "";
                    el.hoverColorInt = el.hoverColor.isEmpty() ? 0 : parseColor(el.hoverColor);
                    el.hoverBgColor = obj.has("hoverBgColor") ? obj.get("hoverBgColor").getAsString() : "";
                    el.hoverBgColorInt = el.hoverBgColor.isEmpty() ? 0 : parseColor(el.hoverBgColor);
                    el.borderRadius = obj.has("borderRadius") ? obj.get("borderRadius").getAsInt() : 0;
                    el.opacity = obj.has("opacity") ? obj.get("opacity").getAsFloat() : 1.0F;
                    el.imageSrc = obj.has("imageSrc") ? obj.get("imageSrc").getAsString() : "";
                    el.placeholder = obj.has("placeholder") ? obj.get("placeholder").getAsString() : "";
                    el.itemCount = obj.has("itemCount") ? obj.get("itemCount").getAsInt() : 1;
                    el.giveItem = obj.has("giveItem") && obj.get("giveItem").getAsBoolean();
                    // With no visibleIf key the element is always visible.
                    el.visibleIf = obj.has("visibleIf") ? obj.get("visibleIf").getAsString() : "always";

                    // Variable substitution for labels and tooltips
                    el.text = substituteClientVars(el.text);
                    el.tooltip = substituteClientVars(el.tooltip);

                    // Parse multiple actions or a single action
                    if (obj.has("actions")) {
                        JsonArray acts = obj.getAsJsonArray("actions");
                        for (JsonElement actEl : acts) {
                            JsonObject actObj = actEl.getAsJsonObject();
                            ActionData ad = new ActionData();
                            ad.type = actObj.has("type") ? actObj.get("type").getAsString() : "";
                            ad.data = actObj.has("data") ? actObj.get("data").getAsString() : "";
                            ad.condition = actObj.has("condition") ? actObj.get("condition").getAsString() : "";
                            ad.conditionValue = actObj.has("conditionValue") ? actObj.get("conditionValue").getAsString() : "";
                            el.actions.add(ad);
                        }
                    } else {
                        String action = obj.has("action") ? obj.get("action").getAsString() : "";
                        String payload = obj.has("payload") ? obj.get("payload").getAsString() : "";
                        // An empty action adds nothing, so such a button runs an empty list and
                        // does nothing.
                        if (!action.isEmpty()) {
                            ActionData ad = new ActionData();
                            ad.type = action;
                            ad.data = payload;
                            el.actions.add(ad);
                        }
                    }

                    elements.add(el);
                }
            }
        } catch (Exception e) {
            // Elements parsed before the failure are kept, and this zero-sized label is added
            // after them at offset 10,10.
            GuiElementData errorEl = new GuiElementData();
            errorEl.type = "label";
            errorEl.text = "\u00a7cError parsing GUI layout";
            errorEl.x = 10; errorEl.y = 10;
            errorEl.colorInt = 0xFFFF5555;
            elements.add(errorEl);
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    /** Return true if the element should be rendered/included. */
    private boolean isVisible(GuiElementData el) {
        String cond = el.visibleIf;
        // Null, empty or "always", in any case, means visible.
        if (cond == null || cond.isEmpty() || "always".equalsIgnoreCase(cond)) return true;
        if ("never".equalsIgnoreCase(cond)) return false;
        if (cond.startsWith("has_item:")) {
            String itemPart = cond.substring("has_item:".length());
            // "has_item:minecraft:diamond 3" splits into "minecraft:diamond" and "3", so at least
            // 3 diamonds are needed; with no count the minimum is 1.
            String[] parts = itemPart.split(" ", 2);
            int minCount = parts.length > 1 ? safeParseInt(parts[1], 1) : 1;
            int found = 0;
            try {
                class_746 player = class_310.method_1551().field_1724;
                // Without a player, or with an id that does not parse, the element is hidden.
                if (player == null) return false;
                class_2960 loc = class_2960.method_12829(parts[0]);
                if (loc == null) return false;
                class_1792 wanted = class_7923.field_41178.method_10223(loc);
                // Counts from every stack in field_7547 are summed, so items split across slots
                // add up.
                for (class_1799 stack : player.method_31548().field_7547) {
                    if (stack.method_7909().equals(wanted)) found += stack.method_7947();
                }
            } catch (Exception e) {
                return false;
            }
            return found >= minCount;
        }
        // Any unrecognised condition leaves the element visible.
        return true;
    }

    private static int safeParseInt(String s, int fallback) {
        // Any failure, including null input or non-numeric text, returns the fallback.
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return fallback; }
    }

    /** Substitute client-side variables like {player.name}, {player.level} in text. */
    private static String substituteClientVars(String text) {
        // Text without a brace is returned unchanged without touching the client.
        if (text == null || !text.contains("{")) return text;
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        // Before a player exists, placeholders stay as written.
        if (player == null) return text;
        text = text.replace("{player.name}", player.method_5477().getString());
        text = text.replace("{player.level}", String.valueOf(player.field_7520));
        text = text.replace("{player.health}", String.valueOf((int) player.method_6032()));
        text = text.replace("{player.xp}", String.valueOf(player.field_7495));
        // The day tick and day number come from the same value: 50000 gives world.time 2000 and
        // world.day 2.
        text = text.replace("{world.time}", String.valueOf(player.method_37908().method_8510() % 24000L));
        text = text.replace("{world.day}", String.valueOf(player.method_37908().method_8510() / 24000L));
        return text;
    }

    /**
     * Accepts an optional "#" followed by 3, 6 or 8 hex digits; a null or empty string, or digits
     * that are not hex, give opaque white.
     */
    private static int parseColor(String color) {
        try {
            if (color == null || color.isEmpty()) return 0xFFFFFFFF;
            if (color.startsWith("#")) color = color.substring(1);
            if (color.length() == 3) {
                // Short form doubles each digit: "3c8" becomes "33cc88".
                color = "" + color.charAt(0) + color.charAt(0) + color.charAt(1) + color.charAt(1)
                        + color.charAt(2) + color.charAt(2);
            }
            // Parsing as long lets 8 digits with a high alpha fit; the cast keeps the low 32 bits
            // as the ARGB pattern.
            int rgb = (int) Long.parseLong(color, 16);
            // Only 8-digit values keep their own alpha; "33cc88" becomes 0xFF33CC88, and any other
            // length is also forced opaque, so "12345" gives 0xFF012345.
            return color.length() == 8 ? rgb : 0xFF000000 | rgb;
        } catch (NumberFormatException e) {
            return 0xFFFFFFFF;
        }
    }

    // ─── Data classes ────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
    private static class GuiElementData {
        /**
         * One record per layout element, with each colour kept as its string and as a parsed int;
         * parseLayout overwrites every field, so these defaults only show in the error label.
         */
        String type = "label";
        String text = "";
        /**
         * Offsets from guiLeft and guiTop; they default to 0 here, unlike the 80 by 20 that
         * parseLayout assigns.
         */
        int x, y, width, height;
        /**
         * parseLayout stores an empty string here when the key is absent, which the separator case
         * reads as no colour.
         */
        String color = "#ffffff";
        int colorInt = 0xFFFFFFFF;
        String bgColor = "";
        int bgColorInt = 0;
        String borderColor = "";
        int borderColorInt = 0;
        float scale = 1.0F;
        String alignment = "left";
        String nodeId = "";
        String tooltip = "";
        String textureId = "";
        String itemId = "";
        /**
         * Filled by parseLayout; each button copies it when it is created.
         */
        final List<ActionData> actions = new ArrayList<>();
        String hoverColor = "";
        int hoverColorInt = 0;
        String hoverBgColor = "";
        int hoverBgColorInt = 0;
        int borderRadius = 0;
        float opacity = 1.0F;
        String imageSrc = "";
        String placeholder = "";
        int itemCount = 1;
        boolean giveItem = false;
        String visibleIf = "always";
    }

    /**
     * One action with four strings that executeAction writes to the packet in declaration order.
     */
    @Environment(EnvType.CLIENT)
    private static class ActionData {
        String type = "";
        String data = "";
        String condition = "";
        String conditionValue = "";
    }

    /**
     * Links a text field widget to the nodeId used as the prefix of its value when the screen
     * closes.
     */
    @Environment(EnvType.CLIENT)
    private static class InputEntry {
        final String nodeId;
        final class_342 editBox;
        final GuiElementData element;
        InputEntry(String nodeId, class_342 editBox, GuiElementData element) {
            this.nodeId = nodeId;
            this.editBox = editBox;
            this.element = element;
        }
    }
}
