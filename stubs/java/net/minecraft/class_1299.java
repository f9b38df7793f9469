// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityType (intermediary class_1299): factory and dimensions
// of an entity kind; a few vanilla kinds are registered in Registries.ENTITY_TYPE.
package net.minecraft;

import java.util.Locale;
import org.jetbrains.annotations.Nullable;

public class class_1299<T extends class_1297> {
    /** ITEM */
    public static final class_1299<class_1542> field_6052 = register("item",
            new class_1299<>(class_1542::new, class_4048.method_18384(0.25f, 0.25f)));
    /** PLAYER (players are not made by the type's factory) */
    public static final class_1299<class_1657> field_6097 = register("player",
            new class_1299<>((type, world) -> null, class_4048.method_18384(0.6f, 1.8f)));
    /** ZOMBIE */
    public static final class_1299<class_1314> field_6051 = register("zombie",
            new class_1299<>(VanillaMob::new, class_4048.method_18384(0.6f, 1.95f)));
    /** SKELETON */
    public static final class_1299<class_1314> field_6137 = register("skeleton",
            new class_1299<>(VanillaMob::new, class_4048.method_18384(0.6f, 1.99f)));
    /** SPIDER */
    public static final class_1299<class_1314> field_6079 = register("spider",
            new class_1299<>(VanillaMob::new, class_4048.method_18384(1.4f, 0.9f)));
    /** CREEPER */
    public static final class_1299<class_1314> field_6046 = register("creeper",
            new class_1299<>(VanillaMob::new, class_4048.method_18384(0.6f, 1.7f)));
    /** PIG */
    public static final class_1299<class_1314> field_6093 = register("pig",
            new class_1299<>(VanillaMob::new, class_4048.method_18384(0.9f, 0.9f)));
    /** COW */
    public static final class_1299<class_1314> field_6085 = register("cow",
            new class_1299<>(VanillaMob::new, class_4048.method_18384(0.9f, 1.4f)));

    static {
        class_1802.registerSpawnEggs();
    }

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    /** Host hook (the game builds types through EntityType.Builder / FabricEntityTypeBuilder). */
    public class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1299<T> type) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), type);
    }

    /** Host hook: forces the vanilla types above into the registry. */
    static void bootstrap() {
    }

    /** create(World): a new entity of this type, or null when this type has no factory output. */
    @Nullable
    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    /** getName: the English name made from the registry id ("cave_spider" -> "Cave Spider"). */
    public class_2561 method_5897() {
        return class_2561.method_43470(englishName(class_7923.field_41177.method_10221(this)));
    }

    /** getTranslationKey */
    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getDimensions */
    public class_4048 method_18386() {
        return dimensions;
    }

    static String englishName(@Nullable class_2960 id) {
        if (id == null) return "Unknown";
        StringBuilder sb = new StringBuilder();
        for (String word : id.method_12832().split("[_/]")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return method_5882();
    }

    /** EntityType.EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    /** A plain vanilla mob (zombie, pig, ...): walks around, looks at players, hits its target when it has one. */
    private static final class VanillaMob extends class_1314 {
        VanillaMob(class_1299<? extends class_1314> type, class_1937 world) {
            super(type, world);
        }

        @Override
        protected void method_5959() {
            this.field_6201.method_6277(1, new class_1366(this, 1.0, false));
            this.field_6201.method_6277(5, new class_1394(this, 0.8));
            this.field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0f));
            this.field_6201.method_6277(7, new class_1376(this));
            this.field_6185.method_6277(1, new class_1399(this));
        }
    }
}
