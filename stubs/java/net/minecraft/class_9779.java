// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderTickCounter (intermediary class_9779): partial-tick values handed to render code.
package net.minecraft;

public interface class_9779 {
    float method_60636();

    float method_60637(boolean ignoreFreeze);

    float method_60638(boolean ignoreFreeze);

    /** Plain fixed counter: frames are painted on demand, between ticks, so the partial tick is constant. */
    final class Fixed implements class_9779 {
        private final float value;

        public Fixed(float value) { this.value = value; }

        @Override public float method_60636() { return this.value; }
        @Override public float method_60637(boolean ignoreFreeze) { return this.value; }
        @Override public float method_60638(boolean ignoreFreeze) { return this.value; }
    }
}
