// Stand-in for Fabric API (fabric-rendering-v1) net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext: what a world render callback receives.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    class_4587 matrixStack();

    class_4184 camera();

    class_4597 consumers();
}
