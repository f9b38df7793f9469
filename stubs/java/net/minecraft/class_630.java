// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.ModelPart (intermediary class_630): pivot/rotation/scale, cuboids and named children; render() walks the tree through the matrix stack and draws nothing.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import org.joml.Quaternionf;

public final class class_630 {
    public float field_3657;
    public float field_3656;
    public float field_3655;
    public float field_3654;
    public float field_3675;
    public float field_3674;
    public float field_37938 = 1.0F;
    public float field_37939 = 1.0F;
    public float field_37940 = 1.0F;
    public boolean field_3665 = true;
    private final List<class_628> field_3663;
    private final Map<String, class_630> field_3661;

    public class_630(List<class_628> cuboids, Map<String, class_630> children) {
        this.field_3663 = cuboids;
        this.field_3661 = children;
    }

    public class_630 method_32086(String name) {
        class_630 part = this.field_3661.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void method_17138(class_630 part) {
        this.field_37938 = part.field_37938;
        this.field_37939 = part.field_37939;
        this.field_37940 = part.field_37940;
        this.field_3654 = part.field_3654;
        this.field_3675 = part.field_3675;
        this.field_3674 = part.field_3674;
        this.field_3657 = part.field_3657;
        this.field_3656 = part.field_3656;
        this.field_3655 = part.field_3655;
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (!this.field_3665) return;
        // The game also has a hidden flag that skips only a part's own boxes while its children
        // still render; no such flag exists here.
        if (this.field_3663.isEmpty() && this.field_3661.isEmpty()) return;
        matrices.method_22903();
        this.method_22703(matrices);
        // cuboids would be emitted here; 3D draws nothing
        for (class_630 child : this.field_3661.values()) {
            child.method_22699(matrices, vertices, light, overlay, color);
        }
        matrices.method_22909();
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_46416(this.field_3657 / 16.0F, this.field_3656 / 16.0F, this.field_3655 / 16.0F);
        if (this.field_3654 != 0.0F || this.field_3675 != 0.0F || this.field_3674 != 0.0F) {
            matrices.method_22907(new Quaternionf().rotationZYX(this.field_3674, this.field_3675, this.field_3654));
        }
        if (this.field_37938 != 1.0F || this.field_37939 != 1.0F || this.field_37940 != 1.0F) {
            matrices.method_22905(this.field_37938, this.field_37939, this.field_37940);
        }
    }

    /** Host helper: visits this part and all descendants. */
    public void forEachPart(Consumer<class_630> visitor) {
        visitor.accept(this);
        for (class_630 child : this.field_3661.values()) child.forEachPart(visitor);
    }

    /** ModelPart.Cuboid: an axis-aligned box in pixels. */
    public static class class_628 {
        public final float field_3645;
        public final float field_3644;
        public final float field_3643;
        public final float field_3648;
        public final float field_3647;
        public final float field_3646;

        public class_628(float x, float y, float z, float sizeX, float sizeY, float sizeZ, float extraX, float extraY, float extraZ) {
            // The game keeps these bounds at the undilated box corners and applies the extra sizes
            // only to the vertices; here they are folded in, so a box at -4 of size 8 with extra
            // 0.5 spans -4.5 to 4.5.
            this.field_3645 = x - extraX;
            this.field_3644 = y - extraY;
            this.field_3643 = z - extraZ;
            this.field_3648 = x + sizeX + extraX;
            this.field_3647 = y + sizeY + extraY;
            this.field_3646 = z + sizeZ + extraZ;
        }
    }
}
