// Stand-in for Minecraft 1.21.1 net.minecraft.world.World (intermediary class_1937): a list of entities over a flat ground
// (full blocks for -64 <= y <= 63, air above), a time counter, entity queries and spawning.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public abstract class class_1937 implements class_1936, AutoCloseable {
    /** Top of the flat ground: the block at this y is solid, the one above is air. */
    public static final int GROUND_TOP_Y = 63;
    /** Bottom of the world. */
    public static final int BOTTOM_Y = -64;

    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final List<class_1297> entities = new ArrayList<>();
    protected long time;

    /** Host hook for subclasses: a world that is client-side or not, with its dimension key. */
    protected class_1937(boolean isClient, class_5321<class_1937> registryKey) {
        this.field_9236 = isClient;
        this.registryKey = registryKey;
    }

    /** Host hook: the overworld's key (the game's World.OVERWORLD). */
    public static class_5321<class_1937> overworldKey() {
        return class_5321.method_29179(class_5321.method_29180(class_2960.method_60656("dimension")), class_2960.method_60656("overworld"));
    }

    /**
     * Host hook: the live entity list this world reads. A client world in the same process may return the server
     * world's list instead (no entity sync protocol).
     */
    public List<class_1297> entityList() {
        return entities;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** getTime */
    @Override
    public long method_8510() {
        return time;
    }

    @Override
    @Nullable
    public MinecraftServer method_8503() {
        return null;
    }

    /** getBlockState: a flat ground, grass on top of stone over bedrock. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (y > GROUND_TOP_Y || y < BOTTOM_Y) return class_2680.AIR;
        if (y == GROUND_TOP_Y) return class_2680.GRASS_BLOCK;
        if (y == BOTTOM_Y) return class_2680.BEDROCK;
        return class_2680.STONE;
    }

    /** spawnEntity: adds a live entity whose UUID is not yet in this world. */
    @Override
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481()) return false;
        for (class_1297 e : entityList()) {
            if (!e.method_31481() && e.method_5667().equals(entity.method_5667())) {
                System.out.println("[server] UUID of added entity already exists: " + entity);
                return false;
            }
        }
        entity.setWorld(this);
        entityList().add(entity);
        return true;
    }

    /** getOtherEntities */
    @Override
    public List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> result = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e == except || e.method_31481()) continue;
            if (e.method_5829().method_994(box) && predicate.test(e)) result.add(e);
        }
        return result;
    }

    /** getEntitiesByClass */
    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e.method_31481() || !entityClass.isInstance(e)) continue;
            T t = entityClass.cast(e);
            if (e.method_5829().method_994(box) && predicate.test(t)) result.add(t);
        }
        return result;
    }

    /** getPlayers */
    @Override
    public List<? extends class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e instanceof class_1657 p && !e.method_31481()) players.add(p);
        }
        return players;
    }

    /** Host hook: one tick — time advances, every live entity ticks, discarded ones leave the list. */
    public void tick() {
        time++;
        for (class_1297 e : new ArrayList<>(entityList())) {
            if (e.method_31481()) continue;
            e.field_6012++;
            e.method_5773();
        }
        entityList().removeIf(class_1297::method_31481);
    }

    @Override
    public void close() {
    }
}
