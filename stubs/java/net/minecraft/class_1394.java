// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.WanderAroundFarGoal (intermediary class_1394): about once
// every 120 ticks, walks to a random point up to 10 blocks away on the ground.
package net.minecraft;

import java.util.EnumSet;

public class class_1394 extends class_1352 {
    protected final class_1314 mob;
    protected final double speed;
    protected final int chance;
    private double targetX;
    private double targetY;
    private double targetZ;

    public class_1394(class_1314 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.chance = 120;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (mob.random().nextInt(chance) != 0) return false;
        // The point lies on a circle 2 to 10 blocks out at the mob's own height, without the
        // game's ground or path search.
        double angle = Math.PI * 2 * mob.random().nextDouble();
        double dist = 2.0 + mob.random().nextDouble() * 8.0;
        targetX = mob.method_23317() + Math.cos(angle) * dist;
        targetZ = mob.method_23321() + Math.sin(angle) * dist;
        targetY = mob.method_23318();
        return true;
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6337(targetX, targetY, targetZ, speed);
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
    }
}
