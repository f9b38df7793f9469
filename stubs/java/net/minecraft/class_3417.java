// Stand-in for Minecraft 1.21.1 net.minecraft.sound.SoundEvents (intermediary class_3417): the sound events named here.
package net.minecraft;

public class class_3417 {
    /** ENTITY_GENERIC_DEATH */
    public static final class_3414 field_14732 = class_3414.method_47908(class_2960.method_60656("entity.generic.death"));
    /** ENTITY_GENERIC_HURT */
    public static final class_3414 field_14940 = class_3414.method_47908(class_2960.method_60656("entity.generic.hurt"));
}
