// Stand-in for Minecraft 1.21.1 net.minecraft.text.StringVisitable (intermediary class_5348): plain working replacement.
package net.minecraft;

/**
 * getString is abstract here; in the game it is a default built from visit().
 */
public interface class_5348 {
    /** The plain string of this visitable (game: StringVisitable.getString()). */
    String getString();
}
