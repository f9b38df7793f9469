// Stand-in for com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.21.1): render state kept as plain values (shader colour, blend, depth); DrawContext tints with the shader colour.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static boolean blend;
    private static boolean depthTest;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static boolean isBlendEnabled() { return blend; }
    /**
     * Empty here; Minecraft sets source-alpha, one-minus-source-alpha blending.
     */
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor; }

    /**
     * Empty here; Minecraft stores both light directions for shaders.
     */
    public static void setShaderLights(org.joml.Vector3f light0, org.joml.Vector3f light1) {}
}
