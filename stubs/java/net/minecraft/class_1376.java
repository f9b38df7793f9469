// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.LookAroundGoal (intermediary class_1376): now and then
// (2% of ticks) looks in a random direction for 20-40 ticks.
package net.minecraft;

import java.util.EnumSet;

public class class_1376 extends class_1352 {
    private final class_1308 mob;
    private double deltaX;
    private double deltaZ;
    private int lookTime;

    public class_1376(class_1308 mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        return mob.random().nextFloat() < 0.02f;
    }

    @Override
    public boolean method_6266() {
        return lookTime >= 0;
    }

    @Override
    public void method_6269() {
        double angle = Math.PI * 2 * mob.random().nextDouble();
        deltaX = Math.cos(angle);
        deltaZ = Math.sin(angle);
        lookTime = 20 + mob.random().nextInt(20);
    }

    @Override
    public void method_6268() {
        lookTime--;
        mob.lookAt(mob.method_23317() + deltaX, mob.method_23320(), mob.method_23321() + deltaZ);
    }
}
