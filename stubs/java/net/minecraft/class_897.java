// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRenderer (intermediary class_897): the game's generic methods; render runs the label check, 3D draws nothing.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;
    protected float field_4673;

    protected class_897(class_5617.class_5618 ctx) {
        this.field_4676 = ctx.method_32166();
    }

    public abstract class_2960 method_3931(T entity);

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (this.method_3921(entity)) {
            this.method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light, tickDelta);
        }
    }

    protected boolean method_3921(T entity) {
        // Unlike the game, which also labels a custom-named entity the dispatcher targets, this
        // stub checks only method_5733.
        return entity.method_5733();
    }

    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, float tickDelta) {
        double d = this.field_4676.method_23168(entity);
        if (d > 4096.0) return;
        // the game draws the name tag as a 3D billboard here; 3D draws nothing
        matrices.method_22903();
        matrices.method_22909();
    }

    protected float method_55831(T entity) {
        return this.field_4673;
    }
}
