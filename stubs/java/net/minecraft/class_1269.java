// Stand-in for Minecraft 1.21.1 net.minecraft.util.ActionResult (intermediary class_1269): plain working replacement.
package net.minecraft;

public enum class_1269 {
    field_5812,  // SUCCESS
    field_52422, // SUCCESS_NO_ITEM_USED
    field_21466, // CONSUME
    field_33562, // CONSUME_PARTIAL
    field_5811,  // PASS
    field_5814;  // FAIL

    /** isAccepted(). */
    public boolean method_23665() {
        return this == field_5812 || this == field_52422 || this == field_21466 || this == field_33562;
    }

    /** shouldSwingHand(). */
    public boolean method_23666() {
        return this == field_5812 || this == field_52422;
    }

    /** shouldIncrementStat(). */
    public boolean method_23667() {
        return this == field_5812 || this == field_21466;
    }

    /** ActionResult.success(swingHand). */
    public static class_1269 method_29236(boolean swingHand) {
        return swingHand ? field_5812 : field_21466;
    }
}
