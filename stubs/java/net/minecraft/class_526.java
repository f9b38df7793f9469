// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.world.SelectWorldScreen (intermediary class_526): plain world list (this build has one local world, joined through the host).
package net.minecraft;

public class class_526 extends class_437 {
    protected final class_437 field_3221;

    public class_526(class_437 parent) {
        super(class_2561.method_43470("Select World"));
        this.field_3221 = parent;
    }

    @Override
    protected void method_25426() {
        // The game starts the chosen save itself; this button instead opens a connection to
        // localhost through the same call as the title screen's Multiplayer button.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Play Selected World"),
                b -> class_412.method_36877(this, this.field_22787, class_639.method_2950("localhost"),
                        new class_642("world", "localhost", class_642.class_8678.field_45609), false, null))
                .method_46434(this.field_22789 / 2 - 154, this.field_22790 - 52, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 4, this.field_22790 - 52, 150, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.field_3221);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);
        context.method_51433(this.field_22793, "world", this.field_22789 / 2 - 100, 40, 0xFFFFFFFF, true);
    }
}
