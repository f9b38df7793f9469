// Stand-in for Minecraft 1.21.1 net.minecraft.command.CommandRegistryAccess (intermediary class_7157): registry access
// handed to command registration; nothing here reads from it.
package net.minecraft;

public interface class_7157 {
    /** Host hook: an access with nothing in it. */
    static class_7157 empty() {
        return new class_7157() {
        };
    }
}
