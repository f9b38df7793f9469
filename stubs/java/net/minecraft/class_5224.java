// Stand-in for Minecraft 1.21.1 net.minecraft.text.CharacterVisitor (intermediary class_5224): plain working replacement.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    /** Called per code point with its style; return false to stop. */
    boolean accept(int index, class_2583 style, int codePoint);
}
