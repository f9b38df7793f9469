/*
 * Models one editable GUI node: an id, a type, its geometry, many optional style and behaviour
 * fields, and an ordered list of NodeAction entries. The constructor assigns a short random id and
 * then per-type default sizes and values, and several setters clamp their numbers. toJson and
 * fromJson form a storage pair: optional fields are written only when they differ from their
 * initializer, and they are read back over the type defaults. toElementJson writes a second form
 * that shares GuiLayout's element keys (type, x, y, text, action, payload) and adds style keys, a
 * flattened actions array, and the first action repeated as action and payload.
 */
package fr.dranetro.npcs.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GuiNode {

    /**
     * applyDefaults switches on these strings. The first five equal the type names that
     * GuiLayout's add methods use.
     */
    public static final String TYPE_LABEL = "label";
    public static final String TYPE_BUTTON = "button";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_SEPARATOR = "separator";
    public static final String TYPE_ITEM = "item_display";
    public static final String TYPE_PANEL = "panel";
    public static final String TYPE_INPUT = "text_input";

    /**
     * Not final, because fromJson replaces the generated id with the stored one so a reloaded node
     * keeps its id.
     */
    private String nodeId;
    private String type;

    private int x = 0;
    private int y = 0;
    /**
     * This size is used for types that applyDefaults does not list; every listed type overwrites
     * it.
     */
    private int width = 80;
    private int height = 20;

    private String text = "";
    private String color = "#ffffff";
    private String bgColor = "";
    private String borderColor = "";
    private float scale = 1.0f;
    private String alignment = "left";
    private boolean shadow = true;
    private String textureId = "";
    private String itemId = "";
    private String tooltip = "";
    private String hoverColor = "";
    private String hoverBgColor = "";
    private int borderRadius = 0;
    private float opacity = 1.0f;
    private String imageSrc = "";
    private String placeholder = "";
    private int itemCount = 1;
    private boolean giveItem = false;
    /**
     * "always" is the default. Both JSON writers leave the key out when the field holds that
     * value.
     */
    private String visibleIf = "always";

    private final List<NodeAction> actions = new ArrayList<>();

    public GuiNode(String type) {
        // Keeps the first 8 characters of a random UUID's text, which is its first group of
        // hexadecimal digits.
        this.nodeId = UUID.randomUUID().toString().substring(0, 8);
        this.type = type;
        // Runs after type is set and before fromJson or any setter assigns fields, so explicit
        // values win over the type defaults.
        applyDefaults();
    }

    private void applyDefaults() {
        // A null type throws here, because a switch on a String dereferences it. Types not listed
        // keep the field initializers, which means 80 by 20 with no text.
        switch (type) {
            case TYPE_LABEL -> { width = 100; height = 12; }
            case TYPE_BUTTON -> { width = 80; height = 20; text = "Button"; }
            case TYPE_IMAGE -> { width = 64; height = 64; }
            case TYPE_SEPARATOR -> { width = 200; height = 2; color = "#555555"; }
            case TYPE_ITEM -> { width = 18; height = 18; }
            case TYPE_PANEL -> { width = 120; height = 80; bgColor = "#222244"; }
            case TYPE_INPUT -> { width = 100; height = 16; placeholder = "Type here..."; }
        }
    }

    /**
     * Writes nodeId, type and geometry every time, and each optional field only when it differs
     * from its initializer rather than from its type default. So a button whose text was cleared
     * writes no text and reloads as "Button", and a separator set to #ffffff reloads as #555555.
     */
    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("nodeId", nodeId);
        obj.addProperty("type", type);
        obj.addProperty("x", x);
        obj.addProperty("y", y);
        obj.addProperty("width", width);
        obj.addProperty("height", height);
        if (!text.isEmpty()) obj.addProperty("text", text);
        if (!color.equals("#ffffff")) obj.addProperty("color", color);
        if (!bgColor.isEmpty()) obj.addProperty("bgColor", bgColor);
        if (!borderColor.isEmpty()) obj.addProperty("borderColor", borderColor);
        if (scale != 1.0f) obj.addProperty("scale", scale);
        if (!alignment.equals("left")) obj.addProperty("alignment", alignment);
        if (!shadow) obj.addProperty("shadow", false);
        if (!textureId.isEmpty()) obj.addProperty("textureId", textureId);
        if (!itemId.isEmpty()) obj.addProperty("itemId", itemId);
        if (!tooltip.isEmpty()) obj.addProperty("tooltip", tooltip);
        if (!hoverColor.isEmpty()) obj.addProperty("hoverColor", hoverColor);
        if (!hoverBgColor.isEmpty()) obj.addProperty("hoverBgColor", hoverBgColor);
        if (borderRadius != 0) obj.addProperty("borderRadius", borderRadius);
        if (opacity != 1.0f) obj.addProperty("opacity", opacity);
        if (!imageSrc.isEmpty()) obj.addProperty("imageSrc", imageSrc);
        if (!placeholder.isEmpty()) obj.addProperty("placeholder", placeholder);
        if (itemCount != 1) obj.addProperty("itemCount", itemCount);
        if (giveItem) obj.addProperty("giveItem", true);
        if (!visibleIf.equals("always")) obj.addProperty("visibleIf", visibleIf);

        if (!actions.isEmpty()) {
            JsonArray actArr = new JsonArray();
            // Each action is written in NodeAction's own JSON form, which is the form fromJson
            // later hands to NodeAction.fromJson.
            for (NodeAction a : actions) actArr.add(a.toJson());
            obj.add("actions", actArr);
        }

        return obj;
    }

    /**
     * Produces the element JSON form of this node, with actions flattened
     * and the first action also exposed as action/payload fields.
     */
    public JsonObject toElementJson() {
        // The scalar fields follow the same omit-when-default rule as toJson. Only the placement
        // of tooltip and nodeId and the handling of actions differ.
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        obj.addProperty("x", x);
        obj.addProperty("y", y);
        obj.addProperty("width", width);
        obj.addProperty("height", height);
        if (!text.isEmpty()) obj.addProperty("text", text);
        if (!color.equals("#ffffff")) obj.addProperty("color", color);
        if (!bgColor.isEmpty()) obj.addProperty("bgColor", bgColor);
        if (!borderColor.isEmpty()) obj.addProperty("borderColor", borderColor);
        if (!textureId.isEmpty()) obj.addProperty("textureId", textureId);
        if (!itemId.isEmpty()) obj.addProperty("itemId", itemId);
        if (scale != 1.0f) obj.addProperty("scale", scale);
        if (!alignment.equals("left")) obj.addProperty("alignment", alignment);
        if (!shadow) obj.addProperty("shadow", false);
        if (!hoverColor.isEmpty()) obj.addProperty("hoverColor", hoverColor);
        if (!hoverBgColor.isEmpty()) obj.addProperty("hoverBgColor", hoverBgColor);
        if (borderRadius != 0) obj.addProperty("borderRadius", borderRadius);
        if (opacity != 1.0f) obj.addProperty("opacity", opacity);
        if (!imageSrc.isEmpty()) obj.addProperty("imageSrc", imageSrc);
        if (!placeholder.isEmpty()) obj.addProperty("placeholder", placeholder);
        if (itemCount != 1) obj.addProperty("itemCount", itemCount);
        if (giveItem) obj.addProperty("giveItem", true);
        if (!visibleIf.equals("always")) obj.addProperty("visibleIf", visibleIf);

        if (!tooltip.isEmpty()) obj.addProperty("tooltip", tooltip);

        obj.addProperty("nodeId", nodeId);

        if (!actions.isEmpty()) {
            JsonArray actArr = new JsonArray();
            for (NodeAction a : actions) {
                JsonObject actObj = new JsonObject();

                // Commands run as server get their own action type
                String actionType = a.getType();
                // Example: an action of type run_command with asServer true is written as
                // run_command_server. Any other type, or run_command without the flag, passes
                // through unchanged.
                if ("run_command".equals(a.getType()) && a.isAsServer()) {
                    actionType = "run_command_server";
                }

                actObj.addProperty("type", actionType);
                // Only type and data are written, because the asServer flag is already folded into
                // the type.
                actObj.addProperty("data", a.getData());

                // condition and conditionValue are written together, so each entry has both or
                // neither.
                if (a.hasCondition()) {
                    actObj.addProperty("condition", a.getCondition());
                    actObj.addProperty("conditionValue", a.getConditionValue());
                }
                actArr.add(actObj);
            }
            obj.add("actions", actArr);

            // The first action is also written as single action/payload fields
            NodeAction first = actions.get(0);
            String firstType = first.getType();
            if ("run_command".equals(first.getType()) && first.isAsServer()) {
                firstType = "run_command_server";
            }
            obj.addProperty("action", firstType);
            obj.addProperty("payload", first.getData());
        }
        return obj;
    }

    public static GuiNode fromJson(JsonObject obj) {
        // A missing type falls back to label, so a bare {} yields a 100 by 12 label with a fresh
        // random id.
        String type = obj.has("type") ? obj.get("type").getAsString() : TYPE_LABEL;
        // The constructor applies the type defaults first. Each key present then overwrites its
        // field, and absent keys keep the type default.
        GuiNode node = new GuiNode(type);
        if (obj.has("nodeId")) node.nodeId = obj.get("nodeId").getAsString();
        if (obj.has("x")) node.x = obj.get("x").getAsInt();
        if (obj.has("y")) node.y = obj.get("y").getAsInt();
        // Fields are assigned directly instead of through setters, so the setter clamps (minimum
        // size 4, opacity 0 to 1, item count at least 1) do not apply to loaded values.
        if (obj.has("width")) node.width = obj.get("width").getAsInt();
        if (obj.has("height")) node.height = obj.get("height").getAsInt();
        if (obj.has("text")) node.text = obj.get("text").getAsString();
        if (obj.has("color")) node.color = obj.get("color").getAsString();
        if (obj.has("bgColor")) node.bgColor = obj.get("bgColor").getAsString();
        if (obj.has("borderColor")) node.borderColor = obj.get("borderColor").getAsString();
        if (obj.has("scale")) node.scale = obj.get("scale").getAsFloat();
        if (obj.has("alignment")) node.alignment = obj.get("alignment").getAsString();
        if (obj.has("shadow")) node.shadow = obj.get("shadow").getAsBoolean();
        if (obj.has("textureId")) node.textureId = obj.get("textureId").getAsString();
        if (obj.has("itemId")) node.itemId = obj.get("itemId").getAsString();
        if (obj.has("tooltip")) node.tooltip = obj.get("tooltip").getAsString();
        if (obj.has("hoverColor")) node.hoverColor = obj.get("hoverColor").getAsString();
        if (obj.has("hoverBgColor")) node.hoverBgColor = obj.get("hoverBgColor").getAsString();
        if (obj.has("borderRadius")) node.borderRadius = obj.get("borderRadius").getAsInt();
        if (obj.has("opacity")) node.opacity = obj.get("opacity").getAsFloat();
        if (obj.has("imageSrc")) node.imageSrc = obj.get("imageSrc").getAsString();
        if (obj.has("placeholder")) node.placeholder = obj.get("placeholder").getAsString();
        if (obj.has("itemCount")) node.itemCount = obj.get("itemCount").getAsInt();
        if (obj.has("giveItem")) node.giveItem = obj.get("giveItem").getAsBoolean();
        if (obj.has("visibleIf")) node.visibleIf = obj.get("visibleIf").getAsString();

        if (obj.has("actions")) {
            for (JsonElement el : obj.getAsJsonArray("actions")) {
                // Each entry must be a JSON object; getAsJsonObject throws otherwise.
                node.actions.add(NodeAction.fromJson(el.getAsJsonObject()));
            }
        }

        return node;
    }

    // Getters / Setters
    public String getNodeId()         { return nodeId; }
    public String getType()           { return type; }
    /**
     * Changing the type does not rerun applyDefaults, so the size, text, colours and placeholder
     * from the old type stay.
     */
    public void   setType(String t)   { this.type = t; }
    public int    getX()              { return x; }
    public void   setX(int x)         { this.x = x; }
    public int    getY()              { return y; }
    public void   setY(int y)         { this.y = y; }
    public int    getWidth()          { return width; }
    /**
     * Clamped to at least 4; for example, setWidth(0) stores 4. setHeight below follows the same
     * rule.
     */
    public void   setWidth(int w)     { this.width = Math.max(4, w); }
    public int    getHeight()         { return height; }
    public void   setHeight(int h)    { this.height = Math.max(4, h); }
    public String getText()           { return text; }
    public void   setText(String t)   { this.text = t; }
    public String getColor()          { return color; }
    public void   setColor(String c)  { this.color = c; }
    public String getBgColor()        { return bgColor; }
    public void   setBgColor(String c){ this.bgColor = c; }
    public String getBorderColor()    { return borderColor; }
    public void   setBorderColor(String c){ this.borderColor = c; }
    public float  getScale()          { return scale; }
    public void   setScale(float s)   { this.scale = s; }
    public String getAlignment()      { return alignment; }
    public void   setAlignment(String a){ this.alignment = a; }
    public boolean isShadow()         { return shadow; }
    public void   setShadow(boolean s){ this.shadow = s; }
    public String getTextureId()      { return textureId; }
    public void   setTextureId(String t){ this.textureId = t; }
    public String getItemId()         { return itemId; }
    public void   setItemId(String i) { this.itemId = i; }
    public String getTooltip()        { return tooltip; }
    public void   setTooltip(String t){ this.tooltip = t; }
    /**
     * Returns the live list, so changes made through it go straight into toJson and toElementJson
     * output.
     */
    public List<NodeAction> getActions(){ return actions; }
    public String getHoverColor()     { return hoverColor; }
    public void   setHoverColor(String c){ this.hoverColor = c; }
    public String getHoverBgColor()   { return hoverBgColor; }
    public void   setHoverBgColor(String c){ this.hoverBgColor = c; }
    public int    getBorderRadius()   { return borderRadius; }
    /**
     * Negative radii are stored as 0, and 0 is then left out of both JSON forms.
     */
    public void   setBorderRadius(int r){ this.borderRadius = Math.max(0, r); }
    public float  getOpacity()        { return opacity; }
    /**
     * Clamped to the range 0 to 1: for example, 1.5 becomes 1.0 and −0.2 becomes 0.0, and a stored
     * 1.0 is then omitted from JSON.
     */
    public void   setOpacity(float o) { this.opacity = Math.max(0.0f, Math.min(1.0f, o)); }
    public String getImageSrc()       { return imageSrc; }
    public void   setImageSrc(String s){ this.imageSrc = s; }
    public String getPlaceholder()    { return placeholder; }
    public void   setPlaceholder(String p){ this.placeholder = p; }
    public int    getItemCount()      { return itemCount; }
    /**
     * At least 1: passing 0 or −3 stores 1, which is the value both writers leave out.
     */
    public void   setItemCount(int c) { this.itemCount = Math.max(1, c); }
    public boolean isGiveItem()       { return giveItem; }
    public void   setGiveItem(boolean g){ this.giveItem = g; }
    public String getVisibleIf()      { return visibleIf; }
    /**
     * Null or empty input maps back to "always", so the field never holds an empty condition.
     */
    public void   setVisibleIf(String cond){ this.visibleIf = (cond != null && !cond.isEmpty()) ? cond : "always"; }

    public void addAction(NodeAction action) { actions.add(action); }
    /**
     * Out-of-range indexes are ignored instead of throwing. Later actions shift down by one, so
     * removing index 0 changes the action and payload fields that toElementJson writes.
     */
    public void removeAction(int index) { if (index >= 0 && index < actions.size()) actions.remove(index); }
}
