// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.GameMenuScreen (intermediary class_433): the vanilla Escape menu, plain (Back to Game, Options, Disconnect).
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean field_19319;

    public class_433(boolean showMenu) {
        super(showMenu ? class_2561.method_43470("Game Menu") : class_2561.method_43470("Game Paused"));
        this.field_19319 = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!this.field_19319) return;
        // Three buttons only. The game's menu also offers Advancements, Statistics and Open to
        // LAN, among others.
        int x = this.field_22789 / 2 - 102;
        int y = this.field_22790 / 4 + 8;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"),
                b -> this.field_22787.method_1507(null)).method_46434(x, y, 204, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Options..."),
                b -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690))).method_46434(x, y + 24, 204, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Disconnect"),
                b -> this.field_22787.method_56134(new class_442())).method_46434(x, y + 48, 204, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (this.field_19319) {
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 40, 0xFFFFFFFF);
        }
    }
}
