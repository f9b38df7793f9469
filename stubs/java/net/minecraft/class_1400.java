// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.ActiveTargetGoal (intermediary class_1400): about once
// every 10 ticks, targets the nearest living entity of a class within the mob's follow range.
package net.minecraft;

import java.util.EnumSet;
import org.jetbrains.annotations.Nullable;

public class class_1400<T extends class_1309> extends class_1352 {
    protected final class_1308 mob;
    protected final Class<T> targetClass;
    /**
     * Stored but never checked here, while the game's target search can require line of sight.
     */
    protected final boolean checkVisibility;
    protected final int reciprocalChance;
    @Nullable protected class_1309 targetEntity;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, 10, checkVisibility);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.reciprocalChance = reciprocalChance;
        this.checkVisibility = checkVisibility;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    private double followRange() {
        class_1324 range = mob.method_5996(class_5134.field_23717);
        return range == null ? 16.0 : range.method_6194();
    }

    private boolean canTarget(class_1309 e) {
        if (e == mob || !e.method_5805() || e.method_7325()) return false;
        return !(e instanceof class_1657 player && player.method_7337());
    }

    @Override
    public boolean method_6264() {
        if (reciprocalChance > 0 && mob.random().nextInt(reciprocalChance) != 0) return false;
        double r = followRange();
        class_238 box = mob.method_5829();
        class_238 search = new class_238(box.field_1323 - r, box.field_1322 - 4.0, box.field_1321 - r,
                box.field_1320 + r, box.field_1325 + 4.0, box.field_1324 + r);
        targetEntity = null;
        double best = Double.MAX_VALUE;
        for (T e : mob.method_37908().method_8390(targetClass, search, this::canTarget)) {
            double d = mob.method_5858(e);
            if (d <= r * r && d < best) {
                best = d;
                targetEntity = e;
            }
        }
        return targetEntity != null;
    }

    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        if (target == null || !canTarget(target)) return false;
        double r = followRange();
        // Only distance and canTarget are checked, while the game also ends the goal on team
        // changes and lost sight.
        return mob.method_5858(target) <= r * r;
    }

    @Override
    public void method_6269() {
        mob.method_5980(targetEntity);
    }

    @Override
    public void method_6270() {
        mob.method_5980(null);
        targetEntity = null;
    }
}
