// Stand-in for Minecraft 1.21.1 net.minecraft.entity.mob.MobEntity (intermediary class_1308): goal and target selectors,
// straight-line navigation, a target, persistence, experience points, and the interact -> interactMob routing.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1308 extends class_1309 {
    /** goalSelector */
    protected final class_1355 field_6201;
    /** targetSelector */
    protected final class_1355 field_6185;
    /** experiencePoints */
    protected int field_6194;
    /** navigation */
    protected class_1408 field_6189;

    @Nullable private class_1309 target;
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6201 = new class_1355();
        this.field_6185 = new class_1355();
        this.field_6189 = this.method_5965(world);
        if (world != null && !world.field_9236) {
            this.method_5959();
        }
    }

    /** createMobAttributes */
    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827()
                .method_26868(class_5134.field_23717, 16.0)
                .method_26867(class_5134.field_23722);
    }

    @Override
    protected class_5132.class_5133 fallbackAttributes() {
        return method_26828().method_26868(class_5134.field_23721, 2.0).method_26868(class_5134.field_23719, 0.25);
    }

    /** createNavigation */
    protected class_1408 method_5965(class_1937 world) {
        return new class_1408(this, world);
    }

    /** initGoals */
    protected void method_5959() {
    }

    /** getNavigation */
    public class_1408 method_5942() {
        return field_6189;
    }

    /** getTarget */
    @Nullable
    public class_1309 method_5968() {
        return target;
    }

    /** setTarget */
    public void method_5980(@Nullable class_1309 target) {
        this.target = target;
    }

    /** isPersistent */
    public boolean method_5947() {
        return persistent;
    }

    /** setPersistent */
    public void method_5971() {
        this.persistent = true;
    }

    /** canImmediatelyDespawn */
    public boolean method_5974(double distanceSquared) {
        return true;
    }

    /** canBeLeashed */
    public boolean method_5931() {
        return true;
    }

    /** getAmbientSound */
    @Nullable
    protected class_3414 method_5994() {
        return null;
    }

    /** mobTick */
    protected void method_5958() {
    }

    @Override
    protected void method_6023() {
        // Both selectors run a full tick on every call here, while the game does a full tick only
        // on alternate ticks, updating only the running goals otherwise, and after mobTick it also
        // ticks the move, look and jump controls.
        field_6185.method_6275();
        field_6201.method_6275();
        field_6189.method_6360();
        this.method_5958();
    }

    @Override
    public final class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!this.method_5805()) return class_1269.field_5811;
        // The game first gives the held item a chance, for example a spawn egg, before calling
        // interactMob, while this stub calls interactMob directly.
        return this.method_5992(player, hand);
    }

    /** interactMob */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    protected int getXpToDrop() {
        return field_6194;
    }

    /** isInAttackRange: the attacker's box, grown horizontally by its width, touches the target's box. */
    public boolean method_55692(class_1309 target) {
        double reach = Math.sqrt(2.04) - 0.6;
        class_238 box = method_5829();
        class_238 attackBox = new class_238(box.field_1323 - reach, box.field_1322, box.field_1321 - reach,
                box.field_1320 + reach, box.field_1325, box.field_1324 + reach);
        return attackBox.method_994(target.method_5829());
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("PersistenceRequired")) persistent = nbt.method_10577("PersistenceRequired");
    }
}
