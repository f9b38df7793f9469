// Stand-in for Fabric API (fabric-rendering-v1) net.fabricmc.fabric.impl.client.rendering.WorldRenderContextImpl: the per-frame context; host hook fire(client) builds it and fires WorldRenderEvents.
package net.fabricmc.fabric.impl.client.rendering;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class WorldRenderContextImpl implements WorldRenderContext {
    private final class_4587 matrixStack;
    private final class_4184 camera;
    private final class_4597 consumers;

    public WorldRenderContextImpl(class_4587 matrixStack, class_4184 camera, class_4597 consumers) {
        this.matrixStack = matrixStack;
        this.camera = camera;
        this.consumers = consumers;
    }

    @Override public class_4587 matrixStack() { return matrixStack; }
    @Override public class_4184 camera() { return camera; }
    @Override public class_4597 consumers() { return consumers; }

    /** Host hook: one world frame (camera at the player's eyes), after the entities: fire the event, then flush the buffers. */
    public static void fire(class_310 client) {
        if (client.field_1687 == null) return;
        class_4184 camera = new class_4184();
        if (client.field_1724 != null) {
            class_243 feet = client.field_1724.method_19538();
            camera.place(feet.method_1031(0.0, client.field_1724.method_5751(), 0.0));
        }
        class_4597.class_4598 consumers = client.method_22940().method_23000();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContextImpl(new class_4587(), camera, consumers));
        consumers.method_22993();
    }
}
