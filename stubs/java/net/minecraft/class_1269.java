// Stand-in for Minecraft 1.21.1 net.minecraft.util.ActionResult (intermediary class_1269): plain working replacement.
package net.minecraft;

public enum class_1269 {
    field_5812,  // SUCCESS
    field_52422, // SUCCESS_NO_ITEM_USED
    field_21466, // CONSUME
    field_33562, // CONSUME_PARTIAL
    field_5811,  // PASS
    field_5814;  // FAIL
}
