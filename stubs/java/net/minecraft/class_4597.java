// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumerProvider (intermediary class_4597): hands out vertex consumers per render layer; 3D draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);


    /** VertexConsumerProvider.Immediate: records which layers were asked for until draw(). */
    class class_4598 implements class_4597 {
        private final List<class_1921> pending = new ArrayList<>();
        private int drawn;

        public class_4598() {}

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Each call is recorded; one layer asked twice counts twice.
            this.pending.add(layer);
            return class_4588.DISCARD;
        }

        public void method_22993() {
            this.drawn += this.pending.size();
            this.pending.clear();
        }

        /** Host helper: how many layer buffers were flushed so far. */
        public int drawnLayers() { return this.drawn; }
    }
}
