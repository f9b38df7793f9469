/*
 * Defines a spawning area as a box between two block corners in a named dimension. It also holds
 * the spawn timing, the alive-mob cap, an enabled flag, the variants it can spawn and the drops
 * its mobs carry. Bounds are derived on each call from the two corners, so the corners may be
 * given in any order, and randomPosInZone and contains both work on that inclusive box. The tick
 * counter and the active mob id list are runtime state driven by the zone manager through
 * incrementTick, resetTick and getActiveMobIds. toNbt and fromNbt persist everything except those
 * two.
 */
package fr.dranetro.npcs.zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class MobZone {
   private final String id;
   /**
    * Opposite corners of the box in any order; getMin* and getMax* sort them per axis on each
    * call.
    */
   private class_2338 pos1;
   private class_2338 pos2;
   private String dimension;
   private int spawnDelayTicks;
   private int maxAliveMobs;
   private boolean enabled;
   private final List<MobVariant> variants;
   private final List<MobDrop> drops;
   /**
    * Counts ticks toward spawnDelayTicks; it is not saved, so a loaded zone starts at 0.
    */
   private int tickCounter = 0;
   /**
    * UUIDs of mobs this zone has spawned and still tracks. getActiveMobIds returns this same list
    * object, so callers edit it in place.
    */
   private final List<UUID> activeMobIds = new ArrayList<>();

   public MobZone(String id) {
      this.id = id;
      // Both corners start at the same constant, giving a one-block zone until setPos1 or setPos2
      // is called.
      this.pos1 = class_2338.field_10980;
      this.pos2 = class_2338.field_10980;
      this.dimension = "minecraft:overworld";
      this.spawnDelayTicks = 200;
      this.maxAliveMobs = 5;
      this.enabled = true;
      this.variants = new ArrayList<>();
      this.drops = new ArrayList<>();
   }

   public String getId() {
      return this.id;
   }

   public class_2338 getPos1() {
      return this.pos1;
   }

   public void setPos1(class_2338 pos1) {
      this.pos1 = pos1;
   }

   public class_2338 getPos2() {
      return this.pos2;
   }

   public void setPos2(class_2338 pos2) {
      this.pos2 = pos2;
   }

   public String getDimension() {
      return this.dimension;
   }

   public void setDimension(String dimension) {
      this.dimension = dimension;
   }

   public int getSpawnDelayTicks() {
      return this.spawnDelayTicks;
   }

   public void setSpawnDelayTicks(int delay) {
      // Floored at 20 ticks, e.g. setSpawnDelayTicks(5) stores 20. The constructor's 200 and
      // values read by fromNbt do not pass through this floor.
      this.spawnDelayTicks = Math.max(20, delay);
   }

   public int getMaxAliveMobs() {
      return this.maxAliveMobs;
   }

   public void setMaxAliveMobs(int max) {
      // Floored at 1, e.g. 0 or -4 stores 1.
      this.maxAliveMobs = Math.max(1, max);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Returns the live list, so adding or removing here changes what randomVariant picks and what
    * toNbt saves.
    */
   public List<MobVariant> getVariants() {
      return this.variants;
   }

   public List<MobDrop> getDrops() {
      return this.drops;
   }

   public int getTickCounter() {
      return this.tickCounter;
   }

   public void setTickCounter(int tick) {
      this.tickCounter = tick;
   }

   public void incrementTick() {
      this.tickCounter++;
   }

   public void resetTick() {
      this.tickCounter = 0;
   }

   public List<UUID> getActiveMobIds() {
      return this.activeMobIds;
   }

   public int getMinX() {
      return Math.min(this.pos1.method_10263(), this.pos2.method_10263());
   }

   public int getMaxX() {
      return Math.max(this.pos1.method_10263(), this.pos2.method_10263());
   }

   public int getMinY() {
      return Math.min(this.pos1.method_10264(), this.pos2.method_10264());
   }

   public int getMaxY() {
      return Math.max(this.pos1.method_10264(), this.pos2.method_10264());
   }

   public int getMinZ() {
      return Math.min(this.pos1.method_10260(), this.pos2.method_10260());
   }

   public int getMaxZ() {
      return Math.max(this.pos1.method_10260(), this.pos2.method_10260());
   }

   public class_2338 randomPosInZone(Random rand) {
      // Each axis draws from its inclusive span: with MinX 10 and MaxX 14 the bound is 5, so x is
      // 10..14. Math.max(1, ...) keeps the bound positive, as nextInt requires.
      int x = this.getMinX() + rand.nextInt(Math.max(1, this.getMaxX() - this.getMinX() + 1));
      int z = this.getMinZ() + rand.nextInt(Math.max(1, this.getMaxZ() - this.getMinZ() + 1));
      int y = this.getMinY() + rand.nextInt(Math.max(1, this.getMaxY() - this.getMinY() + 1));
      return new class_2338(x, y, z);
   }

   /**
    * Inclusive on all six faces, so both corner blocks count as inside.
    */
   public boolean contains(class_2338 pos) {
      return pos.method_10263() >= this.getMinX()
         && pos.method_10263() <= this.getMaxX()
         && pos.method_10264() >= this.getMinY()
         && pos.method_10264() <= this.getMaxY()
         && pos.method_10260() >= this.getMinZ()
         && pos.method_10260() <= this.getMaxZ();
   }

   public MobVariant randomVariant(Random rand) {
      // Null when no variants exist; otherwise each variant is equally likely.
      return this.variants.isEmpty() ? null : this.variants.get(rand.nextInt(this.variants.size()));
   }

   /**
    * Corners are stored as six separate ints, and the variant and drop lists keep their order.
    */
   public class_2487 toNbt() {
      class_2487 tag = new class_2487();
      tag.method_10582("Id", this.id);
      tag.method_10569("Pos1X", this.pos1.method_10263());
      tag.method_10569("Pos1Y", this.pos1.method_10264());
      tag.method_10569("Pos1Z", this.pos1.method_10260());
      tag.method_10569("Pos2X", this.pos2.method_10263());
      tag.method_10569("Pos2Y", this.pos2.method_10264());
      tag.method_10569("Pos2Z", this.pos2.method_10260());
      tag.method_10582("Dimension", this.dimension);
      tag.method_10569("SpawnDelay", this.spawnDelayTicks);
      tag.method_10569("MaxAlive", this.maxAliveMobs);
      tag.method_10556("Enabled", this.enabled);
      class_2499 variantList = new class_2499();

      for (MobVariant v : this.variants) {
         variantList.add(v.toNbt());
      }

      tag.method_10566("Variants", variantList);
      class_2499 dropList = new class_2499();

      for (MobDrop d : this.drops) {
         dropList.add(d.toNbt());
      }

      tag.method_10566("Drops", dropList);
      return tag;
   }

   public static MobZone fromNbt(class_2487 tag) {
      // Fields are assigned directly, so SpawnDelay and MaxAlive are not floored the way the
      // setters floor them.
      MobZone zone = new MobZone(tag.method_10558("Id"));
      zone.pos1 = new class_2338(tag.method_10550("Pos1X"), tag.method_10550("Pos1Y"), tag.method_10550("Pos1Z"));
      zone.pos2 = new class_2338(tag.method_10550("Pos2X"), tag.method_10550("Pos2Y"), tag.method_10550("Pos2Z"));
      zone.dimension = tag.method_10558("Dimension");
      zone.spawnDelayTicks = tag.method_10550("SpawnDelay");
      zone.maxAliveMobs = tag.method_10550("MaxAlive");
      zone.enabled = tag.method_10577("Enabled");
      // Each list entry is rebuilt by the matching fromNbt, in saved order, into the lists the
      // constructor created.
      class_2499 variantList = tag.method_10554("Variants", 10);

      for (int i = 0; i < variantList.size(); i++) {
         zone.variants.add(MobVariant.fromNbt(variantList.method_10602(i)));
      }

      class_2499 dropList = tag.method_10554("Drops", 10);

      for (int i = 0; i < dropList.size(); i++) {
         zone.drops.add(MobDrop.fromNbt(dropList.method_10602(i)));
      }

      return zone;
   }
}
