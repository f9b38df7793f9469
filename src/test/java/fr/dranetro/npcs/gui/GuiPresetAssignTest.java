package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: assign a preset to an NPC from the staff panel; right-click opens it; clearing removes it. */
class GuiPresetAssignTest {
    @TempDir
    Path dir;

    /** Opens the panel, selects Bob's row and presses GUI (assign mode of the preset list). */
    static void openAssignList(GuiGame g) {
        g.play("/anpc panel", "wait 2", "click 200 109"); // first NPC row, under header and toolbar
        g.click("GUI");
        g.play("wait 2");
    }

    @Test
    void assignedPresetOpensOnRightClickUntilCleared() throws Exception {
        GuiGame g = new GuiGame(dir);
        openAssignList(g);
        g.play("click 476 47", "wait 2"); // Assign on the first row
        // Assigning returns to the staff panel.
        assertEquals("StaffPanelScreen", g.screenName());
        g.play("key escape", "use Bob", "wait 2");
        // Right-click now shows p1's label under Bob's name.
        assertTrue(g.texts().containsAll(java.util.List.of("Bob", "Page two here")), g.texts().toString());

        g.play("key escape");
        openAssignList(g);
        g.play("click 410 326", "wait 2"); // [Clear GUI]
        // Clearing leaves an empty layout string, and after that right-click opens nothing.
        assertEquals("", g.bob().getData().getGuiLayoutJson());
        g.play("key escape", "use Bob", "wait 2");
        assertEquals("none", g.screenName());
        g.game.stop();
    }
}
