// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.Screen (intermediary class_437): children, init/resize, render, Escape and Tab like the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4068 {
    protected final class_2561 field_22785;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_6379> field_33815 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    protected class_310 field_22787;
    private boolean field_42159;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!this.field_42159) {
            this.method_25426();
        }
        this.field_42159 = true;
    }

    public void method_25410(class_310 client, int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        this.method_41843();
    }

    protected void method_41843() {
        this.method_37067();
        this.method_25395(null);
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25432() {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    @Override
    public List<? extends class_364> method_25396() { return this.field_22786; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : new ArrayList<>(this.field_33816)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws flat translucent fills, whereas the game blurs the view and, with no world loaded,
        // draws the title-screen panorama.
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xD0101010);
        } else {
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF1E2230);
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
        }
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        this.field_33816.add(drawableElement);
        return this.method_25429(drawableElement);
    }

    protected <T extends class_364 & class_6379> T method_25429(T child) {
        this.field_22786.add(child);
        this.field_33815.add(child);
        return child;
    }

    protected void method_37067() {
        this.field_33816.clear();
        this.field_22786.clear();
        this.field_33815.clear();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.method_25422()) {
            this.method_25419();
            return true;
        }
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        // Tab cycles only the screen's own top-level children in list order, whereas the game
        // navigates focus paths through nested elements.
        if (keyCode == 258) { // Tab: focus the next (Shift: previous) focusable child
            List<class_364> focusable = new ArrayList<>();
            for (class_364 e : this.field_22786) {
                if (!(e instanceof class_339 w) || (w.field_22763 && w.field_22764)) focusable.add(e);
            }
            if (focusable.isEmpty()) return false;
            int i = focusable.indexOf(this.method_25399());
            boolean back = (modifiers & 1) != 0;
            int next = i < 0 ? (back ? focusable.size() - 1 : 0) : Math.floorMod(i + (back ? -1 : 1), focusable.size());
            this.method_25395(focusable.get(next));
            return true;
        }
        return false;
    }
}
