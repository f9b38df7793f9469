package fr.dranetro.npcs.gui;

import com.google.gson.JsonObject;

/**
 * An action to execute when a GUI node (button or item) is interacted with.
 *
 * <p>Action types include:
 * <ul>
 *   <li>{@code run_command}   – run a server command</li>
 *   <li>{@code close_gui}     – close the GUI overlay</li>
 *   <li>{@code open_url}      – open a web URL</li>
 *   <li>{@code send_message}  – send a chat message to the player</li>
 *   <li>{@code play_sound}    – play a sound</li>
 *   <li>{@code change_state}  – set the NPC's state</li>
 *   <li>{@code open_preset}   – open another GuiPreset</li>
 *   <li>{@code give_item}     – give an item to the player</li>
 *   <li>{@code open_dialogue} – open a dialogue preset for the player</li>
 * </ul>
 * and the others listed in {@link #ALL_TYPES}.
 *
 * <p>Condition fields allow an action to be gated on a precondition.
 * Supported conditions: {@code has_permission}, {@code npc_state},
 * {@code has_item}, {@code score_gte}.
 */
public class NodeAction {

    // ── Action type constants ─────────────────────────────────────────────────
    public static final String RUN_COMMAND  = "run_command";
    public static final String CLOSE_GUI    = "close_gui";
    public static final String OPEN_URL     = "open_url";
    public static final String SEND_MESSAGE = "send_message";
    public static final String PLAY_SOUND   = "play_sound";
    public static final String CHANGE_STATE = "change_state";
    public static final String OPEN_PRESET  = "open_preset";
    public static final String GIVE_ITEM    = "give_item";
    public static final String OPEN_DIALOGUE = "open_dialogue";
    public static final String TELEPORT_PLAYER = "teleport_player";
    public static final String SHOW_TITLE = "show_title";
    public static final String NPC_PLAY_ANIM = "npc_anim";
    public static final String SET_SCORE = "set_score";
    public static final String OPEN_INVENTORY = "open_inventory";
    public static final String CONSUME_ITEM = "consume_item";
    public static final String CHECK_INVENTORY = "check_inventory";

    // ── Condition type constants ──────────────────────────────────────────────
    public static final String COND_NONE          = "";
    public static final String COND_PERMISSION    = "has_permission";
    public static final String COND_NPC_STATE     = "npc_state";
    public static final String COND_HAS_ITEM      = "has_item";
    public static final String COND_SCORE_GTE     = "score_gte";

    /**
     * "read_config" has no constant. getDisplayName, getTypeLabel and getDataHint match the same
     * literal, so renaming it means changing all four places.
     */
    public static final String[] ALL_TYPES = {
        RUN_COMMAND, CLOSE_GUI, SEND_MESSAGE, CHANGE_STATE, PLAY_SOUND, OPEN_URL, OPEN_PRESET, GIVE_ITEM, OPEN_DIALOGUE, TELEPORT_PLAYER, SHOW_TITLE, NPC_PLAY_ANIM, SET_SCORE, "read_config", OPEN_INVENTORY, CONSUME_ITEM, CHECK_INVENTORY
    };

    /**
     * This is the same array instance as ALL_TYPES, so writing to either one changes both.
     */
    public static final String[] BUTTON_TYPES = ALL_TYPES;

    /**
     * A subset of action types offered for item nodes.
     */
    public static final String[] ITEM_TYPES = {
        GIVE_ITEM,
        CONSUME_ITEM, OPEN_INVENTORY, CHECK_INVENTORY,
        RUN_COMMAND, CLOSE_GUI, PLAY_SOUND, SEND_MESSAGE, CHANGE_STATE
    };

    /**
     * COND_NONE comes first and means "no condition"; hasCondition tests for exactly this value.
     */
    public static final String[] ALL_CONDITIONS = {
        COND_NONE, COND_PERMISSION, COND_NPC_STATE, COND_HAS_ITEM, COND_SCORE_GTE
    };

    // ── Fields ────────────────────────────────────────────────────────────────
    private String  type;
    /** The action parameter: command string, URL, message text, or state constant. */
    private String  data;
    /** Whether a {@code run_command} action is flagged to run as the server. */
    private boolean asServer;

