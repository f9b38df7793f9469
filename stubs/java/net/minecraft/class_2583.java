// Stand-in for Minecraft 1.21.1 net.minecraft.text.Style (intermediary class_2583): plain working replacement (immutable).
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    /** Style.EMPTY. */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private class_2558 clickEvent;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** Style.getColor(): may be null. */
    public class_5251 method_10973() { return color; }
    /** Style.isBold(). */
    public boolean method_10984() { return bold == Boolean.TRUE; }
    /** Style.isItalic(). */
    public boolean method_10966() { return italic == Boolean.TRUE; }
    /** Style.isStrikethrough(). */
    public boolean method_10986() { return strikethrough == Boolean.TRUE; }
    /** Style.isUnderlined(). */
    public boolean method_10965() { return underlined == Boolean.TRUE; }
    /** Style.isObfuscated(). */
    public boolean method_10987() { return obfuscated == Boolean.TRUE; }
    /** Style.isEmpty(). */
    public boolean method_10967() { return this.equals(field_24360); }

    /** Style.withColor(TextColor). */
    public class_2583 method_27703(class_5251 color) {
        // This copy, and each with* copy below, carries no click event, so restyling a text drops
        // its click event. Minecraft's Style keeps the click event, hover event, insertion and
        // font on these copies.
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** Style.withColor(Formatting). */
    public class_2583 method_10977(class_124 color) {
        return method_27703(color != null ? class_5251.method_27718(color) : null);
    }

    /** Style.withColor(int rgb). */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** Style.withBold(Boolean). */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** Style.withItalic(Boolean). */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** Style.withUnderline(Boolean). */
    public class_2583 method_30938(Boolean underline) {
        return new class_2583(color, bold, italic, underline, strikethrough, obfuscated);
    }

    /** Style.withStrikethrough(Boolean). */
    public class_2583 method_36140(Boolean strikethrough) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** Style.withObfuscated(Boolean). */
    public class_2583 method_36141(Boolean obfuscated) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** Style.withClickEvent(ClickEvent): the click event rides on a copy of this style. */
    public class_2583 method_10958(class_2558 clickEvent) {
        class_2583 s = new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
        s.clickEvent = clickEvent;
        return s;
    }

    /** Host-side getter: the click event, or null. */
    public class_2558 clickEvent() { return clickEvent; }

    /** Style.withFormatting(Formatting). */
    public class_2583 method_27707(class_124 f) {
        class_5251 c = color;
        Boolean b = bold, i = italic, u = underlined, s = strikethrough, o = obfuscated;
        switch (f) {
            case field_1051 -> o = true;
            case field_1067 -> b = true;
            case field_1055 -> s = true;
            case field_1073 -> u = true;
            case field_1056 -> i = true;
            case field_1070 -> { return field_24360; }
            default -> c = class_5251.method_27718(f);
        }
        return new class_2583(c, b, i, u, s, o);
    }

    /** Style.withParent(parent): unset values are taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) return parent;
        if (parent == field_24360) return this;
        // The merged style keeps no click event. Minecraft's withParent keeps this style's click
        // event, or the parent's where this one has none.
        return new class_2583(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2583 s)) return false;
        // The click event takes no part in equality or the hash here, unlike Minecraft's Style. As
        // a result, method_10967 calls a style that only has a click event empty, while the game
        // checks for the empty style by identity.
        return Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough)
                && Objects.equals(obfuscated, s.obfuscated);
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
