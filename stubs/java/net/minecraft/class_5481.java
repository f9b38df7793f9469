// Stand-in for Minecraft 1.21.1 net.minecraft.text.OrderedText (intermediary class_5481): plain working replacement.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** Visits every code point with its style, in order; returns false if the visitor stopped. */
    boolean accept(class_5224 visitor);

    /** Host helper: the plain string of an ordered text. */
    static String toPlainString(class_5481 text) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, cp) -> { sb.appendCodePoint(cp); return true; });
        return sb.toString();
    }
}