    // ── Condition fields ──────────────────────────────────────────────────────
    /** Precondition type, or {@link #COND_NONE} for no condition. */
    private String condition      = COND_NONE;
    /**
     * The value to compare against the condition type.
     * <ul>
     *   <li>{@code has_permission} → level string: "2", "3", "4"</li>
     *   <li>{@code npc_state}      → "IDLE", "TALKING", or "FOLLOWING"</li>
     *   <li>{@code has_item}       → item ID: "minecraft:diamond"</li>
     *   <li>{@code score_gte}      → "objective_name:value": "money:10"</li>
     * </ul>
     */
    private String conditionValue = COND_NONE;

    // ─────────────────────────────────────────────────────────────────────────

    public NodeAction(String type, String data) {
        // Actions are not flagged asServer unless that is requested.
        this(type, data, false);
    }

    public NodeAction(String type, String data, boolean asServer) {
        this.type     = type;
        this.data     = data;
        this.asServer = asServer;
    }

    // ── JSON ──────────────────────────────────────────────────────────────────

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("type", type);
        obj.addProperty("data", data);
        // asServer is written only when true. fromJson reads an absent key as false, so the round
        // trip holds.
        if (asServer) obj.addProperty("asServer", true);
        // The condition value is persisted only alongside a condition; without one it is dropped
        // on save.
        if (!condition.isEmpty()) {
            obj.addProperty("condition", condition);
            obj.addProperty("conditionValue", conditionValue);
        }
        return obj;
    }

    public static NodeAction fromJson(JsonObject obj) {
        // A missing type defaults to RUN_COMMAND, and missing data defaults to an empty string.
        String type     = obj.has("type") ? obj.get("type").getAsString() : RUN_COMMAND;
        String data     = obj.has("data") ? obj.get("data").getAsString() : "";
        boolean server  = obj.has("asServer") && obj.get("asServer").getAsBoolean();
        NodeAction action = new NodeAction(type, data, server);
        // Values are taken as stored, including condition names not listed in ALL_CONDITIONS.
        if (obj.has("condition"))       action.condition      = obj.get("condition").getAsString();
        if (obj.has("conditionValue"))  action.conditionValue = obj.get("conditionValue").getAsString();
        return action;
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public String  getType()     { return type; }
    public void    setType(String type)    { this.type = type; }
    public String  getData()     { return data; }
    public void    setData(String data)    { this.data = data; }
    public boolean isAsServer()  { return asServer; }
    public void    setAsServer(boolean b) { this.asServer = b; }

    public String getCondition()    { return condition; }
    /**
     * null maps to COND_NONE, so hasCondition never sees null through this setter.
     */
    public void   setCondition(String c)    { this.condition = (c != null) ? c : COND_NONE; }
    public String getConditionValue()       { return conditionValue; }
    /**
     * null is stored as an empty string.
     */
    public void   setConditionValue(String v){ this.conditionValue = (v != null) ? v : ""; }
    public boolean hasCondition()           { return !condition.isEmpty(); }

    /** Human-readable label for editor lists. */
    public String getDisplayName() {
        // Labels use § colour codes. Unknown types fall back to "type: data", so they are still
        // listed.
        String base = switch (type) {
            // The asServer flag only changes the prefix: "§c⚡ " when set, "§a▶ " otherwise.
            case RUN_COMMAND    -> (asServer ? "§c⚡ " : "§a▶ ") + data;
            case CLOSE_GUI      -> "§7✖ Close GUI";
            case OPEN_URL       -> "§b🔗 " + data;
            case SEND_MESSAGE   -> "§e💬 " + data;
            case PLAY_SOUND     -> "§d🔊 " + data;
            case CHANGE_STATE   -> "§6⚙ State → " + data;
            case OPEN_PRESET    -> "§5📄 Open: " + data;
            case GIVE_ITEM      -> "§6🎁 Give: " + data;
            case OPEN_DIALOGUE  -> "§b💬 Dialogue: " + data;
            case NPC_PLAY_ANIM    -> "§b🎬 Anim: " + data;
            case TELEPORT_PLAYER  -> "§e🚩 TP: " + data;
            case SHOW_TITLE       -> "§f📋 Title: " + data;
            case SET_SCORE        -> "§6🏆 Score: " + data;
            case "read_config"      -> "§3📄 Config: " + data;
            case OPEN_INVENTORY   -> "§6📦 Inventory: " + data;
            case CONSUME_ITEM     -> "§c🔥 Consume: " + data;
            case CHECK_INVENTORY  -> "§b🔍 Check: " + data;
            default             -> type + ": " + data;
        };
        // Example: has_item with "minecraft:diamond" appends " §8[if has_item=minecraft:diamond]".
        if (hasCondition()) base += " §8[if " + condition + "=" + conditionValue + "]";
        return base;
    }

    /** Returns a human-readable label for the action type (for editor dropdowns). */
    public static String getTypeLabel(String t) {
        // Unknown types return the raw type string, so custom types still get a label.
        return switch (t) {
            case RUN_COMMAND   -> "Run Command";
            case CLOSE_GUI     -> "Close GUI";
            case SEND_MESSAGE  -> "Send Message";
            case CHANGE_STATE  -> "Change State";
            case PLAY_SOUND    -> "Play Sound";
            case OPEN_URL      -> "Open URL";
            case OPEN_PRESET   -> "Open Preset";
            case GIVE_ITEM     -> "Give Item";
            case OPEN_DIALOGUE   -> "Open Dialogue";
            case TELEPORT_PLAYER -> "Teleport Player";
            case SHOW_TITLE      -> "Show Title";
            case NPC_PLAY_ANIM   -> "NPC Play Anim";
            case SET_SCORE       -> "Set Scoreboard";
            case "read_config"     -> "Read Server Config";
            case OPEN_INVENTORY  -> "Open Inventory";
            case CONSUME_ITEM    -> "Consume Item";
            case CHECK_INVENTORY -> "Check Inventory";
            default            -> t;
        };
    }

    /** Returns a human-readable label for a condition type (for editor dropdowns). */
    public static String getConditionLabel(String c) {
        return switch (c) {
            case COND_NONE       -> "No Condition";
            case COND_PERMISSION -> "Require Permission";
            case COND_NPC_STATE  -> "Require NPC State";
            case COND_HAS_ITEM   -> "Player Has Item";
            case COND_SCORE_GTE  -> "Score ≥ Value";
            default              -> c;
        };
    }

    /** Hint text for the Data field. */
    public static String getDataHint(String t) {
        // These strings are only displayed as input examples; nothing here parses or checks data.
        return switch (t) {
            case RUN_COMMAND    -> "/give @p minecraft:diamond 1";
            case CLOSE_GUI      -> "(no data needed)";
            case SEND_MESSAGE   -> "&aHello {player.name}!";
            case CHANGE_STATE   -> "IDLE | TALKING | FOLLOWING";
            case PLAY_SOUND     -> "minecraft:entity.experience_orb.pickup";
            case OPEN_URL       -> "https://example.com";
            case OPEN_PRESET    -> "preset_id";
            case GIVE_ITEM      -> "minecraft:diamond 5";
            case OPEN_DIALOGUE  -> "dialogue_preset_id";
            case TELEPORT_PLAYER -> "100,64,200";
            case SHOW_TITLE      -> "Welcome!||Hello {player.name}";
            case NPC_PLAY_ANIM   -> "idle | walk | attack";
            case SET_SCORE       -> "objective_name:10";
            case "read_config"     -> "server.properties | ops.json | config/modid.json";
            case OPEN_INVENTORY  -> "3x9 | 6x9 | custom_inv_id";
            case CONSUME_ITEM    -> "minecraft:diamond 1";
            case CHECK_INVENTORY -> "minecraft:diamond 4";
            default            -> "data...";
        };
    }

    /** Hint text for the Condition Value field by condition type. */
    public static String getConditionValueHint(String c) {
        return switch (c) {
            // The numbers in parentheses are part of the hint text shown to the editor user.
            case COND_PERMISSION -> "2  (0=all, 2=op, 4=owner)";
            case COND_NPC_STATE  -> "IDLE | TALKING | FOLLOWING";
            case COND_HAS_ITEM   -> "minecraft:diamond";
            case COND_SCORE_GTE  -> "objective_name:5";
            default              -> "value...";
        };
    }
}
