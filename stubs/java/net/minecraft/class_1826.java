// Stand-in for Minecraft 1.21.1 net.minecraft.item.SpawnEggItem (intermediary class_1826): the egg of an entity type.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1826 extends class_1792 {
    private static final Map<class_1299<?>, class_1826> SPAWN_EGGS = new IdentityHashMap<>();

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        SPAWN_EGGS.put(type, this);
    }

    /** forEntity */
    @Nullable
    public static class_1826 method_8019(@Nullable class_1299<?> type) {
        // Unlike the game's lookup, this first triggers the lazy spawn egg registration in
        // class_1802.
        class_1802.registerSpawnEggs();
        return SPAWN_EGGS.get(type);
    }
}
