// Stand-in for Minecraft 1.21.1 net.minecraft.text.MutableText (intermediary class_5250): plain working replacement.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;        // literal content, or null for translatable
    private final String translationKey; // translatable key, or null
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(String literal, String translationKey, Object[] args) {
        this.literal = literal;
        this.translationKey = translationKey;
        this.args = args;
    }

    static class_5250 literal(String s) {
        return new class_5250(Objects.requireNonNull(s, "literal"), null, new Object[0]);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, key, args == null ? new Object[0] : args);
    }

    static class_5250 copyContent(class_2561 text) {
        class_5250 copy;
        if (text instanceof class_5250 m) copy = new class_5250(m.literal, m.translationKey, m.args.clone());
        else copy = literal(text.contentString());
        copy.style = text.method_10866();
        return copy;
    }

    @Override
    public String contentString() {
        if (literal != null) return literal;
        // No language files: the key is the text; "%s" placeholders in a key (rare) get their arguments.
        if (args.length == 0 || !translationKey.contains("%")) return translationKey;
        try {
            Object[] plain = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toArray();
            return String.format(translationKey, plain);
        } catch (RuntimeException e) {
            return translationKey;
        }
    }

    /** Host helper: the translation key, or null for a literal. */
    public String translationKey() { return translationKey; }

    @Override
    public class_2583 method_10866() { return style; }

    @Override
    public List<class_2561> method_10855() { return siblings; }

    /** MutableText.setStyle(style). */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** MutableText.append(text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** MutableText.styled(styleUpdater). */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    /** MutableText.formatted(formatting). */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_27707(formatting));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_5250 t)) return false;
        return Objects.equals(literal, t.literal) && Objects.equals(translationKey, t.translationKey)
                && Arrays.equals(args, t.args) && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, translationKey, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        String c = literal != null ? "literal{" + literal + "}" : "translation{key='" + translationKey + "', args=" + Arrays.toString(args) + "}";
        // When both style and siblings are present this prints two brackets,
        // [style=...][siblings=...], where the game's MutableText prints one, [style=...,
        // siblings=...].
        return c + (style.method_10967() ? "" : "[style=" + style + "]") + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]");
    }
}
