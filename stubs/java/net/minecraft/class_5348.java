// Stand-in for Minecraft 1.21.1 net.minecraft.text.StringVisitable (intermediary class_5348): plain working replacement.
package net.minecraft;

public interface class_5348 {
    /** StringVisitable.EMPTY. */
    class_5348 field_25310 = () -> "";

    /** The plain string of this visitable (game: StringVisitable.getString()). */
    String getString();

    /** StringVisitable.plain(string). */
    static class_5348 method_29430(String string) {
        return () -> string;
    }
}
