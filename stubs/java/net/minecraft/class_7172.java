// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.SimpleOption (intermediary class_7172): a named option value with a change callback.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Stores one value; setting an unequal non-null value replaces it and then runs the change
 * callback.
 */
public final class class_7172<T> {
    private final String key;
    private final Consumer<T> changeCallback;
    private T value;

    public class_7172(String key, T defaultValue, Consumer<T> changeCallback) {
        this.key = key;
        this.value = defaultValue;
        this.changeCallback = changeCallback;
    }

    public T method_41753() { return this.value; }

    public void method_41748(T value) {
        if (value == null || value.equals(this.value)) {
            this.value = value == null ? this.value : value;
            return;
        }
        this.value = value;
        if (this.changeCallback != null) this.changeCallback.accept(value);
    }

    @Override
    public String toString() { return this.key + "=" + this.value; }
}
