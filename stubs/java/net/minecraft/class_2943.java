// Stand-in for Minecraft 1.21.1 net.minecraft.entity.data.TrackedDataHandlerRegistry (intermediary class_2943): the
// value handlers the entities use, with their registry ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2943 {
    private static final List<class_2941<?>> DATA_HANDLERS = new ArrayList<>();

    /** BYTE */
    public static final class_2941<Byte> field_13319 = register(class_2941.immutable());
    /** INTEGER */
    public static final class_2941<Integer> field_13327 = register(class_2941.immutable());
    /** FLOAT */
    public static final class_2941<Float> field_13320 = register(class_2941.immutable());
    /** STRING */
    public static final class_2941<String> field_13326 = register(class_2941.immutable());
    /** BOOLEAN */
    public static final class_2941<Boolean> field_13323 = register(class_2941.immutable());

    private static <T> class_2941<T> register(class_2941<T> handler) {
        DATA_HANDLERS.add(handler);
        return handler;
    }

    /** register */
    public static void method_12720(class_2941<?> handler) {
        DATA_HANDLERS.add(handler);
    }

    /** get(id) */
    public static class_2941<?> method_12719(int id) {
        return id >= 0 && id < DATA_HANDLERS.size() ? DATA_HANDLERS.get(id) : null;
    }

    /** getId(handler) */
    public static int method_12721(class_2941<?> handler) {
        return DATA_HANDLERS.indexOf(handler);
    }
}
