// Stand-in for Minecraft 1.21.1 net.minecraft.entity.LivingEntity (intermediary class_1309): attributes, tracked health,
// damage with a hurt cooldown and knockback, death (loot drop, removal after 20 ticks), movement and cramming.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import org.jetbrains.annotations.Nullable;

public abstract class class_1309 extends class_1297 {
    /** HEALTH */
    private static final class_2940<Float> field_6247 = class_2945.method_12791(class_1309.class, class_2943.field_13320);

    /** limbAnimator */
    public final class_8080 field_42108 = new class_8080();
    /** hurtTime */
    public int field_6235;
    /** maxHurtTime */
    public int field_6254;
    /** deathTime */
    public int field_6213;
    /** timeUntilRegen */
    public int field_6008;
    /** headYaw */
    public float field_6241;
    /** prevHeadYaw */
    public float field_6259;
    /** handSwingProgress */
    public float field_6251;
    /** bodyYaw */
    public float field_6283;
    /** lastDamageTaken */
    protected float field_6253;
    /** dead */
    protected boolean field_6272;
    /** attackingPlayer */
    @Nullable protected class_1657 field_6258;
    /** playerHitTimer */
    protected int field_6238;

    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    @Nullable private class_1309 attacker;
    private int lastAttackedTime;
    private int handSwingTicks;
    private boolean handSwinging;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = FabricDefaultAttributeRegistry.get(type);
        if (defaults == null) defaults = fallbackAttributes().method_26866();
        for (class_6880<class_1320> attribute : defaults.attributes()) {
            attributes.put(attribute, defaults.createInstance(attribute, instance -> onAttributeUpdated(instance)));
        }
        this.method_6033(this.method_6063());
        this.field_6283 = this.method_36454();
    }

    /** createLivingAttributes */
    public static class_5132.class_5133 method_26827() {
        // Builds only four attributes, while the game's living defaults hold many more, so lookups
        // of other attributes give null here and getAttributeValue throws.
        return class_5132.method_26861()
                .method_26867(class_5134.field_23716)
                .method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724);
    }

    /** Host hook: the attributes used when no default container was registered for this entity's type. */
    protected class_5132.class_5133 fallbackAttributes() {
        return method_26827();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Only health is registered here, while the game also tracks living flags, effect
        // particles, stuck arrows, stingers and a sleeping position.
        builder.method_56912(field_6247, 1.0f);
    }

    // ---- attributes ----

    /** getAttributeInstance */
    @Nullable
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.method_6194();
    }

    private void onAttributeUpdated(class_1324 instance) {
        if (instance.method_6198() == class_5134.field_23716 && method_6032() > method_6063()) {
            method_6033(method_6063());
        }
    }

    /** getMovementSpeed */
    public float method_6029() {
        class_1324 speed = attributes.get(class_5134.field_23719);
        // Reads the speed attribute directly, unlike the game, whose getMovementSpeed returns a
        // separately set movement-speed field.
        return speed == null ? 0.0f : (float) speed.method_6194();
    }

    // ---- health, damage, death ----

    /** getHealth */
    public float method_6032() {
        return this.field_6011.method_12789(field_6247);
    }

    /** setHealth */
    public void method_6033(float health) {
        this.field_6011.method_12778(field_6247, Math.max(0.0f, Math.min(health, this.method_6063())));
    }

    /** getMaxHealth */
    public float method_6063() {
        class_1324 max = attributes.get(class_5134.field_23716);
        // Without a max-health instance this gives 20, where the game's attribute lookup would
        // throw.
        return max == null ? 20.0f : (float) max.method_6194();
    }

    /** isDead */
    public boolean method_29504() {
        return method_6032() <= 0.0f;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && method_6032() > 0.0f;
    }

    /** getAttacker */
    @Nullable
    public class_1309 method_6065() {
        return attacker;
    }

    /** setAttacker */
    public void method_6015(@Nullable class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = this.field_6012;
    }

    /** getLastAttackedTime */
    public int method_6117() {
        return lastAttackedTime;
    }

    /** isInvulnerableTo */
    public boolean method_5679(class_1282 source) {
        // The damage source is ignored here, while in the game some sources get past
        // invulnerability and fire or fall damage can be resisted by type.
        return method_5655() || method_31481();
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) return false;
        if (method_37908().field_9236) return false;
        if (method_29504()) return false;
        boolean fullHit = true;
        if (field_6008 > 10) {
            if (amount <= field_6253) return false;
            applyDamage(source, amount - field_6253);
            field_6253 = amount;
            fullHit = false;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            applyDamage(source, amount);
            field_6254 = 10;
            field_6235 = field_6254;
        }
        class_1297 attackerEntity = source.method_5529();
        if (attackerEntity instanceof class_1309 living) method_6015(living);
        if (attackerEntity instanceof class_1657 player) {
            field_6238 = 100;
            field_6258 = player;
        }
        if (fullHit && attackerEntity != null) {
            double dx = attackerEntity.method_23317() - method_23317();
            double dz = attackerEntity.method_23321() - method_23321();
            method_6005(0.4, dx, dz);
        }
        if (method_29504()) {
            playSoundNearby(method_6002());
            method_6078(source);
        } else {
            playSoundNearby(method_6011(source));
        }
        return true;
    }

    /** Host hook: takes the amount off the health (the game's applyDamage, without armor or effects). */
    protected void applyDamage(class_1282 source, float amount) {
        method_6033(method_6032() - amount);
    }

    /** takeKnockback */
    public void method_6005(double strength, double dx, double dz) {
        class_1324 resistance = attributes.get(class_5134.field_23718);
        strength *= 1.0 - (resistance == null ? 0.0 : resistance.method_6194());
        if (strength <= 0.0) return;
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0e-4) return;
        class_243 v = method_18798();
        double nx = v.field_1352 / 2.0 - dx / len * strength;
        double nz = v.field_1350 / 2.0 - dz / len * strength;
        double ny = method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351;
        method_18799(new class_243(nx, ny, nz));
    }

    /** getHurtSound */
    @Nullable
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14940;
    }

    /** getDeathSound */
    @Nullable
    protected class_3414 method_6002() {
        return class_3417.field_14732;
    }

    /** Host hook: plays a sound at this entity to the players within 16 blocks. */
    protected void playSoundNearby(@Nullable class_3414 sound) {
        if (sound == null || method_37908() == null) return;
        for (class_1657 p : method_37908().method_18456()) {
            if (p instanceof class_3222 sp && sp.method_5858(this) <= 16.0 * 16.0) sp.playSound(sound, 1.0f, 1.0f);
        }
    }

    /** onDeath */
    public void method_6078(class_1282 source) {
        if (method_31481() || field_6272) return;
        // Only the flag and the drops happen here, while the game's onDeath also credits the
        // killer, broadcasts the death status and sets the dying pose.
        field_6272 = true;
        if (!method_37908().field_9236) {
            method_16080(source);
        }
    }

    /** drop */
    protected void method_16080(class_1282 source) {
        boolean hitByPlayer = field_6238 > 0;
        method_16077(source, hitByPlayer);
        method_23883(source);
    }

    /** dropLoot: no loot tables in this world, so nothing by default. */
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
    }

    /** dropXp: the experience goes straight to the player who hit this entity last. */
    protected void method_23883(class_1282 source) {
        int xp = getXpToDrop();
        if (xp > 0 && field_6258 != null && !field_6258.method_31481()) {
            field_6258.method_7255(xp);
        }
    }

    /** Host hook: experience this entity gives on death. */
    protected int getXpToDrop() {
        return 0;
    }

    /** updatePostDeath */
    protected void method_6108() {
        field_6213++;
        if (field_6213 >= 20 && !method_37908().field_9236 && !method_31481()) {
            method_5650(class_5529.field_26998);
        }
    }

    /** tryAttack: a melee hit with this entity's attack damage. */
    public boolean method_6121(class_1297 target) {
        class_1324 damage = attributes.get(class_5134.field_23721);
        float amount = damage == null ? 0.0f : (float) damage.method_6194();
        method_6104(class_1268.field_5808);
        return target.method_5643(class_1282.mobAttack(this), amount);
    }

    /** swingHand */
    public void method_6104(class_1268 hand) {
        handSwinging = true;
        // Restarts the swing at once and ignores the hand, while the game restarts a swing only
        // past its halfway point and starts the count at -1.
        handSwingTicks = 0;
    }

    /** getHandSwingProgress */
    public float method_6055(float tickDelta) {
        // tickDelta is ignored, so there is no blending with the previous tick's progress as in
        // the game.
        return field_6251;
    }

    // ---- look, body ----

    @Override
    public float method_43078() {
        return field_6283;
    }

    @Override
    public void method_5636(float bodyYaw) {
        this.field_6283 = bodyYaw;
    }

    @Override
    public float method_5791() {
        return field_6241;
    }

    @Override
    public void method_5847(float headYaw) {
        this.field_6241 = headYaw;
    }

    /** Host hook: turns head and body toward a point. */
    public void lookAt(double tx, double ty, double tz) {
        double dx = tx - method_23317();
        double dy = ty - method_23320();
        double dz = tz - method_23321();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        method_36456(yaw);
        method_36457(pitch);
        field_6241 = yaw;
        field_6283 = yaw;
    }

    // ---- ticking ----

    @Override
    public void method_5773() {
        super.method_5773();
        field_6259 = field_6241;
        if (field_6235 > 0) field_6235--;
        if (field_6008 > 0) field_6008--;
        if (field_6238 > 0) {
            field_6238--;
        } else {
            field_6258 = null;
        }
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) {
            // Cleared directly, so lastAttackedTime keeps its value, whereas the game clears
            // through setAttacker, which stamps the current age.
            attacker = null;
        }
        if (handSwinging) {
            handSwingTicks++;
            if (handSwingTicks >= 6) {
                handSwinging = false;
                handSwingTicks = 0;
            }
        }
        field_6251 = handSwinging ? handSwingTicks / 6.0f : 0.0f;
        if (method_29504()) {
            method_6108();
            return;
        }
        method_6007();
    }

    /** tickMovement: the AI (server side), then plain movement, then cramming. */
    public void method_6007() {
        if (!method_37908().field_9236) {
            method_6023();
        }
        double px = method_23317(), pz = method_23321();
        applyMovement();
        double moved = Math.sqrt((method_23317() - px) * (method_23317() - px) + (method_23321() - pz) * (method_23321() - pz));
        field_42108.method_48568(Math.min((float) moved * 4.0f, 1.0f), 0.4f);
        method_6070();
    }

    /** tickNewAi */
    protected void method_6023() {
    }

    /** tickCramming: pushes away from the pushable entities it overlaps. */
    protected void method_6070() {
        // Runs on either side and deals no cramming damage, unlike the game's server-side cramming
        // with its entity limit.
        for (class_1297 other : method_37908().method_8333(this, method_5829(), class_1297::method_5810)) {
            this.method_5697(other);
        }
    }

    /** isAffectedBySplashPotions */
    public boolean method_6086() {
        return true;
    }

    @Override
    public boolean method_5810() {
        return method_5805() && !method_7325();
    }

    /** getBaseDimensions */
    public class_4048 method_55694(class_4050 pose) {
        // The pose is ignored, while the game uses fixed dimensions for the sleeping pose.
        return method_5864().method_18386();
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return method_55694(pose);
    }

    // ---- NBT ----

    @Override
    public void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", method_6032());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
    }
}
