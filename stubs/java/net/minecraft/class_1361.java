// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.LookAtEntityGoal (intermediary class_1361): now and then
// (2% of ticks) looks at the closest entity of a class within range, for 40-80 ticks.
package net.minecraft;

import java.util.EnumSet;
import org.jetbrains.annotations.Nullable;

public class class_1361 extends class_1352 {
    protected final class_1308 mob;
    protected final Class<? extends class_1309> targetType;
    protected final float range;
    protected final float chance;
    @Nullable protected class_1297 target;
    private int lookTime;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {
        this(mob, targetType, range, 0.02f);
    }

    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range, float chance) {
        this.mob = mob;
        this.targetType = targetType;
        this.range = range;
        this.chance = chance;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (mob.random().nextFloat() >= chance) return false;
        if (mob.method_5968() != null) target = mob.method_5968();
        // The game always swaps in the closest match; here a live target of the right class is
        // kept.
        if (target == null || !targetType.isInstance(target) || !target.method_5805()) {
            target = closest();
        }
        return target != null;
    }

    @Nullable
    private class_1297 closest() {
        class_238 box = mob.method_5829();
        class_238 search = new class_238(box.field_1323 - range, box.field_1322 - 3.0, box.field_1321 - range,
                box.field_1320 + range, box.field_1325 + 3.0, box.field_1324 + range);
        class_1297 best = null;
        double bestDist = Double.MAX_VALUE;
        for (class_1309 e : mob.method_37908().method_8390(targetType, search, e -> e != mob && e.method_5805() && !e.method_7325())) {
            double d = mob.method_5858(e);
            if (d <= (double) range * range && d < bestDist) {
                best = e;
                bestDist = d;
            }
        }
        return best;
    }

    @Override
    public boolean method_6266() {
        if (target == null || !target.method_5805()) return false;
        if (mob.method_5858(target) > (double) range * range) return false;
        return lookTime > 0;
    }

    @Override
    public void method_6269() {
        lookTime = 40 + mob.random().nextInt(40);
    }

    @Override
    public void method_6270() {
        target = null;
    }

    @Override
    public void method_6268() {
        if (target != null && target.method_5805()) {
            mob.lookAt(target.method_23317(), target.method_23320(), target.method_23321());
            lookTime--;
        }
    }
}
