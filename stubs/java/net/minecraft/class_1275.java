// Stand-in for Minecraft 1.21.1 net.minecraft.util.Nameable (intermediary class_1275): things with a name.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1275 {
    /** getName */
    class_2561 method_5477();

    /** hasCustomName */
    default boolean method_16914() {
        return method_5797() != null;
    }

    /** getCustomName */
    @Nullable
    default class_2561 method_5797() {
        return null;
    }

    /** getDisplayName */
    default class_2561 method_5476() {
        return method_5477();
    }
}
