/*
 * Holds one named GUI layout: its size, two colours, a title flag and an ordered list of GuiNode
 * entries. It can be written two ways. toJson writes every field for storage, and fromJson reads
 * that form back, using the same defaults as the field initialisers for any missing key.
 * toRuntimeJson drops id, name and description, turns the title flag into a title string, and
 * emits each node in its element form. One pretty-printing Gson instance handles both output and
 * parsing.
 */
package fr.dranetro.npcs.gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A named, reusable GUI layout template.
 *
 * <p>Presets live in their own JSON files under
 * {@code <world>/anpc_gui_presets/<id>.json} so they survive server restarts
 * and can be shared across NPCs.
 *
 * <p>Runtime opening: {@link #toRuntimeJson(String)} converts the preset to a
 * lightweight {@code {title, width, height, elements:[...]}} JSON for the client.
 */
public class GuiPreset {

    // ── Metadata ──────────────────────────────────────────────────────────────
    private String id;
    /**
     * The constructor sets this to the id, so a new preset shows its id until renamed.
     */
    private String name;
    private String description;

    // ── Layout ────────────────────────────────────────────────────────────────
    private int    width           = 300;
    /**
     * fromJson assigns width and height directly, so only the setters below apply the clamp.
     */
    private int    height          = 200;
    /**
     * fromJson falls back to these same two colour strings when a key is absent.
     */
    private String backgroundColor = "#1a1a2e";
    private String borderColor     = "#533483";
    private boolean showTitle      = true;

    // ── Content ───────────────────────────────────────────────────────────────
    private final List<GuiNode> nodes = new ArrayList<>();

    // ── Serialisation ─────────────────────────────────────────────────────────
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // ─────────────────────────────────────────────────────────────────────────

    public GuiPreset(String id) {
        // Name starts as the id and description as empty, so neither is null when toJson adds them
        // as properties.
        this.id          = id;
        this.name        = id;
        this.description = "";
    }

    // ── JSON ──────────────────────────────────────────────────────────────────

    /** Full persistence JSON (includes id, name, description and all metadata). */
    public String toJson() {
        JsonObject root = new JsonObject();
        root.addProperty("id",              id);
        root.addProperty("name",            name);
        root.addProperty("description",     description);
        root.addProperty("width",           width);
        root.addProperty("height",          height);
        root.addProperty("backgroundColor", backgroundColor);
        root.addProperty("borderColor",     borderColor);
        root.addProperty("showTitle",       showTitle);
        JsonArray nodesArr = new JsonArray();
        // Nodes are written in list order, and fromJson re-adds them in that same order.
        for (GuiNode n : nodes) nodesArr.add(n.toJson());
        root.add("nodes", nodesArr);
        return GSON.toJson(root);
    }

    /**
     * Compact runtime JSON for the client GUI renderer.
     * No id / name / description.
     *
     * @param npcName title used when showTitle is true
     */
    public String toRuntimeJson(String npcName) {
        JsonObject root = new JsonObject();
        // The key is always present: when showTitle is false the client receives an empty title
        // rather than no title field.
        root.addProperty("title",           showTitle ? npcName : "");
        root.addProperty("width",           width);
        root.addProperty("height",          height);
        root.addProperty("backgroundColor", backgroundColor);
        root.addProperty("borderColor",     borderColor);
        JsonArray elements = new JsonArray();
        // Uses each node's element form, not the persistence form written by toJson.
        for (GuiNode n : nodes) elements.add(n.toElementJson());
        root.add("elements", elements);
        return GSON.toJson(root);
    }

    public static GuiPreset fromJson(String json) {
        JsonObject root = GSON.fromJson(json, JsonObject.class);
        // A file without an id gets the first 8 characters of a random UUID, so reloading the same
        // file yields a different id each time.
        String pid = root.has("id") ? root.get("id").getAsString() : UUID.randomUUID().toString().substring(0, 8);
        GuiPreset p = new GuiPreset(pid);
        p.name            = root.has("name")            ? root.get("name").getAsString()            : pid;
        p.description     = root.has("description")     ? root.get("description").getAsString()     : "";
        p.width           = root.has("width")           ? root.get("width").getAsInt()               : 300;
        p.height          = root.has("height")          ? root.get("height").getAsInt()              : 200;
        p.backgroundColor = root.has("backgroundColor") ? root.get("backgroundColor").getAsString() : "#1a1a2e";
        p.borderColor     = root.has("borderColor")     ? root.get("borderColor").getAsString()     : "#533483";
        // A missing showTitle means true; a present value is used as is, so only an explicit false
        // hides the title.
        p.showTitle       = !root.has("showTitle")      || root.get("showTitle").getAsBoolean();
        if (root.has("nodes")) {
            for (JsonElement el : root.getAsJsonArray("nodes")) {
                // Each array entry must be a JSON object; any other element makes getAsJsonObject
                // throw and the whole parse fails.
                p.nodes.add(GuiNode.fromJson(el.getAsJsonObject()));
            }
        }
        return p;
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public String getId()       { return id; }
    /**
     * GuiPresetManager keys its map and file name by the id at put or save time, so changing it
     * here does not move an entry that is already stored.
     */
    public void setId(String id){ this.id = id; }

    public String getName()             { return name; }
    public void   setName(String name)  { this.name = name; }

    public String getDescription()              { return description; }
    public void   setDescription(String desc)   { this.description = desc; }

    public int  getWidth()           { return width; }
    /**
     * Clamps to 100..500: 50 becomes 100, 800 becomes 500, 250 stays 250.
     */
    public void setWidth(int w)      { this.width  = Math.max(100, Math.min(500, w)); }
    public int  getHeight()          { return height; }
    /**
     * Clamps to 80..400: 60 becomes 80, 450 becomes 400.
     */
    public void setHeight(int h)     { this.height = Math.max(80, Math.min(400, h)); }

    public String getBackgroundColor()            { return backgroundColor; }
    public void   setBackgroundColor(String c)    { this.backgroundColor = c; }
    public String getBorderColor()                { return borderColor; }
    public void   setBorderColor(String c)        { this.borderColor = c; }

    public boolean isShowTitle()          { return showTitle; }
    public void    setShowTitle(boolean b){ this.showTitle = b; }

    /**
     * Returns the live list, so changes made by callers alter this preset directly.
     */
    public List<GuiNode> getNodes()              { return nodes; }
    public void addNode(GuiNode node)            { nodes.add(node); }
    public void removeNode(GuiNode node)         { nodes.remove(node); }
    public void removeNode(int index) {
        // An out-of-range index is ignored rather than throwing; with an int argument this calls
        // List.remove(int), which removes by position.
        if (index >= 0 && index < nodes.size()) nodes.remove(index);
    }
}
