// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumer (intermediary class_4588): accepts vertices and discards them (3D draws nothing).
package net.minecraft;

public interface class_4588 {
    /** The consumer every layer hands out here: takes everything, keeps nothing. */
    class_4588 DISCARD = new class_4588() {};

    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {}
}
