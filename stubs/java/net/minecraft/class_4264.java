// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.PressableWidget (intermediary class_4264): click or Enter/Space presses it; draws a plain button.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.field_22763 || !this.field_22764) return false;
        // A key press calls onPress without the click sound that the game plays first.
        if (this.method_25370() && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            this.method_25306();
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426(), y = this.method_46427(), w = this.method_25368(), h = this.method_25364();
        int a = ((int) (this.field_22765 * 255.0F) & 0xFF) << 24;
        int border = !this.field_22763 ? 0x202020 : (this.method_49606() || this.method_25370()) ? 0xFFFFFF : 0x000000;
        int face = !this.field_22763 ? 0x2C2C2C : this.method_49606() ? 0x7A7A9A : 0x6F6F6F;
        // Flat filled rectangles stand in for the game's textured button sprites.
        context.method_25294(x, y, x + w, y + h, a | border);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, a | face);
        int color = this.field_22763 ? 0xFFFFFF : 0xA0A0A0;
        class_327 tr = class_310.method_1551().field_1772;
        context.method_27534(tr, this.method_25369(), x + w / 2, y + (h - 8) / 2, a | color);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
