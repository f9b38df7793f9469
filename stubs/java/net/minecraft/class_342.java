// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.TextFieldWidget (intermediary class_342): editable one-line text with cursor, typing and keys like the game.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private final class_327 field_2105;
    private String field_2092 = "";
    private int field_2108 = 32;
    private boolean field_2096 = true;
    private boolean field_2094 = true;
    private int field_2102;
    private int field_2101;
    private int field_2100 = 0xE0E0E0;
    private int field_2098 = 0x707070;
    private Consumer<String> field_2088;
    private Predicate<String> field_2104 = s -> true;
    private class_2561 field_41859;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.field_2105 = textRenderer;
    }

    public class_342(class_327 textRenderer, int width, int height, class_2561 text) {
        this(textRenderer, 0, 0, width, height, text);
    }

    public void method_1863(Consumer<String> changedListener) { this.field_2088 = changedListener; }

    public void method_1852(String text) {
        if (!this.field_2104.test(text)) return;
        this.field_2092 = text.length() > this.field_2108 ? text.substring(0, this.field_2108) : text;
        this.method_1872(false);
        this.method_1884(this.field_2102);
        this.onChanged(text);
    }

    public String method_1882() { return this.field_2092; }

    public void method_1867(String text) {
        int i = Math.min(this.field_2102, this.field_2101);
        int j = Math.max(this.field_2102, this.field_2101);
        int room = this.field_2108 - this.field_2092.length() - (i - j);
        String insert = stripInvalidChars(text);
        int len = insert.length();
        if (room < len) {
            insert = insert.substring(0, Math.max(0, room));
            len = room;
        }
        String next = new StringBuilder(this.field_2092).replace(i, j, insert).toString();
        if (this.field_2104.test(next)) {
            this.field_2092 = next;
            this.method_1875(i + len);
            this.method_1884(this.field_2102);
            this.onChanged(this.field_2092);
        }
    }

    private static String stripInvalidChars(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c != '\u00a7' && c >= ' ' && c != 127) sb.append(c);
        }
        return sb.toString();
    }

    private void onChanged(String newText) {
        if (this.field_2088 != null) this.field_2088.accept(newText);
    }

    /**
     * Backspace and Delete always remove one character or the selection, since this stub has no
     * Ctrl word-deletion like the game's.
     */
    private void erase(int offset) {
        if (this.field_2092.isEmpty()) return;
        if (this.field_2101 != this.field_2102) {
            this.method_1867("");
            return;
        }
        int target = Math.max(0, Math.min(this.field_2092.length(), this.field_2102 + offset));
        int i = Math.min(target, this.field_2102);
        int j = Math.max(target, this.field_2102);
        if (i == j) return;
        String next = new StringBuilder(this.field_2092).delete(i, j).toString();
        if (this.field_2104.test(next)) {
            this.field_2092 = next;
            this.method_1883(i);
            this.onChanged(this.field_2092);
        }
    }

    public void method_1883(int cursor) {
        this.method_1875(cursor);
        this.method_1884(this.field_2102);
    }

    public void method_1875(int cursor) {
        this.field_2102 = Math.max(0, Math.min(this.field_2092.length(), cursor));
    }

    public void method_1884(int index) {
        this.field_2101 = Math.max(0, Math.min(this.field_2092.length(), index));
    }

    public void method_1872(boolean shiftKeyPressed) {
        this.field_2102 = this.field_2092.length();
        if (!shiftKeyPressed) this.field_2101 = this.field_2102;
    }

    public void method_1870(boolean shiftKeyPressed) {
        this.field_2102 = 0;
        if (!shiftKeyPressed) this.field_2101 = 0;
    }

    public void method_1880(int maxLength) {
        this.field_2108 = maxLength;
        if (this.field_2092.length() > maxLength) {
            this.field_2092 = this.field_2092.substring(0, maxLength);
            this.onChanged(this.field_2092);
        }
    }

    public void method_1888(boolean editable) { this.field_2094 = editable; }
    public void method_1868(int color) { this.field_2100 = color; }
    public void method_47404(class_2561 placeholder) { this.field_41859 = placeholder; }

    public boolean method_20316() {
        return this.field_22764 && this.method_25370() && this.field_2094;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.method_20316()) return false;
        boolean shift = (modifiers & 1) != 0;
        boolean ctrl = (modifiers & 2) != 0;
        // Ctrl+A is the only Ctrl shortcut here. The game also handles copy, paste and cut on
        // Ctrl+C, Ctrl+V and Ctrl+X, and word jumps on Ctrl+Left and Ctrl+Right.
        if (ctrl && keyCode == 65) { // Ctrl+A
            this.method_1872(false);
            this.method_1884(0);
            return true;
        }
        switch (keyCode) {
            case 259: this.erase(-1); return true;          // Backspace
            case 261: this.erase(1); return true;           // Delete
            case 262:                                        // Right
                if (shift) this.method_1875(this.field_2102 + 1); else this.method_1883(this.field_2102 + 1);
                return true;
            case 263:                                        // Left
                if (shift) this.method_1875(this.field_2102 - 1); else this.method_1883(this.field_2102 - 1);
                return true;
            case 268: this.method_1870(shift); return true;  // Home
            case 269: this.method_1872(shift); return true;  // End
            default: return false;
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.method_20316()) return false;
        if (chr != '\u00a7' && chr >= ' ' && chr != 127) {
            this.method_1867(Character.toString(chr));
            return true;
        }
        return false;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Maps the click to a character from the start of the text, because this stub keeps no
        // horizontal scroll offset as the game does.
        int i = (int) Math.floor(mouseX) - this.method_46426() - (this.field_2096 ? 4 : 0);
        String visible = this.field_2105.method_27523(this.field_2092, this.method_1859());
        this.method_1883(this.field_2105.method_27523(visible, i).length());
    }

    public int method_1859() {
        return this.field_2096 ? this.method_25368() - 8 : this.method_25368();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) return;
        int x = this.method_46426(), y = this.method_46427(), w = this.method_25368(), h = this.method_25364();
        if (this.field_2096) {
            context.method_25294(x, y, x + w, y + h, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF000000);
        }
        int color = this.field_2094 ? this.field_2100 : this.field_2098;
        int tx = this.field_2096 ? x + 4 : x;
        int ty = this.field_2096 ? y + (h - 8) / 2 : y;
        // Text is always shown from its first character and trimmed to the inner width, without
        // the game's scrolling. The cursor is drawn steadily, without the game's blink.
        String shown = this.field_2105.method_27523(this.field_2092, this.method_1859());
        if (this.field_2092.isEmpty() && this.field_41859 != null && !this.method_25370()) {
            context.method_51439(this.field_2105, this.field_41859, tx, ty, 0xFF707070, true);
        } else {
            context.method_51433(this.field_2105, shown, tx, ty, 0xFF000000 | color, true);
        }
        if (this.method_20316()) {
            int c = Math.min(this.field_2102, shown.length());
            int cx = tx + this.field_2105.method_1727(shown.substring(0, c));
            if (c < this.field_2092.length()) {
                context.method_25294(cx, ty - 1, cx + 1, ty + 1 + 9, 0xFFD0D0D0);
            } else {
                context.method_51433(this.field_2105, "_", cx, ty, 0xFF000000 | color, true);
            }
            if (this.field_2101 != this.field_2102) {
                int s = Math.min(this.field_2101, shown.length());
                int sx = tx + this.field_2105.method_1727(shown.substring(0, s));
                context.method_25294(Math.min(cx, sx), ty - 1, Math.max(cx, sx), ty + 9, 0x800000FF);
            }
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
