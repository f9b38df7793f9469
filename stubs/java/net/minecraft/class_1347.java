// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.goal.SwimGoal (intermediary class_1347): keeps the mob afloat in
// water; the flat world has none, so it never starts there.
package net.minecraft;

import java.util.EnumSet;

public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_6264() {
        return mob.method_5799();
    }

    @Override
    public void method_6268() {
        mob.method_5762(0.0, 0.04, 0.0);
    }
}
