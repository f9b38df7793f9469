// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.BufferBuilderStorage (intermediary class_4599): the shared entity vertex-consumer provider.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 field_20958 = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() { return this.field_20958; }
}
