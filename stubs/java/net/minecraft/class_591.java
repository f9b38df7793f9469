// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.model.PlayerEntityModel (intermediary class_591): biped plus sleeves, pants and jacket; wide or slim arms.
package net.minecraft;

import java.util.List;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484;
    public final class_630 field_3486;
    public final class_630 field_3482;
    public final class_630 field_3479;
    public final class_630 field_3483;
    private final boolean field_3480;

    public class_591(class_630 root, boolean thinArms) {
        super(root, class_1921::method_23580);
        this.field_3480 = thinArms;
        this.field_3484 = root.method_32086("left_sleeve");
        this.field_3486 = root.method_32086("right_sleeve");
        this.field_3482 = root.method_32086("left_pants");
        this.field_3479 = root.method_32086("right_pants");
        this.field_3483 = root.method_32086("jacket");
    }

    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        // No ear or cloak parts are added, unlike the game's player model data, so asking the
        // built tree for them by name throws.
        class_5609 data = class_572.method_32011(dilation, 0.0F);
        class_5609.Part root = data.root();
        class_5605 outer = dilation.method_32094(0.25F);
        int arm = slim ? 3 : 4;
        root.child("left_arm", 5, slim ? 2.5F : 2, 0).box(-1, -2, -2, arm, 12, 4, dilation);
        root.child("right_arm", -5, slim ? 2.5F : 2, 0).box(slim ? -2 : -3, -2, -2, arm, 12, 4, dilation);
        root.child("left_sleeve", 5, slim ? 2.5F : 2, 0).box(-1, -2, -2, arm, 12, 4, outer);
        root.child("right_sleeve", -5, slim ? 2.5F : 2, 0).box(slim ? -2 : -3, -2, -2, arm, 12, 4, outer);
        root.child("left_leg", 1.9F, 12, 0).box(-2, 0, -2, 4, 12, 4, dilation);
        root.child("left_pants", 1.9F, 12, 0).box(-2, 0, -2, 4, 12, 4, outer);
        root.child("right_pants", -1.9F, 12, 0).box(-2, 0, -2, 4, 12, 4, outer);
        root.child("jacket", 0, 0, 0).box(-4, 0, -2, 8, 12, 4, outer);
        return data;
    }

    @Override
    protected Iterable<class_630> method_22948() {
        return List.of(this.field_3391, this.field_3401, this.field_27433, this.field_3392, this.field_3397, this.field_3394,
                this.field_3482, this.field_3479, this.field_3484, this.field_3486, this.field_3483);
    }

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_2819(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        this.field_3482.method_17138(this.field_3397);
        this.field_3479.method_17138(this.field_3392);
        this.field_3484.method_17138(this.field_27433);
        this.field_3486.method_17138(this.field_3401);
        this.field_3483.method_17138(this.field_3391);
    }
}
