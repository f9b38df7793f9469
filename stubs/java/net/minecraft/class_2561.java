// Stand-in for Minecraft 1.21.1 net.minecraft.text.Text (intermediary class_2561): plain working replacement.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message, class_5348 {
    /** Text.getStyle(). */
    class_2583 method_10866();

    /** Text.getSiblings(). */
    List<class_2561> method_10855();

    /** Plain-text content of this node only (no siblings); translatable texts give their key. */
    String contentString();

    /** Text.getString(): content then siblings, depth first. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder();
        appendTo(this, sb);
        return sb.toString();
    }

    private static void appendTo(class_2561 text, StringBuilder sb) {
        sb.append(text.contentString());
        for (class_2561 s : text.method_10855()) appendTo(s, sb);
    }

    /** Text.copy(). */
    default class_5250 method_27661() {
        class_5250 copy = method_27662();
        for (class_2561 s : method_10855()) copy.method_10852(s);
        return copy;
    }

    /** Text.copyContentOnly(). */
    default class_5250 method_27662() {
        return class_5250.copyContent(this);
    }

    /** Text.asOrderedText(): code points with inherited styles. */
    default class_5481 method_30937() {
        return visitor -> visitStyled(this, class_2583.field_24360, visitor, new int[]{0});
    }

    private static boolean visitStyled(class_2561 text, class_2583 parent, class_5224 visitor, int[] index) {
        class_2583 style = text.method_10866().method_27702(parent);
        String s = text.contentString();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (!visitor.accept(index[0]++, style, cp)) return false;
            i += Character.charCount(cp);
        }
        for (class_2561 sib : text.method_10855()) if (!visitStyled(sib, style, visitor, index)) return false;
        return true;
    }

    /** Text.literal(string). */
    static class_5250 method_43470(String string) {
        return class_5250.literal(string);
    }

    /** Text.empty(). */
    static class_5250 method_43473() {
        return class_5250.literal("");
    }

    /** Text.translatable(key): without language files the key is the text. */
    static class_5250 method_43471(String key) {
        return class_5250.translatable(key, new Object[0]);
    }
}
