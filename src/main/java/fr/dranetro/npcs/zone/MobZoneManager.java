/*
 * Keeps every zone in one shared instance, keyed by id, and drives mob spawning from tick. Each
 * tick call visits the enabled zones: it finds the world matching the zone's dimension string and
 * drops tracked ids whose mob is gone. Only while a player is near the zone center does it advance
 * the zone's counter, spawning one mob when the delay is reached and the cap allows. A spawned mob
 * takes a variant's stats plus the zone's drops and id, and its UUID joins the zone's active list,
 * which removeZone, shutdown and reload use to despawn it. Zones are written to one NBT file every
 * 6000 tick calls and on shutdown, and load reads them back.
 */
package fr.dranetro.npcs.zone;

import fr.dranetro.npcs.ArceusNPCS;
import fr.dranetro.npcs.entity.HostileMobEntity;
import fr.dranetro.npcs.entity.ModEntities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class MobZoneManager {
   private static final MobZoneManager INSTANCE = new MobZoneManager();
   private static final String SAVE_FILE = "arceusnpcs_zones.dat";
   /**
    * ConcurrentHashMap means iterating zones in tick or save does not throw if another call adds
    * or removes a zone meanwhile.
    */
   private final Map<String, MobZone> zones = new ConcurrentHashMap<>();
   private final Random random = new Random();
   /**
    * Counts tick calls since the last autosave.
    */
   private int autoSaveTicks = 0;

   private MobZoneManager() {
   }

   public static MobZoneManager getInstance() {
      return INSTANCE;
   }

   public MobZone createZone(String id) {
      // put replaces any zone already stored under this id. The new zone starts with defaults and
      // no variants, so it spawns nothing until variants are added.
      MobZone zone = new MobZone(id);
      this.zones.put(id, zone);
      return zone;
   }

   public MobZone getZone(String id) {
      return this.zones.get(id);
   }

   public boolean removeZone(String id, MinecraftServer server) {
      // Removal comes first so tick no longer visits the zone; its tracked mobs are then despawned
      // in every world.
      MobZone zone = this.zones.remove(id);
      if (zone == null) {
         return false;
      }
      this.despawnZoneMobs(zone, server);
      return true;
   }

   public Collection<MobZone> getAllZones() {
      // A read-only view of the map's values: callers cannot add or remove zones, but the zones
      // themselves are the live objects.
      return Collections.unmodifiableCollection(this.zones.values());
   }

   public void tick(MinecraftServer server) {
      for (MobZone zone : this.zones.values()) {
         if (!zone.isEnabled()) {
            continue;
         }
         this.tickZone(zone, server);
      }
      this.autoSaveTicks++;
      // Counts every call, whether or not any zone is enabled; the 6000th call triggers a save and
      // restarts the count.
      if (this.autoSaveTicks >= 6000) {
         this.autoSaveTicks = 0;
         this.save(server);
      }
   }

   private void tickZone(MobZone zone, MinecraftServer server) {
      class_3218 level = this.findLevel(server, zone.getDimension());
      // An unknown dimension string skips the zone entirely, so its counter does not advance.
      if (level == null) {
         return;
      }
      // Pruning runs before the cap check so that gone mobs free their slots. An id is dropped
      // when no entity with it is found in this world, or when either of the two entity checks
      // flags it.
      zone.getActiveMobIds().removeIf(uuid -> {
         class_1297 entity = level.method_14190(uuid);
         return entity == null || entity.method_31481() || !entity.method_5805();
      });
      boolean playerNearby = false;
      // Integer division truncates toward zero, e.g. X from -5 to 0 gives a center X of -2.
      class_2338 center = new class_2338(
         (zone.getMinX() + zone.getMaxX()) / 2, (zone.getMinY() + zone.getMaxY()) / 2, (zone.getMinZ() + zone.getMaxZ()) / 2
      );
      for (class_3222 player : level.method_18456()) {
         // squared distance, i.e. within 64 blocks of the zone center
         if (player.method_24515().method_10262(center) < 4096.0) {
            playerNearby = true;
            break;
         }
      }
      // Without a nearby player the counter is frozen, not reset, so counting resumes from where
      // it stopped.
      if (!playerNearby) {
         return;
      }
      zone.incrementTick();
      if (zone.getTickCounter() >= zone.getSpawnDelayTicks()) {
         // The counter resets whenever the delay is reached, even if the cap is full or no spot is
         // found, so the next attempt waits a full delay. With a delay of 200 and a player always
         // near, a spawn is tried on every 200th call.
         zone.resetTick();
         if (zone.getActiveMobIds().size() < zone.getMaxAliveMobs() && !zone.getVariants().isEmpty()) {
            this.spawnMob(zone, level);
         }
      }
   }

   private void spawnMob(MobZone zone, class_3218 level) {
      MobVariant variant = zone.randomVariant(this.random);
      // randomVariant returns null only for an empty variant list.
      if (variant == null) {
         return;
      }
      class_2338 spawnPos = this.findSpawnPos(zone, level);
      // If findSpawnPos finds no floor in any of its attempts, nothing spawns this cycle.
      if (spawnPos == null) {
         return;
      }
      HostileMobEntity mob = new HostileMobEntity(ModEntities.HOSTILE_MOB, level);
      // Adding 0.5 places the mob at the middle of the block on X and Z, while Y stays at the
      // block's base.
      mob.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, this.random.nextFloat() * 360.0F, 0.0F);
      mob.applyVariant(
         variant.getName(),
         variant.getDamage(),
         variant.getSpeed(),
         variant.getHealth(),
         variant.getTrackingRange(),
         variant.getSkinId(),
         variant.getModelId(),
         variant.getHitboxWidth(),
         variant.getHitboxHeight(),
         variant.getWalkAnim(),
         variant.getAttackAnim()
      );
      mob.setDrops(zone.getDrops());
      mob.setZoneId(zone.getId());
      // The UUID is recorded right after the entity is handed to the world.
      level.method_8649(mob);
      zone.getActiveMobIds().add(mob.method_5667());
      ArceusNPCS.LOGGER
         .debug(
            "[MobZone] Spawned '{}' in zone '{}' at [{},{},{}]",
            variant.getName(), zone.getId(), spawnPos.method_10263(), spawnPos.method_10264(), spawnPos.method_10260()
         );
   }

   // Tries random columns, scanning a few blocks down for a solid floor with two free blocks above it.
   private class_2338 findSpawnPos(MobZone zone, class_3218 level) {
      // Tries up to 10 random columns, checking the picked block and up to five blocks below it as
      // a possible floor.
      for (int attempt = 0; attempt < 10; attempt++) {
         class_2338 candidate = zone.randomPosInZone(this.random);
         for (int dy = 0; dy <= 5; dy++) {
            class_2338 below = candidate.method_10087(dy);
            // Stops the column scan once the floor candidate would sit below the zone's bottom.
            if (below.method_10264() < zone.getMinY()) {
               break;
            }
            class_2338 feet = below.method_10084();
            class_2338 head = feet.method_10084();
            if (level.method_8320(below).method_26216(level, below) && level.method_8320(feet).method_26215() && level.method_8320(head).method_26215()) {
               // Returns the free block above the floor, where the mob's feet go; null after all
               // attempts means no spot was found.
               return feet;
            }
         }
      }
      return null;
   }

   private void despawnZoneMobs(MobZone zone, MinecraftServer server) {
      // Stored UUIDs carry no dimension, so every world is searched.
      for (class_3218 level : server.method_3738()) {
         for (UUID uuid : zone.getActiveMobIds()) {
            class_1297 entity = level.method_14190(uuid);
            if (entity != null && !entity.method_31481()) {
               entity.method_31472();
            }
         }
      }
      // The list is cleared even of ids that were not found, so the zone stops tracking them.
      zone.getActiveMobIds().clear();
   }

   private class_3218 findLevel(MinecraftServer server, String dimension) {
      for (class_3218 level : server.method_3738()) {
         // Compares the world's dimension key as text, e.g. the default "minecraft:overworld" that
         // MobZone sets.
         if (level.method_27983().method_29177().toString().equals(dimension)) {
            return level;
         }
      }
      return null;
   }

   public void save(MinecraftServer server) {
      // The file sits in the server directory picked by class_5218.field_24188.
      Path savePath = server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);
      class_2487 root = new class_2487();
      class_2499 zoneList = new class_2499();
      for (MobZone zone : this.zones.values()) {
         zoneList.add(zone.toNbt());
      }
      root.method_10566("Zones", zoneList);
      // Version is written, but load does not read it.
      root.method_10569("Version", 1);
      try {
         // A failed write is only logged; callers are not told, and the zone map is unchanged
         // either way.
         class_2507.method_30614(root, savePath);
         ArceusNPCS.LOGGER.info("[MobZone] Saved {} zones to disk.", this.zones.size());
      } catch (IOException e) {
         ArceusNPCS.LOGGER.error("[MobZone] Failed to save zone data!", e);
      }
   }

   public void load(MinecraftServer server) {
      Path savePath = server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);
      // With no file, every zone in memory is dropped, including zones never saved.
      if (!Files.exists(savePath)) {
         ArceusNPCS.LOGGER.info("[MobZone] No saved zone data found.");
         this.zones.clear();
         return;
      }
      try {
         class_2487 root = class_2507.method_30613(savePath, class_2505.method_53898());
         class_2499 zoneList = root.method_10554("Zones", 10);
         // The map is cleared only after the read succeeds. Entries sharing an Id overwrite
         // earlier ones, and every loaded zone starts with an empty active list.
         this.zones.clear();
         for (int i = 0; i < zoneList.size(); i++) {
            MobZone zone = MobZone.fromNbt(zoneList.method_10602(i));
            this.zones.put(zone.getId(), zone);
         }
         ArceusNPCS.LOGGER.info("[MobZone] Loaded {} zones from disk.", this.zones.size());
      } catch (IOException e) {
         ArceusNPCS.LOGGER.error("[MobZone] Failed to load zone data!", e);
      }
   }

   public void shutdown(MinecraftServer server) {
      // Saving and despawning both precede clear: the save must write out the zones, and
      // despawning needs their active lists.
      this.save(server);
      for (MobZone zone : this.zones.values()) {
         this.despawnZoneMobs(zone, server);
      }
      this.zones.clear();
   }

   public void reload(MinecraftServer server) {
      // Despawning happens before load because zones rebuilt from the file start with empty active
      // lists and could no longer find these mobs.
      for (MobZone zone : this.zones.values()) {
         this.despawnZoneMobs(zone, server);
      }
      // load() replaces the zones once the file is read (no file: none); a read error keeps them for the next save
      this.load(server);
   }
}
