// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRendererFactory (intermediary class_5617) and its Context (class_5618).
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    class class_5618 {
        private final class_898 field_27762;

        public class_5618(class_898 renderDispatcher) {
            this.field_27762 = renderDispatcher;
        }

        public class_898 method_32166() { return this.field_27762; }

        /** getPart: builds the layer's model parts (player layers are known here). */
        public class_630 method_32167(class_5601 layer) {
            // Only two layers can be built here; the game looks any layer up in its loaded models.
            if (layer.equals(class_5602.field_27577)) {
                return class_5607.method_32110(class_591.method_32028(class_5605.field_27715, false), 64, 64).method_32109();
            }
            if (layer.equals(class_5602.field_27581)) {
                return class_5607.method_32110(class_591.method_32028(class_5605.field_27715, true), 64, 64).method_32109();
            }
            throw new IllegalArgumentException("No model for layer " + layer);
        }
    }
}
