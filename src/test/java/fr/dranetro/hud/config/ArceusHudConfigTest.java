package fr.dranetro.hud.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArceusHudConfigTest {

    @TempDir
    Path dir;

    @Test
    void setHudReplacesTheEntryWithTheSameId() {
        ArceusHudConfig config = new ArceusHudConfig();
        config.setHud("a", "BLUE", "TOP_CENTER", "one", 0);
        config.setHud("b", "RED", "TOP_RIGHT", "two", 1);
        config.setHud("a", "GREEN", "MIDDLE_RIGHT", "three", 2);

        assertEquals(2, config.HUDS.size());
        ArceusHudConfig.HudEntry a = config.HUDS.get(0);
        assertEquals("a", a.id);
        assertEquals("GREEN", a.background);
        assertEquals("MIDDLE_RIGHT", a.position);
        assertEquals("three", a.text);
        assertEquals(2, a.row);
    }

    @Test
    void removeHudRemovesOnlyThatIdAndSaysWhetherItWasThere() {
        ArceusHudConfig config = new ArceusHudConfig();
        config.setHud("a", "BLUE", "TOP_CENTER", "one", 0);
        config.setHud("b", "RED", "TOP_RIGHT", "two", 1);

        assertTrue(config.removeHud("a"));
        assertFalse(config.removeHud("a"));
        assertEquals(1, config.HUDS.size());
        assertEquals("b", config.HUDS.get(0).id);
    }

    @Test
    void loadOfAMissingFileWritesTheDefaultHud() throws Exception {
        ArceusHudConfig config = ArceusHudConfig.load(dir);

        assertEquals(1, config.HUDS.size());
        assertEquals("&bArceus Academy", config.HUDS.get(0).text);
        String json = Files.readString(dir.resolve("arceushud.json"));
        assertTrue(json.contains("\"id\": \"default\""), json);
        assertTrue(json.contains("\"text\": \"&bArceus Academy\""), json);
        assertTrue(json.contains("\"BROADCAST_PREFIX\": \"&c[Annonce] &f\""), json);

        Files.writeString(dir.resolve("arceushud.json"), json.replace("&bArceus Academy", "edited"));
        assertEquals("edited", ArceusHudConfig.load(dir).HUDS.get(0).text);
    }
}
