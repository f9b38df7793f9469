// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.math.MatrixStack (intermediary class_4587): plain working replacement (JOML maths).
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** translate(double x, double y, double z). */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate(float x, float y, float z). */
    public void method_46416(float x, float y, float z) {
        stack.getLast().field_21327.translate(x, y, z);
    }

    /** scale(x, y, z). */
    public void method_22905(float x, float y, float z) {
        class_4665 e = stack.getLast();
        e.field_21327.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) e.field_21328.scale(-1.0f);
        } else {
            e.field_21328.scale(1.0f / x, 1.0f / y, 1.0f / z);
        }
    }

    /** multiply(quaternion). */
    public void method_22907(Quaternionf q) {
        class_4665 e = stack.getLast();
        e.field_21327.rotate(q);
        e.field_21328.rotate(q);
    }

    /** push(). */
    public void method_22903() {
        class_4665 e = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(e.field_21327), new Matrix3f(e.field_21328)));
    }

    /** pop(). */
    public void method_22909() {
        // The game's pop simply removes the top entry, so an unmatched pop leaves an empty stack;
        // this throws instead and always keeps the base entry, so depth() never drops below 1.
        if (stack.size() <= 1) throw new java.util.NoSuchElementException();
        stack.removeLast();
    }

    /** peek(). */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** Host helper: current depth (1 = only the base entry). */
    public int depth() {
        return stack.size();
    }

    /** MatrixStack.Entry. */
    public static final class class_4665 {
        final Matrix4f field_21327; // positionMatrix
        final Matrix3f field_21328; // normalMatrix

        class_4665(Matrix4f position, Matrix3f normal) {
            this.field_21327 = position;
            this.field_21328 = normal;
        }

        /** getPositionMatrix(). */
        public Matrix4f method_23761() { return field_21327; }

        /** getNormalMatrix(). */
        public Matrix3f method_23762() { return field_21328; }
    }
}
