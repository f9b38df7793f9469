package fr.dranetro.npcs.zone;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.entity.HostileMobEntity;
import host.Launcher;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: an enabled zone near the player spawns its variant up to the limit; the mobs fight; a kill drops the loot. */
class ZoneSpawnTest {
    @TempDir
    Path dir;
    Launcher game;

    /**
     * game stays null when play throws before returning, so this check keeps stop from hiding that
     * failure behind a NullPointerException.
     */
    @AfterEach
    void stop() {
        if (game != null) game.stop();
    }

    @Test
    void zoneSpawnsVariantMobsUpToTheLimitThatChaseHitAndDropLoot() {
        game = ZoneTestGame.play(dir, "/anpc zone create z1 -5 60 -5 5 68 5",
                "/anpc zone variant add z1 Brute 2 0.35 1 32", "/anpc zone drop add z1 \"minecraft:diamond\" 2 2 1.0",
                "/anpc zone drop add z1 bone 1 1 1.0", "/anpc zone set z1 delay 20", "/anpc zone set z1 maxmobs 2",
                "wait 70");
        List<HostileMobEntity> mobs = ZoneTestGame.aliveMobs(game);
        assertEquals(2, mobs.size(), "three spawn delays went by, maxmobs is 2");
        for (HostileMobEntity mob : mobs) {
            assertEquals("Brute", mob.getMobName());
            assertEquals("z1", mob.getZoneId());
            assertEquals(1.0f, mob.method_6063(), "max health of the variant");
            assertEquals(2.0, mob.method_45325(class_5134.field_23721), "attack damage");
            assertEquals(0.35, mob.method_45325(class_5134.field_23719), 1e-9, "speed");
        }
        assertTrue(mobs.stream().anyMatch(m -> m.method_5968() == game.player()), "the mobs chase the player");
        float health = game.player().method_6032();
        // The player starts at 20 health and every hit takes the variant's 2 damage, so the loss
        // is a whole multiple of 2, e.g. 16 after two hits.
        assertTrue(health < 20.0f && (20.0f - health) % 2.0f == 0.0f, "hit by the variant's damage: " + health);

        // No item lies on the ground before the kill, so the drops checked below come from that
        // kill alone.
        assertTrue(ZoneTestGame.droppedItems(game).isEmpty());

        game.script(List.of("hit Brute"));
        assertEquals(1, ZoneTestGame.aliveMobs(game).size());
        // Both drops have chance 1.0, so one kill leaves one bone stack of 1 and one diamond stack
        // of 2; the bare bone id reads back as minecraft:bone.
        assertEquals(Map.of("minecraft:bone", Map.of(1, 1), "minecraft:diamond", Map.of(2, 1)), ZoneTestGame.droppedItems(game));
    }
}
