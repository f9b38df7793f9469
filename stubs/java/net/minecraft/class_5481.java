// Stand-in for Minecraft 1.21.1 net.minecraft.text.OrderedText (intermediary class_5481): plain working replacement.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** OrderedText.EMPTY. */
    class_5481 field_26385 = visitor -> true;

    /** Visits every code point with its style, in order; returns false if the visitor stopped. */
    boolean accept(class_5224 visitor);

    /** OrderedText.styledForwardsVisitedString(string, style). */
    static class_5481 method_30747(String string, class_2583 style) {
        return visitor -> {
            int index = 0;
            for (int i = 0; i < string.length(); ) {
                int cp = string.codePointAt(i);
                if (!visitor.accept(index++, style, cp)) return false;
                i += Character.charCount(cp);
            }
            return true;
        };
    }

    /** OrderedText.concat(list). */
    static class_5481 method_30749(java.util.List<class_5481> texts) {
        return visitor -> {
            for (class_5481 t : texts) if (!t.accept(visitor)) return false;
            return true;
        };
    }

    /** Host helper: the plain string of an ordered text. */
    static String toPlainString(class_5481 text) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }
}
