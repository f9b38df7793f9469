package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fr.dranetro.npcs.client.ClientNetHelper;
import fr.dranetro.npcs.client.gui.editor.GuiEditorData;
import fr.dranetro.npcs.net.NpcNetworking;
import fr.dranetro.npcs.npc.NpcState;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: each button action type does its thing on the server for the clicking player; text input reaches the server on close. */
class GuiActionsTest {
    @TempDir
    Path dir;

    /**
     * Rows are {type, data} or {type, data, condition, conditionValue}. The button text is the
     * action type or the condition value, and clicks find buttons by that text, so every text must
     * be distinct. Order matters: the conditions rely on the state, score and emeralds left by the
     * earlier rows.
     */
    static final String[][] ACTIONS = {
        {"give_item", "minecraft:emerald 5"}, {"consume_item", "minecraft:emerald 1"}, {"check_inventory", "minecraft:emerald 4"},
        {"buy", "{\"item\":\"diamond_sword\",\"price\":3}"}, {"run_command", "/summon minecraft:pig"},
        {"run_command_server", "summon minecraft:cow 5 64 5"}, {"send_message", "&aHi {player_name}"},
        {"change_state", "SLEEPING"}, {"npc_anim", "attack"}, {"teleport_player", "10,64,20"}, {"show_title", "Big||small"},
        {"play_sound", "minecraft:entity.experience_orb.pickup"}, {"open_url", "https://example.com"},
        {"set_score", "coins:7"}, {"read_config", "server.properties"}, {"open_inventory", "3x9"}, {"open_preset", "p1"},
        // gated on a condition (type, value), clicked after the actions above: held ("ok ...") or not ("no ...")
        {"send_message", "ok perm", "has_permission", "2"}, {"send_message", "no perm", "has_permission", "3"},
        {"send_message", "ok state", "npc_state", "SLEEPING"}, {"send_message", "no state", "npc_state", "IDLE"},
        {"send_message", "ok item", "has_item", "minecraft:emerald"}, {"send_message", "no item", "has_item", "minecraft:diamond"},
        {"send_message", "ok score", "score_gte", "coins:7"}, {"send_message", "no score", "score_gte", "coins:8"}};

