package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: /anpc gui set <npc> shop | json <json>: right-clicking shows what the layout holds. */
class GuiLayoutCommandTest {
    @TempDir
    Path dir;

    @Test
    void shopAndJsonLayoutsShowTheirContent() throws Exception {
        GuiGame g = new GuiGame(dir);
        g.play("/anpc gui set Bob shop", "use Bob", "wait 2");
        // The shop layout shows its title, both buy buttons and Close.
        assertTrue(g.texts().containsAll(List.of("Bob's Shop", "Buy Diamond Sword", "Buy Ender Pearl", "Close")), g.texts().toString());
        g.click("Close");
        assertEquals("none", g.screenName());

        g.play("/anpc gui set Bob json {\"title\":\"Quest board\",\"elements\":[{\"type\":\"label\",\"text\":\"Slay 3 zombies\","
                + "\"x\":10,\"y\":10},{\"type\":\"button\",\"text\":\"Accept\",\"x\":10,\"y\":40,\"action\":\"close_gui\"}]}",
                "use Bob", "wait 2");
        // Exact list: the title, then the element texts in the JSON's order.
        assertEquals(List.of("Quest board", "Slay 3 zombies", "Accept"), g.texts());

        // Escape first, so the command runs with no screen open. An unknown NPC name is reported
        // in chat.
        g.play("key escape", "/anpc gui set Nobody shop");
        assertTrue(g.said("NPC not found: §eNobody"));
        g.game.stop();
    }
}
