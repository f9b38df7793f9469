// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.ModelData (intermediary class_5609): a tree of named parts (pivot, rotation, boxes) that TexturedModelData turns into ModelParts.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5609 {
    /** One part: pivot (pixels), rotation (radians), boxes as {x, y, z, sizeX, sizeY, sizeZ, dilation}, and children. */
    public static final class Part {
        final float pivotX, pivotY, pivotZ, pitch, yaw, roll;
        final List<float[]> boxes = new ArrayList<>();
        final Map<String, Part> children = new LinkedHashMap<>();

        Part(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
            this.pivotX = pivotX; this.pivotY = pivotY; this.pivotZ = pivotZ;
            this.pitch = pitch; this.yaw = yaw; this.roll = roll;
        }

        public Part box(float x, float y, float z, float sx, float sy, float sz, class_5605 dilation) {
            this.boxes.add(new float[]{x, y, z, sx, sy, sz, dilation.radiusX, dilation.radiusY, dilation.radiusZ});
            return this;
        }

        public Part child(String name, float pivotX, float pivotY, float pivotZ) {
            Part p = new Part(pivotX, pivotY, pivotZ, 0, 0, 0);
            // Replacing a named child drops its children here; the game's addChild copies the old
            // child's children onto the new one.
            this.children.put(name, p);
            return p;
        }

        public Part child(String name) { return this.children.get(name); }

        class_630 build(int textureWidth, int textureHeight) {
            List<class_630.class_628> cuboids = new ArrayList<>();
            for (float[] b : this.boxes) {
                cuboids.add(new class_630.class_628(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8]));
            }
            Map<String, class_630> kids = new LinkedHashMap<>();
            this.children.forEach((name, part) -> kids.put(name, part.build(textureWidth, textureHeight)));
            class_630 part = new class_630(cuboids, kids);
            part.field_3657 = this.pivotX;
            part.field_3656 = this.pivotY;
            part.field_3655 = this.pivotZ;
            part.field_3654 = this.pitch;
            part.field_3675 = this.yaw;
            part.field_3674 = this.roll;
            return part;
        }
    }

    private final Part root = new Part(0, 0, 0, 0, 0, 0);

    public class_5609() {}

    /** Host helper: the root part (the game's getRoot() returns ModelPartData). */
    public Part root() { return this.root; }
}
