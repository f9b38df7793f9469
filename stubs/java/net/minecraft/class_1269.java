// Stand-in for Minecraft 1.21.1 net.minecraft.util.ActionResult (intermediary class_1269): plain working replacement.
package net.minecraft;

public enum class_1269 {
    field_5812,  // SUCCESS
    field_5811;  // PASS
}
