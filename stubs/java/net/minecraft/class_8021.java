// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.Widget (intermediary class_8021): position and size.
package net.minecraft;

public interface class_8021 {
    void method_46421(int x);
    void method_46419(int y);
    int method_25368();
    int method_25364();
    int method_46426();
    int method_46427();
}
