// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.LivingEntityRenderer (intermediary class_922): poses the model from the entity (limbs, head) and renders it into the layer's consumer (draws nothing).
package net.minecraft;

/**
 * Poses the model from limbs and head and draws it into its texture's layer, with no body
 * rotation, feature layers or hurt overlay, unlike the game.
 */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> {
    protected M field_4737;

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    public M method_4038() { return this.field_4737; }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        this.method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        this.field_4737.field_3447 = entity.method_6055(tickDelta);
        float bodyYaw = entity.field_6283;
        float headYaw = entity.field_6241;
        float animationProgress = entity.field_6012 + tickDelta;
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        float limbSpeed = Math.min(1.0F, entity.field_42108.method_48570(tickDelta));
        float limbPos = entity.field_42108.method_48572(tickDelta);
        this.field_4737.method_2816(entity, limbPos, limbSpeed, tickDelta);
        this.field_4737.method_2819(entity, limbPos, limbSpeed, animationProgress, headYaw - bodyYaw, entity.method_36455());
        class_2960 texture = this.method_3931(entity);
        class_1921 layer = texture == null ? null : this.field_4737.method_23500(texture);
        if (layer != null) {
            class_4588 vertices = vertexConsumers.getBuffer(layer);
            this.field_4737.method_2828(matrices, vertices, light, class_4608.field_21444, -1);
        }
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    protected boolean method_3921(T entity) {
        return this.method_4055(entity);
    }

    protected boolean method_4055(T entity) {
        double d = this.field_4676.method_23168(entity);
        // Unlike the game, sneaking entities keep the 64-block limit and no team or visibility
        // checks apply.
        if (d >= 64.0 * 64.0) return false;
        class_310 client = class_310.method_1551();
        return client != null && !client.field_1690.field_1842 && entity != client.field_1724;
    }

    @Override
    protected float method_55831(T entity) {
        return this.method_55832(entity);
    }

    protected float method_55832(T entity) {
        return super.method_55831(entity);
    }
}
