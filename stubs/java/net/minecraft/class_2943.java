// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.TrackedDataHandlerRegistry (intermediary class_2943): the
// value handlers the entities use.
package net.minecraft;

public class class_2943 {
    /** FLOAT */
    public static final class_2941<Float> field_13320 = class_2941.immutable();
    /** STRING */
    public static final class_2941<String> field_13326 = class_2941.immutable();
    /** BOOLEAN */
    public static final class_2941<Boolean> field_13323 = class_2941.immutable();
}
