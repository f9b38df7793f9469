// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.DiffuseLighting (intermediary class_308): lighting setups for 3D in GUIs; 3D draws nothing, so only the mode is kept.
package net.minecraft;

public class class_308 {
    /** Host-visible: the last lighting setup chosen ("gui-depth", "entity-in-ui", "world"). */
    public static String mode = "world";

    public static void method_24211() { mode = "gui-depth"; }
    public static void method_34742() { mode = "entity-in-ui"; }
}
