package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_342;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the node editor's command field offers the server's commands (SYNC_COMMANDS). */
class GuiCommandSuggestTest {
    @TempDir
    Path dir;

    @Test
    void commandFieldSuggestsServerCommands() throws Exception {
        GuiGame g = new GuiGame(dir);
        g.play("/anpc panel", "wait 2");
        g.click("GUI Presets");
        g.click("+ Create");
        g.play("wait 2");
        g.click("+ Button");
        // Every suggestion must start with what was typed after the slash, and "summon" must be
        // among them. The list is printed if the check fails.
        g.play("click 535 39"); // Actions tab; the type is Run Command
        class_342 data = (class_342) GuiGame.get(g.game.screen(), "actionDataBox");
        g.click(data);
        g.play("type /su");
        List<?> s = (List<?>) GuiGame.get(g.game.screen(), "suggestions");
        assertTrue(s.contains("summon") && s.stream().allMatch(c -> ((String) c).startsWith("su")), s.toString());
        // Two backspaces leave only the slash, so the next prefix checked is "anpc sp".
        g.play("key backspace", "key backspace", "type anpc sp");
        s = (List<?>) GuiGame.get(g.game.screen(), "suggestions");
        assertTrue(s.contains("anpc spawn") && s.stream().allMatch(c -> ((String) c).startsWith("anpc sp")), s.toString());
        // After tab and enter the field must hold the full command with no leading slash.
        g.play("key tab", "key enter");
        assertEquals("anpc spawn", data.method_1882());
        g.game.stop();
    }
}
