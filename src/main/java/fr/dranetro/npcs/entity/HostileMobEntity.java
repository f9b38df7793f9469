/*
 * Defines a hostile mob whose name, skin, model, hitbox and animation ids live in data keys on
 * field_6011. applyVariant sets all of them in one call, together with attribute values, tracking
 * range and the drop list. The hitbox keys supply the size that method_55694 returns, and a change
 * to either key calls method_18382. In method_6007 the target is cleared once it moves beyond
 * trackingRange, and on a kill by a player each drop is rolled and spawned as an item. method_5652
 * and method_5749 save and restore all of these values under fixed tag keys.
 */
package fr.dranetro.npcs.entity;

import fr.dranetro.npcs.zone.MobDrop;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class HostileMobEntity extends class_1314 {
    /**
     * There are seven keys for this class, five strings and two floats, and each gets its default
     * value in method_5693.
     */
    private static final class_2940<String> DATA_MOB_NAME = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13326);
    private static final class_2940<String> DATA_SKIN_ID = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13326);
    private static final class_2940<String> DATA_MODEL_ID = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13326);
    private static final class_2940<Float> DATA_HITBOX_WIDTH = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_HITBOX_HEIGHT = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13320);
    private static final class_2940<String> DATA_WALK_ANIM = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13326);
    private static final class_2940<String> DATA_ATTACK_ANIM = class_2945.method_12791(HostileMobEntity.class, class_2943.field_13326);

    /**
     * zoneId and trackingRange are plain fields, not data keys, so they persist only through the
     * saved tag.
     */
    private String zoneId = "";
    /**
     * method_6007 squares this value. The default 24.0 matches the value given to field_23717 in
     * createHostileAttributes.
     */
    private double trackingRange = 24.0;
    private final List<MobDrop> drops = new ArrayList<>();
    private final Random dropRandom = new Random();

    public HostileMobEntity(class_1299<? extends class_1314> entityType, class_1937 level) {
        super(entityType, level);
        this.field_6194 = 5;
    }

    /**
     * Of the six base values, those for field_23716, field_23719, field_23721 and field_23717 are
     * overwritten per variant by applyVariant. The last two stay at 0.0.
     */
    public static class_5132.class_5133 createHostileAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23721, 4.0)
                .method_26868(class_5134.field_23717, 24.0)
                .method_26868(class_5134.field_23724, 0.0)
                .method_26868(class_5134.field_23718, 0.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_MOB_NAME, "Hostile Mob");
        builder.method_56912(DATA_SKIN_ID, "default");
        builder.method_56912(DATA_MODEL_ID, "player");
        // The default hitbox of 0.6 by 1.8 matches the dimensions that ModEntities gives
        // HOSTILE_MOB.
        builder.method_56912(DATA_HITBOX_WIDTH, 0.6f);
        builder.method_56912(DATA_HITBOX_HEIGHT, 1.8f);
        builder.method_56912(DATA_WALK_ANIM, "none");
        builder.method_56912(DATA_ATTACK_ANIM, "none");
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // Only the two hitbox keys call method_18382; every other key just goes to super.
        if (DATA_HITBOX_WIDTH.equals(key) || DATA_HITBOX_HEIGHT.equals(key)) {
            this.method_18382();
        }
    }

    @Override
    public class_4048 method_55694(class_4050 pose) {
        // The size is read from the data keys on each call, with no cached copy, so it always
        // follows the current hitbox values.
        float w = this.field_6011.method_12789(DATA_HITBOX_WIDTH);
        float h = this.field_6011.method_12789(DATA_HITBOX_HEIGHT);
        return class_4048.method_18384(w, h);
    }

    @Override
    protected void method_5959() {
        // Priorities run 0 to 4 on field_6201 and 1 to 2 on field_6185. class_1361 and class_1400
        // both take class_1657.class.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(2, new class_1394(this, 0.8));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(4, new class_1376(this));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }

    /**
     * walkAnim and attackAnim fall back to "none" when null, while name and modelId are stored as
     * given. Each attribute is written only when method_5996 returns non-null. health is also
     * passed to method_6033 as a float, so a health of 40 sets both the base value and method_6033
     * to 40.
     */
    public void applyVariant(String name, double damage, double speed, double health, double trackRange,
                            String skinId, String modelId, float hitboxW, float hitboxH, String walkAnim, String attackAnim) {
        this.setMobName(name);
        // Namespaced skin ids fall back to the default skin
        if (skinId != null && skinId.contains(":")) {
            this.setSkinId("default");
        } else {
            this.setSkinId(skinId);
        }
        this.setModelId(modelId);
        this.setHitboxSize(hitboxW, hitboxH);
        this.setWalkAnim(walkAnim != null ? walkAnim : "none");
        this.setAttackAnimType(attackAnim != null ? attackAnim : "none");
        // trackRange goes to this field for method_6007 and also to field_23717 below, so the two
        // stay equal for each variant.
        this.trackingRange = trackRange;

        if (this.method_5996(class_5134.field_23716) != null) {
            this.method_5996(class_5134.field_23716).method_6192(health);
            this.method_6033((float) health);
        }
        if (this.method_5996(class_5134.field_23721) != null) {
            this.method_5996(class_5134.field_23721).method_6192(damage);
        }
        if (this.method_5996(class_5134.field_23719) != null) {
            this.method_5996(class_5134.field_23719).method_6192(speed);
        }
        if (this.method_5996(class_5134.field_23717) != null) {
            this.method_5996(class_5134.field_23717).method_6192(trackRange);
        }
    }

    /**
     * This replaces the list rather than appending: the old drops are cleared, then the given ones
     * are copied in. Later changes to the caller's list do not reach this entity.
     */
    public void setDrops(List<MobDrop> zoneDrops) {
        this.drops.clear();
        this.drops.addAll(zoneDrops);
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // This runs only when field_9236 is false and method_5968 returns a target. Distances are
        // compared squared: with a range of 24 the limit is 576, so a target at 25 (625) is
        // cleared through method_5980(null), while one at 20 (400) is kept.
        if (!this.method_37908().field_9236 && this.method_5968() != null) {
            double dist = this.method_5858(this.method_5968());
            if (dist > trackingRange * trackingRange) {
                this.method_5980(null);
            }
        }
    }

    @Override
    protected void method_16077(class_1282 source, boolean hitByPlayer) {
        super.method_16077(source, hitByPlayer);

        if (hitByPlayer && !this.method_37908().field_9236) {
            for (MobDrop drop : drops) {
                // Each drop rolls on its own, so several can drop together. nextFloat is in [0,
                // 1), so a chance of 1.0 always passes, 0.25 passes about a quarter of the time,
                // and 0.0 passes only on an exact 0.
                float roll = dropRandom.nextFloat();
                float chance = drop.getChance();

                if (roll <= chance) {
                    int count = drop.rollCount(dropRandom);

                    // The id is parsed with class_2960.method_60654 and looked up in
                    // class_7923.field_41178. A null result skips the drop silently.
                    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(drop.getItemId()));
                    if (item != null) {
                        class_1799 stack = new class_1799(item, count);
                        // The item spawns at this entity's position with 0.5 added to
                        // method_23318(), and gets method_6982(40) before method_8649 adds it.
                        class_1542 itemEntity = new class_1542(
                                this.method_37908(),
                                this.method_23317(),
                                this.method_23318() + 0.5,
                                this.method_23321(),
                                stack
                        );
                        itemEntity.method_6982(40);
                        this.method_37908().method_8649(itemEntity);
                    }
                }
            }
        }
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_14732;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14940;
    }

    @Nullable
    @Override
    protected class_3414 method_5994() {
        return null;
    }

    public String getMobName() {
        return this.field_6011.method_12789(DATA_MOB_NAME);
    }

    public void setMobName(String name) {
        this.field_6011.method_12778(DATA_MOB_NAME, name);
        // Besides the data key, the name is set as literal text through method_5665 and
        // method_5880(true) is called, so every rename updates all three.
        this.method_5665(class_2561.method_43470(name));
        this.method_5880(true);
    }

    public String getSkinId() {
        return this.field_6011.method_12789(DATA_SKIN_ID);
    }

    public void setSkinId(String skinId) {
        this.field_6011.method_12778(DATA_SKIN_ID, skinId);
    }

    public String getModelId() {
        return this.field_6011.method_12789(DATA_MODEL_ID);
    }

    public void setModelId(String modelId) {
        this.field_6011.method_12778(DATA_MODEL_ID, modelId);
    }

    public float getHitboxWidth() {
        return this.field_6011.method_12789(DATA_HITBOX_WIDTH);
    }

    public float getHitboxHeight() {
        return this.field_6011.method_12789(DATA_HITBOX_HEIGHT);
    }

    public void setHitboxSize(float w, float h) {
        this.field_6011.method_12778(DATA_HITBOX_WIDTH, w);
        this.field_6011.method_12778(DATA_HITBOX_HEIGHT, h);
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getWalkAnim() {
        return this.field_6011.method_12789(DATA_WALK_ANIM);
    }

    public void setWalkAnim(String walkAnim) {
        this.field_6011.method_12778(DATA_WALK_ANIM, walkAnim);
    }

    public String getAttackAnimType() {
        return this.field_6011.method_12789(DATA_ATTACK_ANIM);
    }

    public void setAttackAnimType(String attackAnim) {
        this.field_6011.method_12778(DATA_ATTACK_ANIM, attackAnim);
    }

    /**
     * The drop list is always written, even when empty, using each drop's toNbt, under the same
     * keys that method_5749 reads.
     */
    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10582("MobName", getMobName());
        tag.method_10582("SkinId", getSkinId());
        tag.method_10582("ModelId", getModelId());
        tag.method_10548("HitboxW", getHitboxWidth());
        tag.method_10548("HitboxH", getHitboxHeight());
        tag.method_10582("ZoneId", zoneId);
        tag.method_10549("TrackingRange", trackingRange);
        tag.method_10582("WalkAnim", getWalkAnim());
        tag.method_10582("AttackAnim", getAttackAnimType());

        class_2499 dropList = new class_2499();
        for (MobDrop d : drops) {
            dropList.add(d.toNbt());
        }
        tag.method_10566("Drops", dropList);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Every key is optional, so a missing one leaves the current value, such as a default from
        // method_5693. The hitbox is restored only when both HitboxW and HitboxH exist. A SkinId
        // containing ":" becomes "default", the same rule applyVariant uses.
        if (tag.method_10545("MobName")) this.setMobName(tag.method_10558("MobName"));
        if (tag.method_10545("SkinId")) {
            String skin = tag.method_10558("SkinId");
            this.setSkinId(skin.contains(":") ? "default" : skin);
        }
        if (tag.method_10545("ModelId")) this.setModelId(tag.method_10558("ModelId"));
        if (tag.method_10545("HitboxW") && tag.method_10545("HitboxH")) {
            this.setHitboxSize(tag.method_10583("HitboxW"), tag.method_10583("HitboxH"));
        }
        if (tag.method_10545("ZoneId")) zoneId = tag.method_10558("ZoneId");
        if (tag.method_10545("TrackingRange")) trackingRange = tag.method_10574("TrackingRange");
        if (tag.method_10545("WalkAnim")) this.setWalkAnim(tag.method_10558("WalkAnim"));
        if (tag.method_10545("AttackAnim")) this.setAttackAnimType(tag.method_10558("AttackAnim"));

        // Drops are cleared only when the Drops key is present; a tag without it keeps any drops
        // already set.
        if (tag.method_10545("Drops")) {
            drops.clear();
            class_2499 dropList = tag.method_10554("Drops", 10);
            for (int i = 0; i < dropList.size(); i++) {
                drops.add(MobDrop.fromNbt(dropList.method_10602(i)));
            }
        }
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        // Always false, whatever distanceToClosestPlayer is.
        return false;
    }

    @Override
    public boolean method_5931() {
        return true;
    }
}
