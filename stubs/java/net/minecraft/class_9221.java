// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.DataTracked (intermediary class_9221): told when tracked data changes.
package net.minecraft;

public interface class_9221 {
    /** onTrackedDataSet */
    void method_5674(class_2940<?> data);
}
