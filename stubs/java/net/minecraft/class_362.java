// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.AbstractParentElement (intermediary class_362): focus and drag state.
package net.minecraft;

public abstract class class_362 implements class_4069 {
    private class_364 focused;
    private boolean dragging;

    @Override public boolean method_25397() { return this.dragging; }
    @Override public void method_25398(boolean dragging) { this.dragging = dragging; }
    @Override public class_364 method_25399() { return this.focused; }

    @Override
    public void method_25395(class_364 focused) {
        if (this.focused == focused) return;
        if (this.focused != null) this.focused.method_25365(false);
        if (focused != null) focused.method_25365(true);
        this.focused = focused;
    }

    @Override public void method_25365(boolean focused) { if (!focused) this.method_25395(null); }
    @Override public boolean method_25370() { return this.focused != null; }
}
