/*
 * Client screen that lists one NPC's interact commands, each tagged Player or Console, and lets
 * staff add, remove or clear them, or go back to the panel. Every action is sent to the server as
 * a packet holding an action name, the NPC UUID and an extra string. None of the actions edits the
 * local entries list, so the rows shown only change when a new screen is built with new entries.
 * The render pass and the click handler each work out the same row geometry from the panel origin
 * set up when the widgets are built.
 */
package fr.dranetro.npcs.client.gui;

import fr.dranetro.npcs.client.ClientNetHelper;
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
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Sub-screen for managing NPC interact commands (client-side GUI).
 * Shows PLAYER / CONSOLE tagged commands and lets staff add / remove entries.
 */
@Environment(EnvType.CLIENT)
public class NpcInteractCmdsScreen extends class_437 {

    // ── Palette ───────────────────────────────────────────────────────────────
    private static final int BG       = 0xFF1A1A2A;
    private static final int HEADER_BG = 0xFF1C1C30;
    private static final int ROW_EVEN  = 0xFF1F1F32;
    private static final int ROW_ODD   = 0xFF222238;
    private static final int ROW_SEL   = 0xFF2A3050;
    private static final int BORDER    = 0xFF4A5080;
    private static final int W         = 0xFFFFFFFF;
    private static final int Y         = 0xFFFFDD00;
    private static final int C         = 0xFF00CCDD;
    private static final int G         = 0xFF888888;
    private static final int R         = 0xFFFF4444;
    private static final int GR        = 0xFF44FF88;

    // ── State ─────────────────────────────────────────────────────────────────
    private final UUID npcId;
    private final String npcName;
    /**
     * Filled once from the constructor; a row's position in this list is the index sent to the
     * server on removal.
     */
    private final List<Entry> entries = new ArrayList<>();
    private class_342 cmdField;
    /**
     * Kept in a field so the chosen type survives when the widgets are rebuilt; both the toggle
     * label and doAdd read it.
     */
    private boolean typeIsConsole = false;
    private class_4185 typeToggleBtn;

    // Row under the mouse during the last render
    private int hoveredRow = -1;

    // Panel sizing
    private static final int PW = 420;
    private static final int PH = 340;
    /**
     * Panel top-left corner, set when the widgets are built and then read by rendering and click
     * handling.
     */
    private int px, py;

    @Environment(EnvType.CLIENT)
    public static class Entry {
        public final String type;    // "PLAYER" or "CONSOLE"
        public final String command;
        public Entry(String type, String command) { this.type = type; this.command = command; }
    }

    public NpcInteractCmdsScreen(UUID npcId, String npcName, List<Entry> entries) {
        super(class_2561.method_43470("Interact Commands – " + npcName));
        this.npcId   = npcId;
        this.npcName = npcName;
        // Copies the element references, so later changes to the caller's list do not alter this
        // screen.
        this.entries.addAll(entries);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the panel; with a width of 854 the origin is (854 - 420) / 2 = 217.
        px = (this.field_22789  - PW) / 2;
        py = (this.field_22790 - PH) / 2;

        // Close [X]
        this.method_37067();
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§cX"), b -> method_25419())
                .method_46434(px + PW - 22, py + 4, 18, 16).method_46431());

        // ── Add-command row at the bottom ─────────────────────────────────────
        int addY = py + PH - 50;

        // Type toggle: PLAYER / CONSOLE
        typeToggleBtn = class_4185.method_46430(
                class_2561.method_43470(typeIsConsole ? "§cConsole" : "§aPlayer"),
                b -> {
                    // Flips the flag first, then relabels this same button from the new value.
                    typeIsConsole = !typeIsConsole;
                    b.method_25355(class_2561.method_43470(typeIsConsole ? "§cConsole" : "§aPlayer"));
                }).method_46434(px + 6, addY, 58, 18).method_46431();
        this.method_37063(typeToggleBtn);

        // Command text field
        cmdField = new class_342(this.field_22793, px + 68, addY, 286, 18,
                class_2561.method_43470("command"));
        cmdField.method_1880(256);
        cmdField.method_47404(class_2561.method_43470("command... ({player_name} = clicker)"));
        this.method_37063(cmdField);

