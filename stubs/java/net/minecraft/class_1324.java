// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttributeInstance (intermediary class_1324): an
// attribute's base value on one entity (no modifiers); its value is the clamped base.
package net.minecraft;

import java.util.function.Consumer;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Consumer<class_1324> updateCallback;
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute, Consumer<class_1324> updateCallback) {
        this.attribute = attribute;
        this.updateCallback = updateCallback;
        this.baseValue = attribute.comp_349().method_6169();
    }

    /** getAttribute */
    public class_6880<class_1320> method_6198() {
        return attribute;
    }

    /** setBaseValue */
    public void method_6192(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            updateCallback.accept(this);
        }
    }

    /** getValue */
    public double method_6194() {
        return attribute.comp_349().method_6165(baseValue);
    }

    @Override
    public String toString() {
        return attribute.comp_349() + "=" + method_6194();
    }
}
