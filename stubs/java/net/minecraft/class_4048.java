// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityDimensions (intermediary class_4048): width/height/eye height of an entity.
package net.minecraft;

/**
 * Carries no entity attachment points, unlike the game's record.
 */
public record class_4048(float width, float height, float eyeHeight, boolean fixed) {
    /** changing */
    public static class_4048 method_18384(float width, float height) {
        return new class_4048(width, height, height * 0.85f, false);
    }

    /** fixed */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, height * 0.85f, true);
    }

    /** getBoxAt */
    public class_238 method_30231(double x, double y, double z) {
        double half = width / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + height, z + half);
    }
}
