// Stand-in for Minecraft 1.21.1 net.minecraft.server.world.ServerWorld (intermediary class_3218): the server's overworld,
// a flat ground with a list of entities that the host's tick() ticks (players included); nothing of it is saved.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final Path worldDir;

    /** Host hook: the overworld of a server, its folder being worldDir. */
    public class_3218(MinecraftServer server, Path worldDir) {
        super(false, class_1937.overworldKey());
        this.server = server;
        this.worldDir = worldDir;
    }

    /** Host hook: the world folder. */
    public Path worldDir() {
        return worldDir;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** toServerWorld */
    @Override
    public class_3218 method_8410() {
        return this;
    }

    /** getSpawnPos: on top of the flat ground at the origin. */
    public class_2338 method_43126() {
        return new class_2338(0, GROUND_TOP_Y + 1, 0);
    }

    /** getSpawnAngle */
    public float method_43127() {
        return 0.0f;
    }

    /** getEntity(UUID) */
    @Nullable
    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entityList()) {
            if (!e.method_31481() && e.method_5667().equals(uuid)) return e;
        }
        return null;
    }

    /** getEntityById */
    @Nullable
    public class_1297 method_8469(int id) {
        for (class_1297 e : entityList()) {
            if (!e.method_31481() && e.method_5628() == id) return e;
        }
        return null;
    }

    /** iterateEntities */
    public Iterable<class_1297> method_27909() {
        List<class_1297> live = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (!e.method_31481()) live.add(e);
        }
        return live;
    }

    /** getPlayers */
    @Override
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entityList()) {
            if (e instanceof class_3222 p && !e.method_31481()) players.add(p);
        }
        return players;
    }

    /** Host hook: a joining player enters this world (the game's onPlayerConnected). */
    public void addPlayer(class_3222 player) {
        method_8649(player);
    }

    /** Host hook: a leaving player leaves this world. */
    public void removePlayer(class_3222 player) {
        player.method_5650(class_1297.class_5529.field_26999);
        entityList().remove(player);
    }

    @Override
    public String toString() {
        return "ServerLevel[" + method_27983().method_29177() + "]";
    }
}
