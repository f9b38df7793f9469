// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.RevengeGoal (intermediary class_1399): targets the entity
// that last hurt the mob (unless of an excluded class).
package net.minecraft;

import java.util.EnumSet;

public class class_1399 extends class_1352 {
    protected final class_1314 mob;
    private final Class<?>[] noRevengeTypes;
    private int lastAttackedTime;

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        this.mob = mob;
        this.noRevengeTypes = noRevengeTypes;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        class_1309 attacker = mob.method_6065();
        if (attacker == null || mob.method_6117() == lastAttackedTime || !attacker.method_5805()) return false;
        if (attacker instanceof class_1657 player && (player.method_7325() || player.method_7337())) return false;
        for (Class<?> type : noRevengeTypes) {
            if (type.isAssignableFrom(attacker.getClass())) return false;
        }
        return true;
    }

    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        if (target == null || !target.method_5805()) return false;
        class_1324 range = mob.method_5996(class_5134.field_23717);
        double r = range == null ? 16.0 : range.method_6194();
        // Only distance ends the goal here, while the game also drops teammates and targets unseen
        // for a while.
        return mob.method_5858(target) <= r * r;
    }

    @Override
    public void method_6269() {
        // Unlike the game, no nearby mobs are called to help.
        mob.method_5980(mob.method_6065());
        lastAttackedTime = mob.method_6117();
    }

    @Override
    public void method_6270() {
        mob.method_5980(null);
    }
}
