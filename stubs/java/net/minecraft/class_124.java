// Stand-in for Minecraft 1.21.1 net.minecraft.util.Formatting (intermediary class_124): plain working replacement.
package net.minecraft;

import java.util.Locale;

public enum class_124 {
    field_1074("BLACK", '0', 0x000000),
    field_1058("DARK_BLUE", '1', 0x0000AA),
    field_1077("DARK_GREEN", '2', 0x00AA00),
    field_1062("DARK_AQUA", '3', 0x00AAAA),
    field_1079("DARK_RED", '4', 0xAA0000),
    field_1064("DARK_PURPLE", '5', 0xAA00AA),
    field_1065("GOLD", '6', 0xFFAA00),
    field_1080("GRAY", '7', 0xAAAAAA),
    field_1063("DARK_GRAY", '8', 0x555555),
    field_1078("BLUE", '9', 0x5555FF),
    field_1060("GREEN", 'a', 0x55FF55),
    field_1075("AQUA", 'b', 0x55FFFF),
    field_1061("RED", 'c', 0xFF5555),
    field_1076("LIGHT_PURPLE", 'd', 0xFF55FF),
    field_1054("YELLOW", 'e', 0xFFFF55),
    field_1068("WHITE", 'f', 0xFFFFFF),
    field_1051("OBFUSCATED", 'k', true),
    field_1067("BOLD", 'l', true),
    field_1055("STRIKETHROUGH", 'm', true),
    field_1073("UNDERLINE", 'n', true),
    field_1056("ITALIC", 'o', true),
    field_1070("RESET", 'r', null);

    public static final char FORMATTING_CODE_PREFIX = '\u00a7';

    private final String name;
    private final char code;
    private final boolean modifier;
    private final Integer colorValue;

    class_124(String name, char code, Integer colorValue) {
        this(name, code, false, colorValue);
    }

    class_124(String name, char code, boolean modifier) {
        this(name, code, modifier, null);
    }

    class_124(String name, char code, boolean modifier, Integer colorValue) {
        this.name = name;
        this.code = code;
        this.modifier = modifier;
        this.colorValue = colorValue;
    }

    /** Formatting.byCode(code): null if unknown. */
    public static class_124 method_544(char code) {
        char c = Character.toLowerCase(code);
        for (class_124 f : values()) if (f.code == c) return f;
        return null;
    }

    /** Formatting.isColor(). */
    public boolean method_543() { return !modifier && this != field_1070; }

    /** Formatting.getColorValue(): RGB, or null for modifiers and RESET. */
    public Integer method_532() { return colorValue; }

    /** Formatting.getName(): lower-case name. */
    public String method_537() { return name.toLowerCase(Locale.ROOT); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
