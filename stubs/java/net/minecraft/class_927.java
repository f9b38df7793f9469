// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.MobEntityRenderer (intermediary class_927): mob label rule and shadow radius.
package net.minecraft;

public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_922<T, M> {
    public class_927(class_5617.class_5618 context, M entityModel, float shadowRadius) {
        super(context, entityModel, shadowRadius);
    }

    @Override
    protected boolean method_4055(T entity) {
        return this.method_4071(entity);
    }

    protected boolean method_4071(T entity) {
        return super.method_4055(entity) && (entity.method_5733() || entity.method_16914() && entity == this.field_4676.field_4678);
    }

    @Override
    protected float method_55832(T entity) {
        return this.method_55833(entity);
    }

    protected float method_55833(T entity) {
        return super.method_55832(entity);
    }
}
