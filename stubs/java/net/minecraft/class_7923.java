// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registries (intermediary class_7923): the item and entity type
// registries, filled with the vanilla entries these stand-ins know (and then with what mods register).
package net.minecraft;

public class class_7923 {
    /** ENTITY_TYPE (default "pig") */
    public static final class_7922<class_1299<?>> field_41177 =
            new class_2348<>("pig", class_5321.method_29180(class_2960.method_60656("entity_type")));
    /** ITEM (default "air") */
    public static final class_7922<class_1792> field_41178 =
            new class_2348<>("air", class_5321.method_29180(class_2960.method_60656("item")));

    static {
        // like the game's Bootstrap: the vanilla content is in the registries before anyone reads them
        class_1299.bootstrap();
        class_1802.bootstrap();
    }
}
