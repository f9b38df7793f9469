// Stand-in for Minecraft 1.21.1 net.minecraft.entity.Entity (intermediary class_1297): position, velocity, yaw/pitch,
// bounding box from its dimensions, tracked data, UUID and numeric id, custom name, removal; plain physics on the flat ground.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public abstract class class_1297 implements class_1275, class_5568, class_9221, class_9015 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    /** dataTracker */
    protected final class_2945 field_6011;
    /** age */
    public int field_6012;

    private final class_1299<?> type;
    private class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    private final java.util.Random random = new java.util.Random();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private class_243 velocity = new class_243(0.0, 0.0, 0.0);
    private float yaw;
    private float pitch;
    private class_4048 dimensions;
    private class_238 boundingBox;
    @Nullable private class_5529 removalReason;
    @Nullable private class_2561 customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    protected boolean onGround;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.boundingBox = dimensions.method_30231(0.0, 0.0, 0.0);
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        this.method_5693(builder);
        this.field_6011 = builder.method_56914();
    }

    /** initDataTracker */
    protected abstract void method_5693(class_2945.class_9222 builder);

    /** readCustomDataFromNbt */
    protected abstract void method_5749(class_2487 nbt);

    /** writeCustomDataToNbt */
    protected abstract void method_5652(class_2487 nbt);

    /** onTrackedDataSet */
    @Override
    public void method_5674(class_2940<?> data) {
    }

    /** tick */
    public void method_5773() {
        // baseTick is empty in this stub, while the game's baseTick also updates fire, water and
        // portal state on each tick.
        method_5670();
    }

    /** baseTick */
    public void method_5670() {
    }

    // ---- identity ----

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    @Override
    public int method_5628() {
        return id;
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    /** setUuid */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUuidAsString */
    /** getNameForScoreboard: the UUID string (players: their name). */
    @Override
    public String method_5820() {
        return method_5845();
    }

    public String method_5845() {
        return uuid.toString();
    }

    /** Host hook: this entity's random source (the game's Entity.random, a net.minecraft Random). */
    public java.util.Random random() {
        return random;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** Host hook: the world this entity is in (set when it is spawned into one). */
    public void setWorld(class_1937 world) {
        this.world = world;
    }

    /** getServer */
    @Nullable
    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    // ---- names ----

    @Override
    public class_2561 method_5477() {
        return customName != null ? customName : type.method_5897();
    }

    @Override
    @Nullable
    public class_2561 method_5797() {
        return customName;
    }

    @Override
    public class_2561 method_5476() {
        return method_5477();
    }

    /** setCustomName */
    public void method_5665(@Nullable class_2561 name) {
        this.customName = name;
    }

    /** isCustomNameVisible */
    public boolean method_5807() {
        return customNameVisible;
    }

    /** setCustomNameVisible */
    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** shouldRenderName */
    public boolean method_5733() {
        return method_5807() && method_16914();
    }

    // ---- position, rotation, velocity, size ----

    /** getX */
    public final double method_23317() {
        return x;
    }

    /** getY */
    public final double method_23318() {
        return y;
    }

    /** getZ */
    public final double method_23321() {
        return z;
    }

    /** getPos */
    public final class_243 method_19538() {
        return new class_243(x, y, z);
    }

    @Override
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** setPos */
    public void method_23327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.boundingBox = dimensions.method_30231(x, y, z);
    }

    /** refreshPositionAndAngles */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_23327(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    /** requestTeleport */
    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        // Any float is stored here, NaN and infinities included, while the game logs and discards
        // a yaw that is not finite.
        this.yaw = yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = Math.max(-90.0f, Math.min(90.0f, pitch));
    }

    /** getBodyYaw */
    public float method_43078() {
        return 0.0f;
    }

    /** setBodyYaw */
    public void method_5636(float bodyYaw) {
    }

    /** getHeadYaw */
    public float method_5791() {
        return 0.0f;
    }

    /** setHeadYaw */
    public void method_5847(float headYaw) {
    }

    /** getVelocity */
    public class_243 method_18798() {
        return velocity;
    }

    /** setVelocity */
    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /** addVelocity */
    public void method_5762(double dx, double dy, double dz) {
        this.velocity = new class_243(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz);
    }

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    @Override
    public final class_238 method_5829() {
        return boundingBox;
    }

    /** getHeight */
    public float method_17682() {
        return dimensions.height();
    }

    /** getStandingEyeHeight */
    public float method_5751() {
        return dimensions.eyeHeight();
    }

    /** getEyeY */
    public double method_23320() {
        return y + dimensions.eyeHeight();
    }

    /** getDimensions */
    public class_4048 method_18377(class_4050 pose) {
        return type.method_18386();
    }

    /** getPose */
    public class_4050 method_18376() {
        return class_4050.field_18076;
    }

    /** calculateDimensions */
    public void method_18382() {
        this.dimensions = method_18377(method_18376());
        this.boundingBox = dimensions.method_30231(x, y, z);
    }

    /** squaredDistanceTo(x, y, z) */
    public double method_5649(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** squaredDistanceTo(Vec3d) */
    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** squaredDistanceTo(Entity) */
    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    /**
     * Host hook: one step of plain movement on the ground — velocity moves the entity, gravity pulls it down to the
     * top of the solid blocks under it, friction slows it.
     */
    protected void applyMovement() {
        double nx = x + velocity.field_1352;
        double nz = z + velocity.field_1350;
        double ground = groundTopBelow(nx, y, nz);
        double vy = velocity.field_1351;
        double ny = y + vy;
        if (ny <= ground) {
            ny = ground;
            vy = 0.0;
            onGround = true;
        } else {
            onGround = false;
            vy = (vy - 0.08) * 0.98;
        }
        double friction = onGround ? 0.546 : 0.91;
        double vx = velocity.field_1352 * friction;
        double vz = velocity.field_1350 * friction;
        if (Math.abs(vx) < 0.003) vx = 0.0;
        if (Math.abs(vz) < 0.003) vz = 0.0;
        this.velocity = new class_243(vx, vy, vz);
        if (nx != x || ny != y || nz != z) method_23327(nx, ny, nz);
    }

    /** Host hook: the y of the top face of the highest solid block at or below y in the column (x, z). */
    protected double groundTopBelow(double px, double py, double pz) {
        if (world == null) return Double.NEGATIVE_INFINITY;
        int bx = (int) Math.floor(px), bz = (int) Math.floor(pz);
        for (int by = (int) Math.floor(py + 1.0e-4); by >= class_1937.BOTTOM_Y; by--) {
            if (!world.method_8320(new class_2338(bx, by, bz)).method_26215()) {
                return by + 1.0;
            }
        }
        return Double.NEGATIVE_INFINITY;
    }

    // ---- interaction, damage, state ----

    /** interact */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** damage */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** isInvulnerable */
    public boolean method_5655() {
        return invulnerable;
    }

    /** isPushable */
    public boolean method_5810() {
        return false;
    }

    /** isSpectator */
    public boolean method_7325() {
        return false;
    }

    /** isTouchingWater: the flat world has no water. */
    public boolean method_5799() {
        return false;
    }

    /** pushAwayFrom */
    public void method_5697(class_1297 other) {
        // No vehicle, noClip or passenger checks are made here, whereas the game skips the push
        // when the two entities share a vehicle or either has noClip, and skips the velocity
        // change for an entity that has passengers.
        double dx = other.x - this.x;
        double dz = other.z - this.z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d);
            dx /= d;
            dz /= d;
            double f = Math.min(1.0, 1.0 / d);
            dx *= f * 0.05;
            dz *= f * 0.05;
            if (this.method_5810()) this.method_5762(-dx, 0.0, -dz);
            if (other.method_5810()) other.method_5762(dx, 0.0, dz);
        }
    }

    /** isAlive */
    public boolean method_5805() {
        return !method_31481();
    }

    /** isRemoved */
    public boolean method_31481() {
        return removalReason != null;
    }

    /** remove */
    public void method_5650(class_5529 reason) {
        // Only the first reason is kept and nothing else happens here, whereas the game's removal
        // also stops riding and notifies the entity's change listener so that the world drops it.
        if (this.removalReason == null) this.removalReason = reason;
    }

    /** discard */
    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    /** Host hook: the permission level of this entity's command source (0 for non-players). */
    protected int permissionLevel() {
        return 0;
    }

    /** hasPermissionLevel */
    public boolean method_5687(int level) {
        return permissionLevel() >= level;
    }

    /** getCommandSource */
    public class_2168 method_5671() {
        class_3218 serverWorld = world instanceof class_3218 sw ? sw : null;
        return new class_2168(method_5682(), serverWorld, method_19538(), permissionLevel(),
                method_5477().getString(), this);
    }

    /** sendMessage: entities other than players ignore messages. */
    public void method_43496(class_2561 message) {
    }

    /** Host hook: the class name toString shows (the game's class name for stand-in classes, e.g. "ItemEntity"). */
    protected String toStringName() {
        String className = getClass().getSimpleName();
        if (className.startsWith("class_") || getClass().getEnclosingClass() == class_1299.class) {
            return class_1299.englishName(class_7923.field_41177.method_10221(type)).replace(" ", "")
                    + (className.startsWith("class_") ? "Entity" : "");
        }
        return className;
    }

    @Override
    public String toString() {
        String worldName = world == null ? "~NULL~" : world.toString();
        // A removed entity prints the same as a live one here, whereas the game appends removed=
        // with the reason.
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]",
                toStringName(), method_5477().getString(), id, worldName, x, y, z);
    }

    /** Entity.RemovalReason */
    public enum class_5529 {
        /** KILLED */
        field_26998,
        /** DISCARDED */
        field_26999
    }
}
