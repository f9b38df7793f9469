/*
 * Builds and converts to and from JSON a simple NPC screen description: a titled, sized, coloured
 * panel holding an ordered list of elements such as labels, buttons, separators, images and item
 * displays. Each add method creates a GuiElement, fills only the fields that kind uses, appends it
 * and returns the layout so calls can be chained. toJson writes the root fields plus one object
 * per element in list order, and fromJson rebuilds the same structure. Element objects leave out
 * fields still at their initial values, and both readers fall back to those same values, so
 * writing and then reading gives back equal values. Two static presets assemble ready-made shop
 * and dialogue screens.
 */
package fr.dranetro.npcs.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GuiLayout {

    /**
     * One shared instance with pretty printing, so toJson returns indented multi-line text. Pretty
     * printing only affects output, not the parsing done in fromJson.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * These initial values are repeated as fallbacks in fromJson. Changing one here without the
     * other makes a layout read from JSON that lacks the key differ from a freshly built one.
     */
    private String title = "NPC";
    private int width = 256;
    private int height = 180;
    private String backgroundColor = "#1a1a2e";
    private final List<GuiElement> elements = new ArrayList<>();

    /**
     * The type string decides which other fields matter, for example action and payload for
     * buttons, textureId for images and itemId for item displays.
     */
    public static class GuiElement {
        public String type;
        public String text = "";
        public int x = 0, y = 0;
        public int width = 0, height = 0;
        public String color = "#ffffff";
        public String action = "";
        public String payload = "";
        public String textureId = "";
        public String itemId = "";
        public float scale = 1.0f;

        public GuiElement(String type) {
            this.type = type;
        }

        /**
         * Writes type, x and y every time, and each other field only when it differs from its
         * initial value. For example, a label from addLabel has width 0, so no width or height key
         * appears, while a separator carries width and a height of 1.
         */
        public JsonObject toJson() {
            JsonObject obj = new JsonObject();
            obj.addProperty("type", type);
            if (!text.isEmpty()) obj.addProperty("text", text);
            obj.addProperty("x", x);
            obj.addProperty("y", y);
            if (width > 0) obj.addProperty("width", width);
            if (height > 0) obj.addProperty("height", height);
            if (!color.equals("#ffffff")) obj.addProperty("color", color);
            if (!action.isEmpty()) obj.addProperty("action", action);
            if (!payload.isEmpty()) obj.addProperty("payload", payload);
            if (!textureId.isEmpty()) obj.addProperty("textureId", textureId);
            if (!itemId.isEmpty()) obj.addProperty("itemId", itemId);
            if (scale != 1.0f) obj.addProperty("scale", scale);
            return obj;
        }

        /**
         * A field is overwritten only when its key is present; otherwise its initial value stays,
         * which mirrors what toJson leaves out. The type key is required: Gson's get returns null
         * for an absent key, so getAsString then throws.
         */
        public static GuiElement fromJson(JsonObject obj) {
            GuiElement el = new GuiElement(obj.get("type").getAsString());
            if (obj.has("text")) el.text = obj.get("text").getAsString();
            if (obj.has("x")) el.x = obj.get("x").getAsInt();
            if (obj.has("y")) el.y = obj.get("y").getAsInt();
            if (obj.has("width")) el.width = obj.get("width").getAsInt();
            if (obj.has("height")) el.height = obj.get("height").getAsInt();
            if (obj.has("color")) el.color = obj.get("color").getAsString();
            if (obj.has("action")) el.action = obj.get("action").getAsString();
            if (obj.has("payload")) el.payload = obj.get("payload").getAsString();
            if (obj.has("textureId")) el.textureId = obj.get("textureId").getAsString();
            if (obj.has("itemId")) el.itemId = obj.get("itemId").getAsString();
            if (obj.has("scale")) el.scale = obj.get("scale").getAsFloat();
            return el;
        }
    }

    // ===========================
    // BUILDER METHODS
    // ===========================

    public GuiLayout title(String title) { this.title = title; return this; }
    public GuiLayout size(int w, int h) { this.width = w; this.height = h; return this; }
    public GuiLayout background(String color) { this.backgroundColor = color; return this; }

    public GuiLayout addLabel(String text, int x, int y, String color) {
        GuiElement el = new GuiElement("label");
        el.text = text; el.x = x; el.y = y; el.color = color;
        elements.add(el);
        return this;
    }

    /**
     * The presets pass a JSON object as payload text. It is written as an escaped string value,
     * not as a nested object.
     */
    public GuiLayout addButton(String text, int x, int y, int w, int h, String action, String payload) {
        GuiElement el = new GuiElement("button");
        el.text = text; el.x = x; el.y = y; el.width = w; el.height = h;
        el.action = action; el.payload = payload;
        elements.add(el);
        return this;
    }

    public GuiLayout addSeparator(int x, int y, int w) {
        GuiElement el = new GuiElement("separator");
        // The height is fixed at 1, so the separator is a one-pixel line. Because it is above 0,
        // it is written to JSON along with the width.
        el.x = x; el.y = y; el.width = w; el.height = 1;
        elements.add(el);
        return this;
    }

    public GuiLayout addImage(String textureId, int x, int y, int w, int h) {
        GuiElement el = new GuiElement("image");
        el.textureId = textureId; el.x = x; el.y = y; el.width = w; el.height = h;
        elements.add(el);
        return this;
    }

    /**
     * No width or height is set, so both stay 0 and are omitted from the element JSON.
     */
    public GuiLayout addItemDisplay(String itemId, int x, int y) {
        GuiElement el = new GuiElement("item_display");
        el.itemId = itemId; el.x = x; el.y = y;
        elements.add(el);
        return this;
    }

    // ===========================
    // SERIALIZATION
    // ===========================

    public String toJson() {
        // The root keys are always written, and the elements array keeps list order. The array is
        // present even when the list is empty.
        JsonObject root = new JsonObject();
        root.addProperty("title", title);
        root.addProperty("width", width);
        root.addProperty("height", height);
        root.addProperty("backgroundColor", backgroundColor);
        JsonArray children = new JsonArray();
        for (GuiElement el : elements) children.add(el.toJson());
        root.add("elements", children);
        return GSON.toJson(root);
    }

    public static GuiLayout fromJson(String json) {
        // Missing root keys fall back to the field initializers. For example, {"title":"Bob"}
        // gives a 256 by 180 layout with background #1a1a2e and no elements.
        JsonObject root = GSON.fromJson(json, JsonObject.class);
        GuiLayout layout = new GuiLayout();
        layout.title = root.has("title") ? root.get("title").getAsString() : "NPC";
        layout.width = root.has("width") ? root.get("width").getAsInt() : 256;
        layout.height = root.has("height") ? root.get("height").getAsInt() : 180;
        layout.backgroundColor = root.has("backgroundColor") ? root.get("backgroundColor").getAsString() : "#1a1a2e";
        if (root.has("elements")) {
            JsonArray arr = root.getAsJsonArray("elements");
            for (int i = 0; i < arr.size(); i++) {
                // Each array entry must be a JSON object; getAsJsonObject throws on anything else,
                // which aborts the whole load.
                layout.elements.add(GuiElement.fromJson(arr.get(i).getAsJsonObject()));
            }
        }
        return layout;
    }

    // ===========================
    // GETTERS
    // ===========================

    public String getTitle() { return title; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public String getBackgroundColor() { return backgroundColor; }
    /**
     * Returns the internal list itself, so callers that add or remove entries change what toJson
     * writes.
     */
    public List<GuiElement> getElements() { return elements; }

    // ===========================
    // PRESETS
    // ===========================

    public static GuiLayout shopPreset(String npcName) {
        // Widths fit the 280-pixel size: the separators run from x 10 to 270, leaving 10 pixels on
        // each side.
        GuiLayout layout = new GuiLayout()
            .title(npcName + "'s Shop")
            .size(280, 200)
            .background("#16213e");

        layout.addLabel("Welcome to " + npcName + "'s Shop!", 10, 10, "#e94560");
        layout.addSeparator(10, 28, 260);
        layout.addLabel("What would you like to buy?", 10, 35, "#ffffff");
        // The buttons are stacked 25 pixels apart (y 60, 85, 110) with height 20, leaving a
        // 5-pixel gap. Each payload is a JSON object in string form naming an item and a price.
        layout.addButton("Buy Diamond Sword", 10, 60, 120, 20, "buy", "{\"item\":\"diamond_sword\",\"price\":10}");
        layout.addButton("Buy Golden Apple", 10, 85, 120, 20, "buy", "{\"item\":\"golden_apple\",\"price\":5}");
        layout.addButton("Buy Ender Pearl", 10, 110, 120, 20, "buy", "{\"item\":\"ender_pearl\",\"price\":3}");
        layout.addSeparator(10, 140, 260);
        // x 100 with width 80 centres the button in the 280-wide panel, since (280 − 80) / 2 =
        // 100.
        layout.addButton("Close", 100, 160, 80, 20, NodeAction.CLOSE_GUI, "");

        return layout;
    }

    public static GuiLayout dialoguePreset(String npcName, String message) {
        // Built in one chain because every builder and add method returns the same layout. In the
        // 300-wide panel, the two buttons span 110–190 and 200–280, 10 pixels apart.
        return new GuiLayout()
            .title(npcName)
            .size(300, 150)
            .background("#0f3460")
            .addLabel(npcName, 10, 10, "#e94560")
            .addSeparator(10, 28, 280)
            .addLabel(message, 10, 40, "#ffffff")
            .addButton("Continue", 110, 110, 80, 20, "continue", "")
            .addButton("Goodbye", 200, 110, 80, 20, NodeAction.CLOSE_GUI, "");
    }
}
