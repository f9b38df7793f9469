// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.MeleeAttackGoal (intermediary class_1366): walks to the
// mob's target and hits it (attack damage attribute) when in reach, once every 20 ticks.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    protected final class_1314 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private int updateCountdownTicks;
    private int cooldown;

    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805() && !target.method_31481();
    }

    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        if (target == null || !target.method_5805() || target.method_31481()) return false;
        if (target instanceof class_1657 player && (player.method_7325() || player.method_7337())) return false;
        return pauseWhenMobIdle || !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        class_1309 target = mob.method_5968();
        if (target != null) mob.method_5942().method_6335(target, speed);
        updateCountdownTicks = 0;
        cooldown = 0;
    }

    @Override
    public void method_6270() {
        class_1309 target = mob.method_5968();
        if (target instanceof class_1657 player && (player.method_7325() || player.method_7337())) {
            mob.method_5980(null);
        }
        mob.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        mob.lookAt(target.method_23317(), target.method_23320(), target.method_23321());
        if (--updateCountdownTicks <= 0) {
            // Re-aims every 4 to 10 ticks, while the game adds 5 or 10 more ticks for far targets.
            updateCountdownTicks = 4 + mob.random().nextInt(7);
            mob.method_5942().method_6335(target, speed);
        }
        cooldown = Math.max(cooldown - 1, 0);
        // There is no line-of-sight test here, unlike the game's goal.
        if (cooldown <= 0 && mob.method_55692(target)) {
            cooldown = 20;
            mob.method_6121(target);
        }
    }
}
