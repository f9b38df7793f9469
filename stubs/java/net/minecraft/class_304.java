// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.KeyBinding (intermediary class_304): a named key with a pressed state.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final int code;
    private final String category;
    private boolean pressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1434() { return this.pressed; }
    public void method_23481(boolean pressed) { this.pressed = pressed; }
    public String method_1431() { return this.translationKey; }
    public String method_1423() { return this.category; }
    public int code() { return this.code; }
}
