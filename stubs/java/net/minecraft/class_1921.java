// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderLayer (intermediary class_1921): a named layer with its texture; 3D draws nothing.
package net.minecraft;

public abstract class class_1921 {
    private final String name;
    private final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    private static class_1921 of(String name, class_2960 texture) {
        return new class_1921(name, texture) {};
    }

    public static class_1921 method_23580(class_2960 texture) { return of("entity_translucent", texture); }
    public static class_1921 method_23578(class_2960 texture) { return of("entity_cutout_no_cull", texture); }
    public static class_1921 method_23594() { return of("lines", null); }

    /** Host helper: the texture this layer samples (null for untextured layers). */
    public class_2960 texture() { return this.texture; }

    @Override
    public String toString() { return this.name + (this.texture == null ? "" : "[" + this.texture + "]"); }
}
