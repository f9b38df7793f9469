// Stand-in for Minecraft 1.21.1 net.minecraft.client.font.TextRenderer (intermediary class_327): widths from AWT font metrics (plain sans font), line height 9, § codes and Text styles.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    static final float FONT_SIZE = 9.0F;
    /** Distance from the top of a line to the glyph baseline, in GUI pixels. */
    static final float BASELINE = 7.0F;
    private static final Font PLAIN = new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(FONT_SIZE);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    public class_327() {
    }

    // ─── Styled runs (shared with DrawContext) ──────────────────────────────
    /** One stretch of text drawn with one style; rgb is -1 when the caller's colour applies. */
    static final class Run {
        final String text;
        final int rgb;
        final boolean bold, italic, underline, strikethrough, obfuscated;

        Run(String text, int rgb, boolean bold, boolean italic, boolean underline, boolean strikethrough, boolean obfuscated) {
            this.text = text;
            this.rgb = rgb;
            this.bold = bold;
            this.italic = italic;
            this.underline = underline;
            this.strikethrough = strikethrough;
            this.obfuscated = obfuscated;
        }

        Font font() {
            int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
            return style == 0 ? PLAIN : PLAIN.deriveFont(style);
        }
    }

    /** Mutable style state while reading code points and § codes. */
    private static final class State {
        int rgb = -1;
        boolean bold, italic, underline, strikethrough, obfuscated;

        State copy() {
            State s = new State();
            s.rgb = rgb; s.bold = bold; s.italic = italic; s.underline = underline; s.strikethrough = strikethrough; s.obfuscated = obfuscated;
            return s;
        }

        boolean same(State o) {
            return o != null && rgb == o.rgb && bold == o.bold && italic == o.italic && underline == o.underline
                    && strikethrough == o.strikethrough && obfuscated == o.obfuscated;
        }

        static State of(class_2583 style) {
            State s = new State();
            if (style == null) return s;
            class_5251 color = style.method_10973();
            s.rgb = color == null ? -1 : color.method_27716() & 0xFFFFFF;
            s.bold = style.method_10984();
            s.italic = style.method_10966();
            s.underline = style.method_10965();
            s.strikethrough = style.method_10986();
            s.obfuscated = style.method_10987();
            return s;
        }

        /** Applies a § formatting code like the game's TextVisitFactory (a colour resets the other flags). */
        State apply(class_124 f, State base) {
            if (f == class_124.field_1070) return base.copy(); // RESET
            State s = copy();
            if (f.method_543()) {
                s = new State();
                Integer v = f.method_532();
                s.rgb = v == null ? -1 : v & 0xFFFFFF;
            } else if (f == class_124.field_1067) s.bold = true;
            else if (f == class_124.field_1056) s.italic = true;
            else if (f == class_124.field_1073) s.underline = true;
            else if (f == class_124.field_1055) s.strikethrough = true;
            else if (f == class_124.field_1051) s.obfuscated = true;
            return s;
        }
    }

    private static final class RunBuilder {
        final List<Run> runs = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        State current;
        State segmentBase;
        State segmentStyle;
        boolean pendingSection;

        void codePoint(class_2583 style, int cp) {
            State base = State.of(style);
            if (segmentBase == null || !segmentBase.same(base)) {
                segmentBase = base;
                segmentStyle = base.copy();
                pendingSection = false;
            }
            if (pendingSection) {
                pendingSection = false;
                class_124 f = cp < 0x10000 ? class_124.method_544((char) cp) : null;
                if (f != null) segmentStyle = segmentStyle.apply(f, segmentBase);
                return;
            }
            if (cp == '\u00a7') {
                pendingSection = true;
                return;
            }
            if (!segmentStyle.same(current)) {
                flush();
                current = segmentStyle;
            }
            sb.appendCodePoint(cp);
        }

        void flush() {
            if (sb.length() > 0 && current != null) {
                runs.add(new Run(sb.toString(), current.rgb, current.bold, current.italic, current.underline, current.strikethrough, current.obfuscated));
            }
            sb.setLength(0);
        }

        List<Run> done() {
            flush();
            return runs;
        }
    }

    static List<Run> runs(String text) {
        RunBuilder b = new RunBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                b.codePoint(class_2583.field_24360, cp);
                i += Character.charCount(cp);
            }
        }
        return b.done();
    }

    static List<Run> runs(class_5481 text) {
        RunBuilder b = new RunBuilder();
        if (text != null) text.accept((index, style, cp) -> { b.codePoint(style, cp); return true; });
        return b.done();
    }

    static List<Run> runs(class_5348 text) {
        if (text instanceof class_2561 t) return runs(t.method_30937());
        return runs(text == null ? "" : text.getString());
    }

    static float runWidth(Run run) {
        if (run.text.isEmpty()) return 0;
        // Widths come from AWT sans-serif metrics at size 9, not from the game's glyph advances,
        // so they can differ from the game's. A bold run is also measured with an AWT bold font,
        // whereas the game adds one pixel to each bold glyph's advance.
        return (float) run.font().getStringBounds(run.text, FRC).getWidth();
    }

    static int width(List<Run> runs) {
        float w = 0;
        for (Run r : runs) w += runWidth(r);
        return (int) Math.ceil(w);
    }

    // ─── Game API ──────────────────────────────────────────────────────────
    public int method_1727(String text) { return width(runs(text)); }

    public int method_27525(class_5348 text) { return width(runs(text)); }

    public int method_30880(class_5481 text) { return width(runs(text)); }

    /** trimToWidth(String, int): the longest prefix that fits. */
    public String method_27523(String text, int width) {
        if (text == null) return "";
        for (int end = text.length(); end > 0; end--) {
            if (this.method_1727(text.substring(0, end)) <= width) return text.substring(0, end);
        }
        return "";
    }
}
