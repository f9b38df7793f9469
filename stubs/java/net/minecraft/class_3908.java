// Stand-in for Minecraft 1.21.1 net.minecraft.screen.NamedScreenHandlerFactory (intermediary class_3908): a screen
// handler factory with the title of its screen.
package net.minecraft;

public interface class_3908 extends class_1270 {
    /** getDisplayName */
    class_2561 method_5476();
}
