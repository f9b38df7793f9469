// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.Camera (intermediary class_4184): holds the camera position; host hook place(pos).
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;

    /** getPos(). */
    public final class_243 method_19326() {
        return this.pos;
    }

    /** Host hook: puts the camera at a position (the game does it in Camera.update). */
    public void place(class_243 pos) {
        this.pos = pos;
    }
}
