// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityPose (intermediary class_4050): only STANDING is used here.
package net.minecraft;

public enum class_4050 {
    /** STANDING */
    field_18076
}
