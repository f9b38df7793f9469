// Stand-in for Minecraft 1.21.1 net.minecraft.registry.SimpleDefaultedRegistry (intermediary class_2348): plain working replacement
// (constructor without the DFU Lifecycle / intrusive arguments).
package net.minecraft;

public class class_2348<T> extends class_2370<T> implements class_7922<T> {
    private final class_2960 defaultId;
    private T defaultValue;

    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) {
        super(key);
        this.defaultId = class_2960.method_60654(defaultId);
    }

    @Override
    public class_6880.class_6883<T> add(class_5321<T> key, T value) {
        class_6880.class_6883<T> ref = super.add(key, value);
        if (defaultId.equals(key.method_29177())) defaultValue = value;
        return ref;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id == null ? defaultId : id;
    }

    @Override
    public T method_10223(class_2960 id) {
        T v = super.method_10223(id);
        return v == null ? defaultValue : v;
    }

    @Override
    public int method_10206(T value) {
        int raw = super.method_10206(value);
        return raw == -1 ? super.method_10206(defaultValue) : raw;
    }

    @Override
    public T method_10200(int index) {
        T v = super.method_10200(index);
        return v == null ? defaultValue : v;
    }

    @Override
    public java.util.Optional<T> method_17966(class_2960 id) {
        return java.util.Optional.ofNullable(super.method_10223(id));
    }

    @Override public class_2960 method_10137() { return defaultId; }
}
