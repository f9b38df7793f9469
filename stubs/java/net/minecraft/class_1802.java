// Stand-in for Minecraft 1.21.1 net.minecraft.item.Items (intermediary class_1802): a handful of vanilla items,
// registered in Registries.ITEM under their ids (air is the registry's default).
package net.minecraft;

/**
 * Only sixteen items plus six spawn eggs are registered here, unlike the game's Items, which
 * registers every vanilla item, spawn eggs included, as soon as the class is initialised.
 */
public class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    /** STONE */
    public static final class_1792 field_20391 = register("stone", new class_1792(new class_1792.class_1793()));
    /** DIAMOND */
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    /** EMERALD */
    public static final class_1792 field_8687 = register("emerald", new class_1792(new class_1792.class_1793()));
    /** IRON_INGOT */
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792(new class_1792.class_1793()));
    /** GOLD_INGOT */
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792(new class_1792.class_1793()));
    /** STICK */
    public static final class_1792 field_8600 = register("stick", new class_1792(new class_1792.class_1793()));
    /** APPLE */
    public static final class_1792 field_8279 = register("apple", new class_1792(new class_1792.class_1793()));
    /** BREAD */
    public static final class_1792 field_8229 = register("bread", new class_1792(new class_1792.class_1793()));
    /** BONE */
    public static final class_1792 field_8606 = register("bone", new class_1792(new class_1792.class_1793()));
    /** ROTTEN_FLESH */
    public static final class_1792 field_8511 = register("rotten_flesh", new class_1792(new class_1792.class_1793()));
    /** STRING */
    public static final class_1792 field_8276 = register("string", new class_1792(new class_1792.class_1793()));
    /** GUNPOWDER */
    public static final class_1792 field_8054 = register("gunpowder", new class_1792(new class_1792.class_1793()));
    /** ARROW */
    public static final class_1792 field_8107 = register("arrow", new class_1792(new class_1792.class_1793()));
    /** IRON_SWORD */
    public static final class_1792 field_8371 = register("iron_sword", new class_1792(new class_1792.class_1793().method_7889(1).attackDamage(5.0)));
    /** DIAMOND_SWORD */
    public static final class_1792 field_8802 = register("diamond_sword", new class_1792(new class_1792.class_1793().method_7889(1).attackDamage(6.0)));
    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }

    private static boolean spawnEggsRegistered;

    /** Host hook: forces the items above into the registry. */
    static void bootstrap() {
    }

    /** Host hook: registers the spawn eggs of the vanilla mobs (called once the entity types exist). */
    static void registerSpawnEggs() {
        // Spawn eggs are registered lazily, on the first call, instead of in the static
        // initializer as in the game; the flag turns every later call into a no-op.
        if (spawnEggsRegistered) return;
        spawnEggsRegistered = true;
        register("zombie_spawn_egg", new class_1826(class_1299.field_6051, 44975, 7969893, new class_1792.class_1793()));
        register("skeleton_spawn_egg", new class_1826(class_1299.field_6137, 12698049, 4802889, new class_1792.class_1793()));
        register("spider_spawn_egg", new class_1826(class_1299.field_6079, 3419431, 11013646, new class_1792.class_1793()));
        register("creeper_spawn_egg", new class_1826(class_1299.field_6046, 894731, 0, new class_1792.class_1793()));
        register("pig_spawn_egg", new class_1826(class_1299.field_6093, 15771042, 14377823, new class_1792.class_1793()));
        register("cow_spawn_egg", new class_1826(class_1299.field_6085, 4470310, 10592673, new class_1792.class_1793()));
    }
}
