// Stand-in for Minecraft 1.21.1 net.minecraft.item.Item (intermediary class_1792): a registered item with a max stack
// size (and, for weapons, the attack damage it adds to a player's hit).
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final double attackDamage;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.attackDamage = settings.attackDamage;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getMaxCount */
    public int method_7882() {
        return maxCount;
    }

    /** Host hook: damage added to a player's hit while held in the main hand (the game's attribute modifiers). */
    public double attackDamage() {
        return attackDamage;
    }

    /** getName: the English name made from the registry id ("iron_ingot" -> "Iron Ingot"). */
    public class_2561 method_7848() {
        return class_2561.method_43470(class_1299.englishName(class_7923.field_41178.method_10221(this)));
    }

    /** getName(stack) */
    public class_2561 method_7864(class_1799 stack) {
        return method_7848();
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }

    /** Item.Settings */
    public static class class_1793 {
        int maxCount = 64;
        double attackDamage;

        public class_1793() {
        }

        /** maxCount */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** Host hook: the attack damage a weapon adds (the game sets it through attribute modifiers). */
        public class_1793 attackDamage(double attackDamage) {
            this.attackDamage = attackDamage;
            return this;
        }
    }
}
