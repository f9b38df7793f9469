// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.KeyBinding (intermediary class_304): a named key with a pressed state.
package net.minecraft;

public class class_304 {
    private final int code;
    private boolean pressed;

    public class_304(String translationKey, int code, String category) {
        this.code = code;
    }

    public boolean method_1434() { return this.pressed; }
    public int code() { return this.code; }
}
