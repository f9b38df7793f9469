// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ai.pathing.EntityNavigation (intermediary class_1408): walks the
// mob in a straight line toward a target point at speed x its movement-speed attribute (blocks per tick); no path finding.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1408 {
    /** entity */
    protected final class_1308 field_6684;
    /** world */
    protected final class_1937 field_6677;
    @Nullable private class_243 target;
    private double speed;

    public class_1408(class_1308 entity, class_1937 world) {
        this.field_6684 = entity;
        this.field_6677 = world;
    }

    /** startMovingTo(x, y, z, speed) */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    /** startMovingTo(entity, speed) */
    public boolean method_6335(class_1297 entity, double speed) {
        return method_6337(entity.method_23317(), entity.method_23318(), entity.method_23321(), speed);
    }

    /** stop */
    public void method_6340() {
        this.target = null;
    }

    /** isIdle */
    public boolean method_6357() {
        return target == null;
    }

    /** Host hook: the point being walked to, or null. */
    @Nullable
    public class_243 targetPos() {
        return target;
    }

    /** tick: one straight-line step toward the target; the target is dropped on arrival (within half a block). */
    public void method_6360() {
        if (target == null) return;
        double dx = target.field_1352 - field_6684.method_23317();
        double dz = target.field_1350 - field_6684.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.5) {
            target = null;
            return;
        }
        double step = Math.min(dist, speed * field_6684.method_6029());
        if (step <= 0.0) return;
        double nx = field_6684.method_23317() + dx / dist * step;
        double nz = field_6684.method_23321() + dz / dist * step;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        field_6684.method_36456(yaw);
        field_6684.method_5636(yaw);
        field_6684.method_23327(nx, field_6684.method_23318(), nz);
    }
}
