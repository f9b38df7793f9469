// Stand-in for Minecraft 1.21.1 net.minecraft.entity.LimbAnimator (intermediary class_8080): limb swing speed and position, interpolated like the game.
package net.minecraft;

public class class_8080 {
    private float field_42105;
    private float field_42106;
    private float field_42107;

    public void method_48567(float speed) {
        this.field_42106 = speed;
    }

    public void method_48568(float speed, float multiplier) {
        this.field_42105 = this.field_42106;
        this.field_42106 += (speed - this.field_42106) * multiplier;
        this.field_42107 += this.field_42106;
    }

    public float method_48570(float tickDelta) {
        return this.field_42105 + (this.field_42106 - this.field_42105) * tickDelta;
    }

    public float method_48572(float tickDelta) {
        return this.field_42107 - this.field_42106 * (1.0F - tickDelta);
    }
}
