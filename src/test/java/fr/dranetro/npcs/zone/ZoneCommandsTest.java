package fr.dranetro.npcs.zone;

import static org.junit.jupiter.api.Assertions.*;

import host.Launcher;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 2: the /anpc zone commands report and change the zones. */
class ZoneCommandsTest {
    @TempDir
    Path dir;
    Launcher game;

    @AfterEach
    void stop() {
        if (game != null) game.stop();
    }

    @Test
    void zoneCommandsCreateListShowToggleSetAndRemoveZones() {
        // A second "create z1" is rejected. "delay 5" is below the minimum of 20, so the delay
        // stays at 40. z2 is removed before "info" and "set", so both report it missing.
        game = ZoneTestGame.play(dir,
                "/anpc zone create z1 10 70 -5 0 60 5", "/anpc zone create z1 0 0 0 1 1 1",
                "/anpc zone disable z1", "/anpc zone set z1 delay 40", "/anpc zone set z1 maxmobs 3",
                "/anpc zone set z1 delay 5", "/anpc zone info z1",
                "/anpc zone create z2 ~ ~ ~ ~5 ~5 ~5", "/anpc zone enable z2", "/anpc zone remove z2",
                "/anpc zone list", "/anpc zone info z2", "/anpc zone set z2 maxmobs 4");
        String out = ZoneTestGame.text(game);
        // Both corners are inclusive: 10-0+1, 70-60+1 and 5-(-5)+1 each give 11. For z2, ~ to ~5
        // gives 6.
        assertTrue(out.contains("Created zone §e'z1'§f (11x11x11)"), out);
        assertTrue(out.contains("[chat] §c[Zone] Zone 'z1' already exists!"), out);
        assertTrue(out.contains("[chat] Integer must not be less than 20, found 5"), out);
        // Info shows the corners sorted into min and max. 40 ticks at 20 ticks per second is 2.0
        // s.
        assertTrue(out.contains("§7Status: §cDISABLED\n§7Bounds: §f(0,60,-5) to (10,70,5)\n§7Dimension: §bminecraft:overworld\n"
                + "§7Spawn delay: §f40 ticks (2.0s)\n§7Max alive: §f3"), out);
        assertTrue(out.contains("Created zone §e'z2'§f (6x6x6)"), out);
        assertTrue(out.contains("§e'z2'§f is now §aENABLED"), out);
        assertTrue(out.contains("Removed zone §e'z2'"), out);
        assertTrue(out.contains("[chat] §6=== Mob Zones (1) ===\n[chat]  §7- §ez1 §cOFF §7[§f0 variants§7] §7alive:§f0/3 §7delay:§f40t"), out);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces − 1 is the number of
        // matches.
        assertEquals(2, out.split("Zone 'z2' not found", -1).length - 1, out);

        MobZone z1 = MobZoneManager.getInstance().getZone("z1");
        assertEquals(40, z1.getSpawnDelayTicks());
        assertFalse(z1.isEnabled());
        assertNull(MobZoneManager.getInstance().getZone("z2"));
    }

    @Test
    void variantAndDropCommandsEditTheZoneLists() {
        // Only two variants exist, so "set 3" is invalid. Removing 2 drops Runner. The unquoted
        // "minecraft:stick" fails to parse, which leaves two drops. Removing 1 takes the diamond,
        // so "remove 5" is out of the range 1-1.
        game = ZoneTestGame.play(dir, "/anpc zone create z1 0 60 0 10 70 10",
                "/anpc zone variant add z1 Brute 6 0.35 40 32", "/anpc zone variant add z1 Runner 2 0.5 10 16",
                "/anpc zone variant set z1 1 skin steve", "/anpc zone variant set z1 1 model zombie",
                "/anpc zone variant set z1 1 hitbox 1.2 2.5", "/anpc zone variant set z1 3 skin alex",
                "/anpc zone variant remove z1 2", "/anpc zone variant list z1",
                "/anpc zone drop add z1 \"minecraft:diamond\" 1 3 0.5", "/anpc zone drop add z1 bone 2 4 1.0",
                "/anpc zone drop add z1 minecraft:stick 1 1 1", "/anpc zone drop remove z1 1",
                "/anpc zone drop remove z1 5", "/anpc zone drop list z1", "/anpc zone variant list nope");
        String out = ZoneTestGame.text(game);
        assertTrue(out.contains("[chat] §c[Zone] Invalid variant index."), out);
        assertTrue(out.contains("Removed variant §e'Runner'"), out);
        assertTrue(out.contains("[chat]  §7#1 §eBrute §cDMG=6.0 §bSPD=0.35 §aHP=40.0 §dTrack=32.0 §8skin=steve model=zombie"), out);
        assertFalse(out.contains("#2 §eRunner"), out);
        // string(): an id with ':' needs quotes, as in the game (unquoted strings stop at ':')
        assertTrue(out.contains("[chat] Expected whitespace to end one argument, but found trailing data"), out);
        assertTrue(out.contains("Removed drop §e'minecraft:diamond'"), out);
        assertTrue(out.contains("[chat] §c[Zone] Invalid drop index. Use 1-1"), out);
        // "bone" is listed as typed. A chance of 1.0 shows as 100%.
        assertTrue(out.contains("[chat] §6=== Drops for 'z1' (1) ===\n[chat]  §7#1 §ebone §f(2-4) §7@ 100% chance"), out);
        assertTrue(out.contains("[chat] §c[Zone] Zone 'nope' not found."), out);

        MobVariant brute = MobZoneManager.getInstance().getZone("z1").getVariants().get(0);
        assertEquals(1.2f, brute.getHitboxWidth());
        assertEquals(2.5f, brute.getHitboxHeight());
    }
}
