/*
 * Holds the stats and appearance settings for one kind of spawned mob: combat numbers, tracking
 * range, skin and model ids, hitbox size and animation names. A new variant gets fixed defaults,
 * and the setters store values exactly as given with no bounds. toNbt and fromNbt carry every
 * field through an NBT compound.
 */
package fr.dranetro.npcs.zone;

import net.minecraft.class_2487;

public class MobVariant {
   private String name;
   private double damage;
   private double speed;
   private double health;
   private double trackingRange;
   private String skinId;
   private String modelId;
   private float hitboxWidth;
   private float hitboxHeight;
   private String walkAnim;
   private String attackAnim;

   /**
    * Only the name is required; the other fields start at defaults, which fromNbt reuses when an
    * optional key is absent.
    */
   public MobVariant(String name) {
      this.name = name;
      this.damage = 4.0;
      this.speed = 0.3;
      this.health = 20.0;
      this.trackingRange = 24.0;
      this.skinId = "default";
      this.modelId = "player";
      this.hitboxWidth = 0.6F;
      this.hitboxHeight = 1.8F;
      this.walkAnim = "none";
      this.attackAnim = "none";
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public double getDamage() {
      return this.damage;
   }

   public void setDamage(double damage) {
      this.damage = damage;
   }

   public double getSpeed() {
      return this.speed;
   }

   public void setSpeed(double speed) {
      this.speed = speed;
   }

   public double getHealth() {
      return this.health;
   }

   public void setHealth(double health) {
      this.health = health;
   }

   public double getTrackingRange() {
      return this.trackingRange;
   }

   public void setTrackingRange(double trackingRange) {
      this.trackingRange = trackingRange;
   }

   public String getSkinId() {
      return this.skinId;
   }

   public void setSkinId(String skinId) {
      this.skinId = skinId;
   }

   public String getModelId() {
      return this.modelId;
   }

   public void setModelId(String modelId) {
      this.modelId = modelId;
   }

   public float getHitboxWidth() {
      return this.hitboxWidth;
   }

   public void setHitboxWidth(float hitboxWidth) {
      this.hitboxWidth = hitboxWidth;
   }

   public float getHitboxHeight() {
      return this.hitboxHeight;
   }

   public void setHitboxHeight(float hitboxHeight) {
      this.hitboxHeight = hitboxHeight;
   }

   public String getWalkAnim() {
      return this.walkAnim;
   }

   public void setWalkAnim(String anim) {
      this.walkAnim = anim;
   }

   public String getAttackAnim() {
      return this.attackAnim;
   }

   public void setAttackAnim(String anim) {
      this.attackAnim = anim;
   }

   public class_2487 toNbt() {
      class_2487 tag = new class_2487();
      tag.method_10582("Name", this.name);
      tag.method_10549("Damage", this.damage);
      tag.method_10549("Speed", this.speed);
      tag.method_10549("Health", this.health);
      tag.method_10549("TrackingRange", this.trackingRange);
      tag.method_10582("SkinId", this.skinId);
      tag.method_10582("ModelId", this.modelId);
      // Hitbox sizes are written as floats under the short keys HitboxW and HitboxH, and fromNbt
      // must read them back under the same names.
      tag.method_10548("HitboxW", this.hitboxWidth);
      tag.method_10548("HitboxH", this.hitboxHeight);
      tag.method_10582("WalkAnim", this.walkAnim);
      tag.method_10582("AttackAnim", this.attackAnim);
      return tag;
   }

   /**
    * Rebuilds a variant from a tag written by toNbt. Keys from TrackingRange onward are checked
    * for presence first and fall back to the constructor's values, e.g. a tag without WalkAnim
    * yields "none".
    */
   public static MobVariant fromNbt(class_2487 tag) {
      MobVariant v = new MobVariant(tag.method_10558("Name"));
      // Damage, Speed and Health are read with no presence check, so they come straight from the
      // tag.
      v.damage = tag.method_10574("Damage");
      v.speed = tag.method_10574("Speed");
      v.health = tag.method_10574("Health");
      v.trackingRange = tag.method_10545("TrackingRange") ? tag.method_10574("TrackingRange") : 24.0;
      v.skinId = tag.method_10545("SkinId") ? tag.method_10558("SkinId") : "default";
      v.modelId = tag.method_10545("ModelId") ? tag.method_10558("ModelId") : "player";
      v.hitboxWidth = tag.method_10545("HitboxW") ? tag.method_10583("HitboxW") : 0.6F;
      v.hitboxHeight = tag.method_10545("HitboxH") ? tag.method_10583("HitboxH") : 1.8F;
      v.walkAnim = tag.method_10545("WalkAnim") ? tag.method_10558("WalkAnim") : "none";
      v.attackAnim = tag.method_10545("AttackAnim") ? tag.method_10558("AttackAnim") : "none";
      return v;
   }
}
