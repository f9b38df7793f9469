package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_339;
import net.minecraft.class_342;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: staff panel preset list; create, edit in the node editor, preview, save, delete. */
class GuiPresetEditorTest {
    @TempDir
    Path dir;

    static List<String> listed(GuiGame g) {
        // Names of the presets held by the open list screen, in its order.
        return ((List<?>) GuiGame.get(g.game.screen(), "presets")).stream().map(p -> ((GuiPreset) p).getName()).toList();
    }

    @Test
    void createEditPreviewSaveAndDeleteAPreset() throws Exception {
        GuiGame g = new GuiGame(dir);
        g.play("/anpc panel", "wait 2");
        g.click("GUI Presets");
        g.play("wait 2");
        // At first only p1, written by GuiGame, exists.
        assertEquals(List.of("Second page"), listed(g));

        g.click(GuiGame.get(g.game.screen(), "newPresetNameBox"));
        g.play("type Shop Talk");
        g.click("+ Create");
        assertEquals("GuiNodeEditorScreen", g.screenName());
        g.click("+ Label");
        assertFalse(((class_339) GuiGame.get(g.game.screen(), "actionServerBtn")).field_22764, "Player/Server toggle over the preset name");
        g.click(GuiGame.get(g.game.screen(), "propText"));
        g.play("type Hi there");
        g.click("+ Button");
        g.click(GuiGame.get(g.game.screen(), "propText"));
        // Six backspaces from the end must clear the new button's text. A longer default would
        // leave a prefix before "Give".
        g.play("key end", "key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "type Give");
        g.game.getClient().method_15993(); // the window resizes: the editor is built again
        assertEquals("Give", ((class_342) GuiGame.get(g.game.screen(), "propText")).method_1882(), "selected node's text shown again");
        g.play("click 535 39"); // Actions tab (third of four 70-px tabs in the right panel)
        assertTrue(((class_339) GuiGame.get(g.game.screen(), "actionServerBtn")).field_22764, "run_command toggle on the Actions tab");
        // Seven presses step the type from run_command to give_item. Changing the order of the
        // action types breaks this count.
        for (int i = 0; i < 7; i++) g.click(GuiGame.get(g.game.screen(), "actionTypeBtn")); // run_command ... give_item
        g.click(GuiGame.get(g.game.screen(), "actionDataBox"));
        g.play("type minecraft:diamond 2");
        g.click("+ Add");
        g.click("Preview");
        assertEquals("PreviewScreen", g.screenName());
        g.play("key escape");
        g.click("Save");
        g.play("wait 2");

        // The file name comes from the preset name, e.g. "Shop Talk" becomes shop_talk.json.
        Path file = dir.resolve("world/anpc_gui_presets/shop_talk.json");
        GuiPreset saved = GuiPreset.fromJson(Files.readString(file));
        assertEquals(List.of("Hi there", "Give"), saved.getNodes().stream().map(GuiNode::getText).toList());
        assertEquals("give_item", saved.getNodes().get(1).getActions().get(0).getType());
        assertEquals("minecraft:diamond 2", saved.getNodes().get(1).getActions().get(0).getData());
        g.click("← Back");
        // The new preset is listed after p1.
        assertEquals(List.of("Second page", "Shop Talk"), listed(g));

        // Row 2 spans y 72 to 108 (10 + 26 + 36), so 83 hits it. Row 1 spans 36 to 72, where 47
        // falls.
        g.play("click 440 83", "wait 5"); // Delete on the second row (rows of 36 px under a 26-px header, panel at 120,10)
        assertFalse(Files.exists(file));
        assertEquals(List.of("Second page"), listed(g));

        g.game.player().setPermissionLevel(0); // no longer staff, the list still open: Delete changes nothing
        g.play("click 440 47", "wait 5"); // Delete on the first row
        // p1 is still there after the refused delete.
        assertTrue(Files.exists(dir.resolve("world/anpc_gui_presets/p1.json")));
        g.game.stop();
    }
}