        // Add button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§a+ Add"), b -> doAdd())
                .method_46434(px + PW - 54, addY, 48, 18).method_46431());

        // Bottom row: Clear All | Back
        int botY = py + PH - 10;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§cClear All"), b -> doClear())
                .method_46434(px + 6, botY - 16, 70, 16).method_46431());

        // Asks the server to refresh the panel before this screen closes.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§7◀ Back"), b -> {
            sendAction("refresh_panel", npcId, "");
            method_25419();
        }).method_46434(px + PW - 60, botY - 16, 54, 16).method_46431());
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
        // The background is drawn through super here, since this class's own background override
        // is empty; the panel must come after it.
        super.method_25420(gfx, mouseX, mouseY, delta);

        // Panel
        gfx.method_25294(px - 1, py - 1, px + PW + 1, py + PH + 1, BORDER);
        gfx.method_25294(px, py, px + PW, py + PH, BG);
        gfx.method_25294(px, py, px + PW, py + 22, HEADER_BG);
        gfx.method_25303(field_22793, "§l§6⚡ Interact Commands §r§7– §e" + npcName,
                px + 6, py + 7, W);

        // Separator above add row
        int addY = py + PH - 52;
        gfx.method_25294(px + 4, addY - 2, px + PW - 4, addY - 1, BORDER);

        // Labels
        gfx.method_25303(field_22793, "§8Type:", px + 7, addY + 4, G);

        // Column header
        int listTop = py + 24;
        gfx.method_25294(px, listTop, px + PW, listTop + 14, 0xFF141428);
        gfx.method_25303(field_22793, "§7#", px + 8, listTop + 3, G);
        gfx.method_25303(field_22793, "§7Type", px + 26, listTop + 3, G);
        gfx.method_25303(field_22793, "§7Command", px + 80, listTop + 3, G);

        int rowH = 16;
        // Rows start at py + 38 and are 16 tall; the click handler uses the same numbers, e.g.
        // index 2 covers py + 70 up to py + 86.
        int rowsTop = listTop + 14;
        hoveredRow = -1;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            int ry = rowsTop + i * rowH;
            // Hover spans the full panel width, not just the remove marker.
            boolean hover = mouseX >= px && mouseX < px + PW
                    && mouseY >= ry && mouseY < ry + rowH;
            if (hover) hoveredRow = i;

            int bg = hover ? ROW_SEL : (i % 2 == 0 ? ROW_EVEN : ROW_ODD);
            gfx.method_25294(px, ry, px + PW, ry + rowH, bg);

            // Row number
            gfx.method_25303(field_22793, "§8" + (i + 1), px + 8, ry + 4, G);

            // Type badge
            boolean isCons = e.type.equalsIgnoreCase("CONSOLE");
            String badge = isCons ? "§cConsole" : "§aPlayer";
            gfx.method_25303(field_22793, badge, px + 26, ry + 4, W);

            // Command text (truncated)
            String displayCmd = e.command;
            int maxW = 288;
            // Each pass cuts four characters and adds three dots, a net loss of one, e.g. length
            // 10 becomes 9; it stops once the text fits in 288 pixels or is four characters or
            // shorter.
            while (field_22793.method_1727(displayCmd) > maxW && displayCmd.length() > 4) {
                displayCmd = displayCmd.substring(0, displayCmd.length() - 4) + "...";
            }
            gfx.method_25303(field_22793, "§f" + displayCmd, px + 80, ry + 4, W);

            // Remove [✕] button
            gfx.method_25303(field_22793, hover ? "§c[✕]" : "§8[✕]", px + PW - 26, ry + 4, W);
        }

        if (entries.isEmpty()) {
            gfx.method_25300(field_22793, "§7No commands yet. Add one below!",
                    px + PW / 2, rowsTop + 20, G);
        }

        // Separator below the list
        int sepBot = rowsTop + entries.size() * rowH;
        gfx.method_25294(px + 4, sepBot, px + PW - 4, sepBot + 1, BORDER);

        // Help text
        gfx.method_25303(field_22793, "§8Placeholders: {player_name} {player_uuid} {npc_name} {npc_uuid}",
                px + 6, py + PH - 70, G);

        // Widgets are drawn last so they sit on top of the panel and rows.
        super.method_25394(gfx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25420(class_332 gfx, int mouseX, int mouseY, float delta) {
        // Already drawn at the start of method_25394; super.method_25394 must not draw it over the panel
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Widgets get the click first; a row is only checked if none of them took it.
        if (super.method_25402(mx, my, button)) return true;

        // Must match the geometry used in rendering, otherwise clicks hit the wrong row.
        int rowsTop = py + 24 + 14;
        for (int i = 0; i < entries.size(); i++) {
            int ry = rowsTop + i * 16;
            if (mx >= px + PW - 30 && mx < px + PW && my >= ry && my < ry + 16) {
                // Sends the 0-based list index, while rows display i + 1.
                doRemove(i);
                return true;
            }
        }
        return false;
    }

    private void doAdd() {
        // Trimmed input that is empty sends nothing and leaves the field as is.
        String cmd = cmdField.method_1882().trim();
        if (cmd.isEmpty()) return;
        String type = typeIsConsole ? "CONSOLE" : "PLAYER";
        // Extra is type and command joined by a pipe, e.g. "CONSOLE|say hi".
        sendAction("add_interact_cmd", npcId, type + "|" + cmd);
        cmdField.method_1852("");
    }

    private void doRemove(int index) {
        sendAction("remove_interact_cmd", npcId, String.valueOf(index));
    }

    private void doClear() {
        sendAction("clear_interact_cmds", npcId, "");
    }

    /**
     * Writes the action, then the UUID, then the extra string; the server must read them in this
     * order.
     */
    private static void sendAction(String action, UUID npcId, String extra) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(action);
        buf.method_10797(npcId);
        buf.method_10814(extra);
        ClientNetHelper.send(NpcNetworking.STAFF_PANEL_ACTION, buf);
    }

    @Override public boolean method_25421() { return false; }
}
