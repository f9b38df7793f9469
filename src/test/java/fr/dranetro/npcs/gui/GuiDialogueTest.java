package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: dialogue GUI set by command, opened by right-click or /anpc gui open, closed by Goodbye. */
class GuiDialogueTest {
    @TempDir
    Path dir;

    @Test
    void dialogueOpensWithNameAndMessageAndGoodbyeCloses() throws Exception {
        GuiGame g = new GuiGame(dir);
        g.play("/anpc gui open Bob Dev", "wait 2");
        assertEquals("NpcGuiScreen", g.screenName());
        assertTrue(g.texts().contains("Hello, traveler! How can I help you?"), g.texts().toString());
        assertNotNull(NpcGuiManager.getInstance().getOpenNpc(g.game.player()));
        g.play("shot gui.png");
        int left = (int) GuiGame.get(g.game.screen(), "guiLeft"), top = (int) GuiGame.get(g.game.screen(), "guiTop");
        // Screenshot pixels are at twice the GUI coordinates, so 2 * left + 2 lands just inside
        // the panel's corner. Its colour, with alpha dropped, must equal bgColor.
        assertEquals((int) GuiGame.get(g.game.screen(), "bgColor") & 0xFFFFFF,
                ImageIO.read(dir.resolve("gui.png").toFile()).getRGB(2 * left + 2, 2 * top + 2) & 0xFFFFFF, "the panel is not painted over");
        g.click("Goodbye");
        assertEquals("none", g.screenName());
        assertNull(NpcGuiManager.getInstance().getOpenNpc(g.game.player()), "the server heard the close");
        g.play("/anpc gui open Bob Dev", "wait 2");
        g.click("Continue");
        assertEquals("none", g.screenName(), "Continue with no preset ends the dialogue");
        assertNull(NpcGuiManager.getInstance().getOpenNpc(g.game.player()));
        // This layout ties Continue to preset p1, which GuiGame writes with the label "Page two
        // here".
        g.play("/anpc gui set Bob json {\"elements\":[{\"type\":\"button\",\"text\":\"Continue\",\"actions\":[{\"type\":\"continue\",\"data\":\"p1\"}]}]}",
                "use Bob", "wait 2");
        g.click("Continue");
        assertTrue(g.texts().contains("Page two here"), "Continue with a preset opens it");

        g.play("/anpc gui set Bob dialogue Hi friend, welcome", "use Bob", "wait 2");
        assertEquals("NpcGuiScreen", g.screenName());
        assertTrue(g.texts().containsAll(java.util.List.of("Bob", "Hi friend, welcome")), g.texts().toString());

        // Escape closes the dialogue first, so "none" after a refused open shows that nothing was
        // opened.
        g.play("key escape", "/anpc gui open Bob Ghost", "wait 1");
        assertEquals("none", g.screenName());
        assertTrue(g.said("No player was found"), "an unknown player is refused");
        g.game.stop();
    }
}
