// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.InGameHud (intermediary class_329): plain HUD (crosshair) and the boss bar HUD, drawn each frame in a world.
package net.minecraft;

public class class_329 {
    private final class_310 field_2035;
    private final class_337 field_2030;

    public class_329(class_310 client) {
        this.field_2035 = client;
        this.field_2030 = new class_337(client);
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        if (this.field_2035.field_1690.field_1842) return;
        int w = context.method_51421();
        int h = context.method_51443();
        if (this.field_2035.field_1755 == null) {
            context.method_25294(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
            context.method_25294(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
        }
        this.field_2030.method_1796(context);
    }

    public class_337 method_1740() { return this.field_2030; }
}
