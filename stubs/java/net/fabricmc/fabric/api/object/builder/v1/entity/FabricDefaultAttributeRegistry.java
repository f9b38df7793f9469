// Stand-in for Fabric API net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry: entity type -> default attribute container.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132> CONTAINERS = new HashMap<>();

    private FabricDefaultAttributeRegistry() {}

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        CONTAINERS.put(type, builder.method_26866());
    }

    /** Host hook: the container registered for a type, or null (the game's DefaultAttributeRegistry.get). */
    public static class_5132 get(class_1299<?> type) {
        return CONTAINERS.get(type);
    }
}
