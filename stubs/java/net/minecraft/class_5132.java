// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.DefaultAttributeContainer (intermediary class_5132): the
// attributes (with base values) an entity type starts with.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> baseValues;

    private class_5132(Map<class_6880<class_1320>, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    /** builder */
    public static class_5133 method_26861() {
        return new class_5133();
    }

    /** getBaseValue */
    public double method_26864(class_6880<class_1320> attribute) {
        Double base = baseValues.get(attribute);
        if (base == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return base;
    }

    /** Host hook: the attributes in this container. */
    public Collection<class_6880<class_1320>> attributes() {
        return baseValues.keySet();
    }

    /** Host hook: a new instance of one attribute with this container's base value. */
    public class_1324 createInstance(class_6880<class_1320> attribute, Consumer<class_1324> updateCallback) {
        class_1324 instance = new class_1324(attribute, updateCallback);
        instance.method_6192(method_26864(attribute));
        return instance;
    }

    /** DefaultAttributeContainer.Builder */
    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> baseValues = new LinkedHashMap<>();

        public class_5133() {
        }

        /** add(attribute): with the attribute's default value */
        public class_5133 method_26867(class_6880<class_1320> attribute) {
            baseValues.put(attribute, attribute.comp_349().method_6169());
            return this;
        }

        /** add(attribute, baseValue) */
        public class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            baseValues.put(attribute, baseValue);
            return this;
        }

        /** build */
        public class_5132 method_26866() {
            return new class_5132(baseValues);
        }
    }
}
