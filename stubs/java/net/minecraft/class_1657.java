// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerEntity (intermediary class_1657): a living entity with
// a game profile, an inventory, experience, and a melee attack on entities.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    /** experienceLevel */
    public int field_7520;
    /** totalExperience */
    public int field_7495;
    /** experienceProgress */
    public float field_7510;

    private final class_1661 inventory = new class_1661(this);
    /** currentScreenHandler: the open container screen, null when none */
    public class_1703 field_7512;
    private int screenHandlerSyncId;
    private final GameProfile gameProfile;

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(class_1299.field_6097, world);
        this.method_5826(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0f);
    }

    /** createPlayerAttributes */
    public static class_5132.class_5133 method_26956() {
        return class_1309.method_26827()
                .method_26868(class_5134.field_23721, 1.0)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26867(class_5134.field_23723);
    }

    @Override
    protected class_5132.class_5133 fallbackAttributes() {
        return method_26956();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return gameProfile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(gameProfile.getName());
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return inventory.method_7391();
    }

    /** isCreative */
    public boolean method_7337() {
        return false;
    }

    /** attack: hits the entity with the attack damage attribute plus the held weapon's damage. */
    public void method_7324(class_1297 target) {
        if (target == this || !target.method_5805()) return;
        class_1324 damage = method_5996(class_5134.field_23721);
        float amount = (float) ((damage == null ? 1.0 : damage.method_6194()) + method_6047().method_7909().attackDamage());
        method_6104(class_1268.field_5808);
        target.method_5643(class_1282.playerAttack(this), amount);
    }

    /** addExperience: total points, levels and progress as the game counts them. */
    public void method_7255(int experience) {
        this.field_7495 += experience;
        this.field_7510 += (float) experience / (float) method_7349();
        while (this.field_7510 >= 1.0f) {
            this.field_7510 = (this.field_7510 - 1.0f) * (float) method_7349();
            this.field_7520++;
            this.field_7510 /= (float) method_7349();
        }
    }

    /** getNextLevelExperience */
    public int method_7349() {
        if (field_7520 >= 30) return 112 + (field_7520 - 30) * 9;
        return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    /** openHandledScreen: opens a container screen, printed as "[screen] <title> (<handler type>)". */
    public java.util.OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return java.util.OptionalInt.empty();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.method_17357(screenHandlerSyncId, inventory, this);
        if (handler == null) return java.util.OptionalInt.empty();
        field_7512 = handler;
        System.out.println("[screen] " + factory.method_5476().getString() + " (" + handler.type() + ")");
        return java.util.OptionalInt.of(screenHandlerSyncId);
    }

    /** dropItem(stack, retainOwnership): throws the stack in front of the player as an item entity. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        method_37908().method_8649(item);
        return item;
    }

    /** getNameForScoreboard: the player's name. */
    @Override
    public String method_5820() {
        return gameProfile.getName();
    }

    /** Host hook: picks up an item stack into the inventory; true when some of it went in. */
    public boolean pickUp(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    @Override
    public boolean method_5810() {
        return super.method_5810();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10569("XpTotal", field_7495);
        nbt.method_10548("XpP", field_7510);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_7520 = nbt.method_10550("XpLevel");
        field_7495 = nbt.method_10550("XpTotal");
        field_7510 = nbt.method_10583("XpP");
    }
}
