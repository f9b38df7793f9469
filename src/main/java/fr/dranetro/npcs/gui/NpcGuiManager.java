package fr.dranetro.npcs.gui;

import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.net.NpcNetworking;
import fr.dranetro.npcs.npc.ServerNpc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Manages the per-NPC GUI layouts and open-state tracking.
 *
 * <p>This is a singleton component: {@code NpcGuiManager.getInstance()}.
 *
 * <p>Server-side responsibilities:
 * <ul>
 *   <li>Set {@link GuiLayout} JSON on NPCs</li>
 *   <li>Send open packets via {@link NpcNetworking}</li>
 *   <li>Track which NPC GUI each player has open</li>
 * </ul>
 */
public class NpcGuiManager {

    private static final NpcGuiManager INSTANCE = new NpcGuiManager();

    /** playerUUID → npcId that is currently showing a GUI */
    private final Map<UUID, UUID> openGuis = new HashMap<>();

    private NpcGuiManager() {}

    public static NpcGuiManager getInstance() { return INSTANCE; }

    // ── Open ──────────────────────────────────────────────────────────────────

    /**
     * Opens the NPC's GUI for a player.
     *
     * <p>If the NPC has a GUI layout defined, sends it to the client to open.
     * Otherwise a default dialogue GUI is sent.
     */
    public void openGui(class_3222 player, ServerNpc npc) {
        String layoutJson = npc.getData().getGuiLayoutJson();
        // Null and empty both mean there is no custom layout. The default dialogue is built on
        // each open and never stored on the NPC.
        if (layoutJson == null || layoutJson.isEmpty()) {
            // No custom GUI — use a default dialogue GUI
            GuiLayout defaultLayout = GuiLayout.dialoguePreset(
                npc.getData().getName(),
                "Hello, traveler! How can I help you?"
            );
            layoutJson = defaultLayout.toJson();
        }
        NpcEntity entity = npc.getEntity();
        // Without a spawned entity nothing is sent and no open state is recorded.
        if (entity != null) {
            NpcNetworking.sendOpenGui(player, entity, layoutJson);
            // The player is recorded only after the open packet has been sent.
            openGuis.put(player.method_5667(), npc.getId());
        }
    }

    // ── Configure ─────────────────────────────────────────────────────────────

    /**
     * Assigns a GUI layout JSON to an NPC.
     *
     * @param npc        the target NPC
     * @param layoutJson a JSON string produced by {@link GuiLayout#toJson()}
     */
    public void setGuiLayout(ServerNpc npc, String layoutJson) {
        // The JSON is stored without validation. null or empty makes openGui fall back to the
        // default dialogue.
        npc.getData().setGuiLayoutJson(layoutJson);
    }

    /**
     * Sets a shop preset GUI for the NPC.
     */
    public void setShopPreset(ServerNpc npc) {
        // Replaces any existing layout. The NPC name is copied into the JSON now, so a later
        // rename does not update it.
        String json = GuiLayout.shopPreset(npc.getData().getName()).toJson();
        npc.getData().setGuiLayoutJson(json);
    }

    /**
     * Sets a simple dialogue GUI with a custom message.
     */
    public void setDialoguePreset(ServerNpc npc, String message) {
        String json = GuiLayout.dialoguePreset(npc.getData().getName(), message).toJson();
        npc.getData().setGuiLayoutJson(json);
    }

    // ── State ─────────────────────────────────────────────────────────────────

    public void onGuiClosed(class_3222 player) {
        // Removing a player with no open GUI has no effect.
        openGuis.remove(player.method_5667());
    }

    public UUID getOpenNpc(class_3222 player) {
        // Returns null when the player has no tracked GUI.
        return openGuis.get(player.method_5667());
    }
}