    @Test
    void everyActionTypeActsForTheClicker() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Restored in finally so a failure does not leave System.err captured for later tests.
        System.setErr(new PrintStream(log, true)); // the server logs what a text input sent
        try {
            Files.writeString(dir.resolve("server.properties"), "motd=hello");
            GuiGame g = new GuiGame(dir);
            g.game.getServer().method_3845().addObjective("coins");
            JsonArray els = new JsonArray();
            for (int i = 0; i < ACTIONS.length; i++) {
                JsonObject b = new JsonObject(), act = new JsonObject();
                act.addProperty("type", ACTIONS[i][0]);
                act.addProperty("data", ACTIONS[i][1]);
                if (ACTIONS[i].length > 2) act.addProperty("condition", ACTIONS[i][2]);
                if (ACTIONS[i].length > 2) act.addProperty("conditionValue", ACTIONS[i][3]);
                JsonArray acts = new JsonArray();
                acts.add(act);
                b.addProperty("type", "button");
                b.addProperty("text", ACTIONS[i].length > 2 ? ACTIONS[i][3] : ACTIONS[i][0]);
                // Four columns 95 apart and rows 22 apart. The 25 buttons end at y 142, above the
                // text input at 170.
                b.addProperty("x", 10 + i % 4 * 95);
                b.addProperty("y", 10 + i / 4 * 22);
                b.addProperty("width", 90);
                b.add("actions", acts);
                els.add(b);
            }
            JsonObject input = new JsonObject();
            input.addProperty("type", "text_input");
            input.addProperty("nodeId", "answer");
            input.addProperty("x", 10);
            input.addProperty("y", 170);
            input.addProperty("width", 200);
            els.add(input);
            JsonObject rich = new JsonObject(); // shown only while the player has an emerald
            rich.addProperty("type", "button");
            rich.addProperty("text", "Rich");
            rich.addProperty("visibleIf", "has_item:minecraft:emerald");
            rich.addProperty("x", 220);
            rich.addProperty("y", 130);
            rich.addProperty("width", 90);
            els.add(rich);
            JsonObject layout = new JsonObject();
            layout.addProperty("width", 400);
            layout.addProperty("height", 300);
            layout.add("elements", els);
            g.play("/anpc gui set Bob json " + layout, "use Bob", "wait 2");
            assertFalse(g.shows("Rich"), "no emerald yet");

            // Level 2 makes "has_permission 2" hold and "has_permission 3" fail. open_preset is
            // kept for last because it replaces the page.
            g.game.player().setPermissionLevel(2);
            for (String[] a : ACTIONS) if (!a[0].equals("open_preset")) g.click(a.length > 2 ? a[3] : a[0]);
            // 5 given, 1 consumed, 3 paid for the sword, leaving 1. check_inventory ran after the
            // first two, hence "4x".
            assertEquals(1, g.count("minecraft:emerald"), "5 given, 1 consumed, 3 paid");
            assertEquals(1, g.count("minecraft:diamond_sword"));
            assertTrue(g.said("You have §e4x minecraft:emerald"));
            assertTrue(g.said("[chat] Summoned new Pig"), "run as the player");
            assertTrue(g.said("[server] Summoned new Cow"), "run as the server");
            assertTrue(g.said("[chat] §aHi Dev"));
            assertEquals(NpcState.SLEEPING, g.bob().getCurrentState());
            assertEquals("attack", g.bob().getCurrentAnimation());
            assertEquals(10, g.game.player().method_23317(), 0.5); // entities may push the player a little
            assertEquals(20, g.game.player().method_23321(), 0.5);
            assertTrue(g.said("[title] Big / small"));
            assertTrue(g.said("[sound] minecraft:entity.experience_orb.pickup"));
            assertTrue(g.said("[chat] https://example.com"));
            assertEquals(7, g.game.getServer().method_3845().score("Dev", "coins"));
            assertEquals("motd=hello", GuiEditorData.getInstance().getConfigContent("server.properties"));
            assertTrue(g.said("[screen] Bob"), "a chest opened");
            for (String[] a : ACTIONS) if (a.length > 2) assertEquals(a[1].startsWith("ok"), g.said("[chat] " + a[1]), a[2] + " " + a[3]);

            // The text_input is the only text field on the page.
            g.click(g.game.screen().method_25396().stream().filter(e -> e instanceof net.minecraft.class_342).findFirst().get());
            // Escape closes the GUI, which is when the typed text is sent.
            g.play("type my answer", "key escape", "wait 2");
            assertTrue(log.toString().contains("input answer:my answer"), "the typed text reached the server");

            // Reopening re-evaluates visibleIf against the one emerald left.
            g.play("use Bob", "wait 2");
            assertTrue(g.shows("Rich"), "the client's player has the emerald left");
            g.click("open_preset");
            assertTrue(g.texts().contains("Page two here"), g.texts().toString());
            g.game.stop();
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void onlyTheOpenGuisActionsRunAndConfigsStayInTheGameFolder() throws Exception {
        // The game runs in a subfolder, so "../secret.txt" points outside it.
        Files.writeString(dir.resolve("secret.txt"), "hidden"); // beside the game folder
        GuiGame g = new GuiGame(dir.resolve("game"));
        // This layout uses the single "action"/"payload" form on each button.
        g.play("/anpc gui set Bob json {\"elements\":[{\"type\":\"button\",\"text\":\"Gem\",\"x\":10,\"y\":10,\"action\":\"give_item\","
                + "\"payload\":\"minecraft:emerald 1\"},{\"type\":\"button\",\"text\":\"Up\",\"x\":10,\"y\":40,\"action\":\"read_config\","
                + "\"payload\":\"../secret.txt\"}]}", "use Bob", "wait 2");
        // A hand-built GUI event for an action no button in the open GUI holds must give nothing.
        class_2540 buf = PacketByteBufs.create(); // a give that the open GUI does not hold
        buf.method_10797(g.bob().getId());
        buf.method_10814("give_item");
        buf.method_10814("minecraft:diamond 1");
        ClientNetHelper.send(NpcNetworking.GUI_EVENT, buf);
        g.click("Gem");
        g.click("Up");
        assertEquals(0, g.count("minecraft:diamond"));
        assertEquals(1, g.count("minecraft:emerald"), "the GUI's own button still gives");
        assertNull(GuiEditorData.getInstance().getConfigContent("../secret.txt"));
        g.game.stop();
    }
}
