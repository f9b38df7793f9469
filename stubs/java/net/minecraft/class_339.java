// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.ClickableWidget (intermediary class_339): bounds, hover, click hit-testing like the game.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    protected int field_22758;
    protected int field_22759;
    private int x;
    private int y;
    private class_2561 message;
    protected boolean field_22762;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected float field_22765 = 1.0F;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!this.field_22764) return;
        this.field_22762 = mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
        this.method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    /**
     * Adds no narration here, whereas the game's widget adds its message as the title and usage
     * hints when focused or hovered.
     */
    protected void method_37021(class_6382 builder) {
    }

    public void method_25348(double mouseX, double mouseY) {}
    public void method_25357(double mouseX, double mouseY) {}
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {}

    protected boolean method_25351(int button) { return button == 0; }

    protected boolean method_25361(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A valid click calls onClick without playing the button click sound that the game plays
        // first.
        if (this.field_22763 && this.field_22764 && this.method_25351(button) && this.method_25361(mouseX, mouseY)) {
            this.method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.method_25351(button)) {
            this.method_25357(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.method_25351(button)) {
            this.method_25349(mouseX, mouseY, deltaX, deltaY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return this.field_22763 && this.field_22764 && mouseX >= this.x && mouseY >= this.y
                && mouseX < this.x + this.field_22758 && mouseY < this.y + this.field_22759;
    }

    public boolean method_49606() { return this.field_22762; }

    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return this.message; }
    public void method_25350(float alpha) { this.field_22765 = alpha; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return this.focused; }

    @Override public int method_25368() { return this.field_22758; }
    @Override public int method_25364() { return this.field_22759; }
    @Override public int method_46426() { return this.x; }
    @Override public int method_46427() { return this.y; }
    @Override public void method_46421(int x) { this.x = x; }
    @Override public void method_46419(int y) { this.y = y; }
}
