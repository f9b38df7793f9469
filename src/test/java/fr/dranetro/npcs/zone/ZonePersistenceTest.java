package fr.dranetro.npcs.zone;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: /anpc zone save writes arceusnpcs_zones.dat; /anpc zone reload and a restart bring the zones back. */
class ZonePersistenceTest {
    @TempDir
    Path dir;

    @Test
    void savedZonesComeBackOnReloadAndRestart() throws Exception {
        Launcher game = ZoneTestGame.play(dir, "/anpc zone create z1 0 60 0 10 70 10",
                "/anpc zone variant add z1 Brute 6 0.35 40 32", "/anpc zone drop add z1 bone 2 4 0.5",
                "/anpc zone set z1 maxmobs 4", "/anpc zone disable z1", "/anpc zone save");
        // Reads the file directly; 10 is the NBT compound tag type of the list's elements.
        class_2487 root = class_2507.method_30613(dir.resolve("world/arceusnpcs_zones.dat"), class_2505.method_53898());
        class_2499 zones = root.method_10554("Zones", 10);
        assertEquals(1, zones.size());
        assertEquals("z1", zones.method_10602(0).method_10558("Id"));
        assertEquals(4, zones.method_10602(0).method_10550("MaxAlive"));

        // These changes come after the save, so reload must discard them: one zone with one
        // variant.
        game.script(List.of("/anpc zone variant remove z1 1", "/anpc zone create z2 0 0 0 1 1 1",
                "/anpc zone reload", "/anpc zone list", "quit"));
        String out = ZoneTestGame.text(game);
        assertTrue(out.contains("Reloaded zones from disk. 1 zones loaded."), out);
        assertTrue(out.contains("[chat] §6=== Mob Zones (1) ===\n[chat]  §7- §ez1 §cOFF §7[§f1 variants§7] §7alive:§f0/4"), out);

        // A new launch on the same folder acts as a server restart.
        game = ZoneTestGame.play(dir, "/anpc zone info z1", "/anpc zone drop list z1", "quit");
        out = ZoneTestGame.text(game);
        assertTrue(out.contains("§7Status: §cDISABLED\n§7Bounds: §f(0,60,0) to (10,70,10)"), out);
        assertTrue(out.contains("§7Max alive: §f4\n§7Active mobs: §f0\n§7Variants: §f1\n§7Drops: §f1"), out);
        // A drop chance of 0.5 is listed as 50%.
        assertTrue(out.contains("[chat]  §7#1 §ebone §f(2-4) §7@ 50% chance"), out);
    }

    @Test
    void anUnreadableSaveFileOnReloadKeepsTheZones() throws Exception {
        Launcher game = ZoneTestGame.play(dir, "/anpc zone create z1 0 60 0 10 70 10", "/anpc zone save");
        Path file = dir.resolve("world/arceusnpcs_zones.dat");
        // After a failed reload the zones in memory must survive, so the next save writes z1
        // again.
        Files.writeString(file, "not a save file");
        game.script(List.of("/anpc zone reload", "/anpc zone list"));
        assertTrue(ZoneTestGame.text(game).contains("[chat]  §7- §ez1 "), ZoneTestGame.text(game));
        game.script(List.of("/anpc zone save", "quit"));
        assertEquals(1, class_2507.method_30613(file, class_2505.method_53898()).method_10554("Zones", 10).size());
    }
}
