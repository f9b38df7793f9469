// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.TitleScreen (intermediary class_442): the vanilla title screen, plain (title and buttons).
package net.minecraft;

public class class_442 extends class_437 {
    private final boolean field_18222;

    public class_442() {
        this(false);
    }

    public class_442(boolean doBackgroundFade) {
        super(class_2561.method_43471("narrator.screen.title"));
        // The flag is stored but read nowhere here, while the game's title screen uses it to fade
        // in its background and widgets.
        this.field_18222 = doBackgroundFade;
    }

    @Override
    protected void method_25426() {
        int y = this.field_22790 / 4 + 48;
        int x = this.field_22789 / 2 - 100;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"),
                b -> this.field_22787.method_1507(new class_526(this))).method_46434(x, y, 200, 20).method_46431());
        // The game's Multiplayer button opens the server list; this one connects straight to
        // localhost.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Multiplayer"),
                b -> class_412.method_36877(this, this.field_22787, class_639.method_2950("localhost"),
                        new class_642("Minecraft Server", "localhost", class_642.class_8678.field_45611), false, null))
                .method_46434(x, y + 24, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Options..."),
                b -> this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690))).method_46434(x, y + 72 + 12, 98, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"),
                b -> this.field_22787.method_1592()).method_46434(x + 102, y + 72 + 12, 98, 20).method_46431());
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public boolean method_25422() { return false; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(this.field_22789 / 2.0F, 30.0F, 0.0F);
        context.method_51448().method_22905(4.0F, 4.0F, 1.0F);
        context.method_27534(this.field_22793, class_2561.method_43470("MINECRAFT"), 0, 0, 0xFFFFFFFF);
        context.method_51448().method_22909();
        context.method_51433(this.field_22793, "Minecraft 1.21.1", 2, this.field_22790 - 10, 0xFFFFFFFF, true);
    }
}
