// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRenderDispatcher (intermediary class_898): renderers by entity type (from the registered factories), camera distance; 3D draws nothing.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_898 {
    private final class_310 client;
    private final Map<class_1299<?>, class_897<?>> field_4696 = new HashMap<>();
    private final class_897<class_1297> fallback;
    public class_1297 field_4678;
    private boolean field_4681 = true;

    public class_898(class_310 client) {
        this.client = client;
        this.fallback = new class_897<>(new class_5617.class_5618(this)) {
            @Override
            public class_2960 method_3931(class_1297 entity) {
                return class_2960.method_60656("textures/misc/unknown_pack.png");
            }
        };
    }

    /** getRenderer: built once per type from the EntityRendererRegistry factories; other types get a renderer that runs through. */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        class_1299<?> type = entity.method_5864();
        class_897<?> renderer = this.field_4696.get(type);
        if (renderer == null) {
            class_5617<?> factory = EntityRendererRegistry.factories().get(type);
            if (factory == null) return this.fallback;
            renderer = factory.create(new class_5617.class_5618(this));
            this.field_4696.put(type, renderer);
        }
        return (class_897<? super T>) renderer;
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = this.method_3953(entity);
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /** getSquaredDistanceToCamera: the camera is the local player (0 when nobody is in the world). */
    public double method_23168(class_1297 entity) {
        class_1297 camera = this.client.field_1724;
        return camera == null ? 0.0 : camera.method_5858(entity);
    }

    public void method_3948(boolean renderShadows) { this.field_4681 = renderShadows; }
}
