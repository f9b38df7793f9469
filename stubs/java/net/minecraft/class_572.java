// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.model.BipedEntityModel (intermediary class_572): head/body/arms/legs parts, the game's walk swing in setAngles; render walks the parts (draws nothing).
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;

    public class_572(class_630 root) {
        this(root, class_1921::method_23578);
    }

    public class_572(class_630 root, Function<class_2960, class_1921> renderLayerFactory) {
        super(renderLayerFactory);
        this.field_3398 = root.method_32086("head");
        this.field_3394 = root.method_32086("hat");
        this.field_3391 = root.method_32086("body");
        this.field_3401 = root.method_32086("right_arm");
        this.field_27433 = root.method_32086("left_arm");
        this.field_3392 = root.method_32086("right_leg");
        this.field_3397 = root.method_32086("left_leg");
    }

    /** getModelData(Dilation, pivotOffsetY): the biped part tree. */
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 data = new class_5609();
        class_5609.Part root = data.root();
        root.child("head", 0, pivotOffsetY, 0).box(-4, -8, -4, 8, 8, 8, dilation);
        root.child("hat", 0, pivotOffsetY, 0).box(-4, -8, -4, 8, 8, 8, dilation.method_32094(0.5F));
        root.child("body", 0, pivotOffsetY, 0).box(-4, 0, -2, 8, 12, 4, dilation);
        root.child("right_arm", -5, 2 + pivotOffsetY, 0).box(-3, -2, -2, 4, 12, 4, dilation);
        root.child("left_arm", 5, 2 + pivotOffsetY, 0).box(-1, -2, -2, 4, 12, 4, dilation);
        root.child("right_leg", -1.9F, 12 + pivotOffsetY, 0).box(-2, 0, -2, 4, 12, 4, dilation);
        root.child("left_leg", 1.9F, 12 + pivotOffsetY, 0).box(-2, 0, -2, 4, 12, 4, dilation);
        return data;
    }

    protected Iterable<class_630> method_22946() {
        return List.of(this.field_3398);
    }

    protected Iterable<class_630> method_22948() {
        return List.of(this.field_3391, this.field_3401, this.field_27433, this.field_3392, this.field_3397, this.field_3394);
    }

    /**
     * animationProgress is ignored and arm roll stays 0, whereas the game adds an idle arm sway
     * from it and also poses arms and body for riding, sneaking, swimming, held items and attacks.
     */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        this.field_3398.field_3675 = headYaw * ((float) Math.PI / 180.0F);
        this.field_3398.field_3654 = headPitch * ((float) Math.PI / 180.0F);
        this.field_3391.field_3675 = 0.0F;
        this.field_3401.field_3654 = (float) Math.cos(limbAngle * 0.6662F + (float) Math.PI) * 2.0F * limbDistance * 0.5F;
        this.field_27433.field_3654 = (float) Math.cos(limbAngle * 0.6662F) * 2.0F * limbDistance * 0.5F;
        this.field_3401.field_3674 = 0.0F;
        this.field_27433.field_3674 = 0.0F;
        this.field_3392.field_3654 = (float) Math.cos(limbAngle * 0.6662F) * 1.4F * limbDistance;
        this.field_3397.field_3654 = (float) Math.cos(limbAngle * 0.6662F + (float) Math.PI) * 1.4F * limbDistance;
        this.field_3392.field_3675 = 0.0F;
        this.field_3397.field_3675 = 0.0F;
        this.field_3394.method_17138(this.field_3398);
    }

    /**
     * The game scales the head and body separately when rendering a baby model; here every part
     * renders the same way.
     */
    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        for (class_630 part : this.method_22946()) part.method_22699(matrices, vertices, light, overlay, color);
        for (class_630 part : this.method_22948()) part.method_22699(matrices, vertices, light, overlay, color);
    }
}
