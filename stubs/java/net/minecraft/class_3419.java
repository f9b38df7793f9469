// Stand-in for Minecraft 1.21.1 net.minecraft.sound.SoundCategory (intermediary class_3419): the sound categories.
package net.minecraft;

public enum class_3419 {
    /** MASTER */
    field_15250
}
