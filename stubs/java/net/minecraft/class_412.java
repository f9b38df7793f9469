// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.multiplayer.ConnectScreen (intermediary class_412): "connecting" screen; connect() joins the one local server through the host, whatever the address (no network).
package net.minecraft;

public class class_412 extends class_437 {
    private final class_437 field_2412;
    private class_2561 field_2413 = class_2561.method_43470("Connecting to the server...");

    private class_412(class_437 parent) {
        super(class_2561.method_43470("Connecting"));
        this.field_2412 = parent;
    }

    public static void method_36877(class_437 screen, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookieStorage) {
        class_412 connectScreen = new class_412(screen);
        client.method_56134(connectScreen);
        host.Launcher.connectLocal();
    }

    @Override
    public boolean method_25422() { return false; }

    @Override
    protected void method_25426() {
        // Cancel only returns to the parent screen, whereas the game's Cancel also aborts the
        // connection attempt. The status text never changes here.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> this.field_22787.method_1507(this.field_2412))
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 / 4 + 120 + 12, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_2413, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFFFF);
    }
}
