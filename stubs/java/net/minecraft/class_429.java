// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.option.OptionsScreen (intermediary class_429): plain options screen (GUI scale and Done).
package net.minecraft;

public class class_429 extends class_437 {
    private final class_437 field_21335;
    private final class_315 field_21336;

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43470("Options"));
        this.field_21335 = parent;
        this.field_21336 = options;
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2 - 155;
        this.method_37063(class_4185.method_46430(guiScaleText(), b -> {
            // Wraps after 4 (Auto, then 1 to 4) whatever the window size, whereas the game limits
            // the GUI scale by the window's size.
            int next = (this.field_21336.method_42474().method_41753() + 1) % 5;
            this.field_21336.method_42474().method_41748(next);
            this.field_22787.method_15993();
        }).method_46434(x, this.field_22790 / 6 + 24, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 / 6 + 168, 200, 20).method_46431());
    }

    private class_2561 guiScaleText() {
        int v = this.field_21336.method_42474().method_41753();
        return class_2561.method_43470("GUI Scale: " + (v == 0 ? "Auto" : String.valueOf(v)));
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.field_21335);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFFFF);
    }
}
