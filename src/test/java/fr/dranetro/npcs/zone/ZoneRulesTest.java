package fr.dranetro.npcs.zone;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.entity.HostileMobEntity;
import host.Launcher;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import net.minecraft.class_1282;
import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The zone rules, on the project's classes: NBT round trip, bounds, spawn limit. */
class ZoneRulesTest {
    @TempDir
    Path dir;
    Launcher game;

    @AfterEach
    void stop() {
        if (game != null) game.stop();
    }

    @Test
    void zoneNbtRoundTripKeepsEverySetting() {
        MobZone zone = new MobZone("caves");
        zone.setPos1(new class_2338(10, 70, -5));
        zone.setPos2(new class_2338(0, 60, 5));
        zone.setDimension("minecraft:the_nether");
        zone.setSpawnDelayTicks(60);
        zone.setMaxAliveMobs(7);
        zone.setEnabled(false);
        MobVariant v = new MobVariant("Brute");
        v.setDamage(6.5);
        v.setSpeed(0.45);
        v.setHealth(40);
        v.setTrackingRange(30);
        v.setSkinId("steve");
        v.setModelId("minecraft:zombie");
        v.setHitboxWidth(1.2f);
        v.setHitboxHeight(2.5f);
        v.setWalkAnim("bob");
        v.setAttackAnim("shake");
        zone.getVariants().add(v);
        zone.getDrops().add(new MobDrop("minecraft:bone", 2, 4, 0.25f));

        MobZone back = MobZone.fromNbt(zone.toNbt());
        // Comparing the NBT alone would miss a field dropped on both sides, so the getters are
        // checked as well.
        assertEquals(zone.toNbt(), back.toNbt());
        // pos1 and pos2 come back exactly as set, not sorted.
        assertEquals(List.of("caves", 10, 70, -5, 0, 60, 5, "minecraft:the_nether", 60, 7, false),
                List.of(back.getId(), back.getPos1().method_10263(), back.getPos1().method_10264(), back.getPos1().method_10260(),
                        back.getPos2().method_10263(), back.getPos2().method_10264(), back.getPos2().method_10260(),
                        back.getDimension(), back.getSpawnDelayTicks(), back.getMaxAliveMobs(), back.isEnabled()));
        MobVariant bv = back.getVariants().get(0);
        assertEquals(List.of("Brute", 6.5, 0.45, 40.0, 30.0, "steve", "minecraft:zombie", 1.2f, 2.5f, "bob", "shake"),
                List.of(bv.getName(), bv.getDamage(), bv.getSpeed(), bv.getHealth(), bv.getTrackingRange(), bv.getSkinId(),
                        bv.getModelId(), bv.getHitboxWidth(), bv.getHitboxHeight(), bv.getWalkAnim(), bv.getAttackAnim()));
        MobDrop bd = back.getDrops().get(0);
        assertEquals(List.of("minecraft:bone", 2, 4, 0.25f), List.of(bd.getItemId(), bd.getMinCount(), bd.getMaxCount(), bd.getChance()));
    }

    @Test
    void boundsAreInclusiveWhicheverCornerComesFirst() {
        MobZone zone = new MobZone("z");
        zone.setPos1(new class_2338(10, 70, -5));
        zone.setPos2(new class_2338(0, 60, 5));
        // Min and max are sorted per axis, whichever corner was set first.
        assertEquals(List.of(0, 60, -5, 10, 70, 5),
                List.of(zone.getMinX(), zone.getMinY(), zone.getMinZ(), zone.getMaxX(), zone.getMaxY(), zone.getMaxZ()));
        // Both corners are inside, and one step past any face is outside.
        assertTrue(zone.contains(new class_2338(0, 60, -5)));
        assertTrue(zone.contains(new class_2338(10, 70, 5)));
        assertFalse(zone.contains(new class_2338(11, 65, 0)));
        assertFalse(zone.contains(new class_2338(5, 59, 0)));
        assertFalse(zone.contains(new class_2338(5, 65, -6)));
        // A fixed seed makes the 500 samples the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < 500; i++) assertTrue(zone.contains(zone.randomPosInZone(random)));
    }

    @Test
    void zoneKeepsAtMostMaxAliveMobsAndRefillsAfterADeath() {
        // Both zones cover the same area, but "off" is disabled, so every mob must come from
        // "lim".
        game = ZoneTestGame.play(dir, "/anpc zone create lim -5 60 -5 5 68 5", "/anpc zone variant add lim Brute 2 0.3 5 16",
                "/anpc zone set lim delay 20", "/anpc zone set lim maxmobs 3", "/anpc zone create off -5 60 -5 5 68 5",
                "/anpc zone variant add off Ghost 2 0.3 5 16", "/anpc zone set off delay 20", "/anpc zone disable off");
        MinecraftServer server = game.getServer();
        MobZoneManager manager = MobZoneManager.getInstance();
        // 200 ticks is ten spawn delays, more than enough to reach the cap of 3.
        for (int t = 0; t < 200; t++) manager.tick(server);
        List<HostileMobEntity> mobs = ZoneTestGame.aliveMobs(game);
        assertEquals(3, mobs.size());
        assertEquals(3, manager.getZone("lim").getActiveMobIds().size());
        assertTrue(mobs.stream().allMatch(m -> m.getZoneId().equals("lim") && manager.getZone("lim").contains(m.method_24515())));

        // 100 damage is well over the mobs' health of 5.
        mobs.get(0).method_5643(class_1282.generic(), 100.0f);
        assertEquals(2, ZoneTestGame.aliveMobs(game).size());
        // One spawn delay of 20 ticks must be enough to replace the dead mob.
        for (int t = 0; t < 20; t++) manager.tick(server);
        assertEquals(3, ZoneTestGame.aliveMobs(game).size(), "refilled within one spawn delay");

        // Moving the player 500 blocks away leaves no player near the zone.
        game.script(List.of("move 500 64 500"));
        mobs.get(1).method_5643(class_1282.generic(), 100.0f);
        for (int t = 0; t < 100; t++) manager.tick(server);
        assertEquals(2, ZoneTestGame.aliveMobs(game).size(), "no spawn without a player within 64 blocks");
    }
}
