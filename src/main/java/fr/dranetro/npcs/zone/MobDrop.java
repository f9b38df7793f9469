/*
 * Describes one possible loot entry: an item id, a count range and a drop probability. The
 * constructor and setters keep these within bounds, and toNbt and fromNbt carry the entry through
 * an NBT compound.
 */
package fr.dranetro.npcs.zone;

import java.util.Random;

import net.minecraft.class_2487;

public class MobDrop {
   private String itemId;
   private int minCount;
   private int maxCount;
   private float chance;

   public MobDrop(String itemId, int minCount, int maxCount, float chance) {
      this.itemId = itemId;
      // Counts are floored at 1 and max never starts below min; chance is clamped to 0..1. For
      // example, (0, -3, 1.5) becomes min 1, max 1, chance 1.0.
      this.minCount = Math.max(1, minCount);
      this.maxCount = Math.max(this.minCount, maxCount);
      this.chance = Math.max(0.0F, Math.min(1.0F, chance));
   }

   public String getItemId() {
      return this.itemId;
   }

   public void setItemId(String itemId) {
      this.itemId = itemId;
   }

   public int getMinCount() {
      return this.minCount;
   }

   public void setMinCount(int min) {
      // Only min is floored here; max is not raised, so min can exceed max until setMaxCount runs,
      // and rollCount tolerates that.
      this.minCount = Math.max(1, min);
   }

   public int getMaxCount() {
      return this.maxCount;
   }

   public void setMaxCount(int max) {
      this.maxCount = Math.max(this.minCount, max);
   }

   public float getChance() {
      return this.chance;
   }

   public void setChance(float chance) {
      this.chance = Math.max(0.0F, Math.min(1.0F, chance));
   }

   public int rollCount(Random rand) {
      // The range is inclusive: min 2 and max 4 draw nextInt(3), giving 2, 3 or 4. When min is at
      // or above max the roll is just min and rand is not used.
      return this.minCount >= this.maxCount ? this.minCount : this.minCount + rand.nextInt(this.maxCount - this.minCount + 1);
   }

   public class_2487 toNbt() {
      class_2487 tag = new class_2487();
      tag.method_10582("ItemId", this.itemId);
      tag.method_10569("MinCount", this.minCount);
      tag.method_10569("MaxCount", this.maxCount);
      tag.method_10548("Chance", this.chance);
      return tag;
   }

   public static MobDrop fromNbt(class_2487 tag) {
      // Goes through the constructor, so stored values are clamped again on load.
      return new MobDrop(tag.method_10558("ItemId"), tag.method_10550("MinCount"), tag.method_10550("MaxCount"), tag.method_10583("Chance"));
   }
}
