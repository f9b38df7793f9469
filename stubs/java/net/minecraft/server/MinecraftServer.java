// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: one overworld in <runDir>/world, a player list,
// the command manager, and a task queue run by the host's tick() (one thread, 20 ticks/s driven by host.Launcher).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer implements Executor {
    private final Path runDir;
    private final Path worldDir;
    private final class_3218 overworld;
    private final class_3324 playerManager;
    private final class_2170 commandManager;
    private final net.minecraft.class_2995 scoreboard = new net.minecraft.class_2995();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    /** Host hook: a server whose world folder is runDir/world. */
    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        this.worldDir = runDir.resolve("world");
        this.overworld = new class_3218(this, worldDir);
        this.playerManager = new class_3324(this);
        this.commandManager = new class_2170();
    }

    public Path method_27050(class_5218 savePath) {
        return worldDir.resolve(savePath.method_27423()).normalize();
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_2168 method_3739() {
        return new class_2168(this);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /** getCurrentPlayerCount */
    public int method_3788() {
        return playerManager.method_14571().size();
    }

    /** getMaxPlayerCount */
    public int method_3802() {
        return 8;
    }

    /** Queues the task for the next tick (the game's server thread executor). */
    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /** Host hook: one server tick — the tasks queued before this tick, then the worlds (entities and players). */
    public void tick() {
        ticks++;
        int n;
        synchronized (tasks) {
            n = tasks.size();
        }
        for (int i = 0; i < n; i++) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) break;
            task.run();
        }
        for (class_3218 world : method_3738()) {
            world.tick();
        }
    }

    /** getScoreboard */
    public net.minecraft.class_2995 method_3845() {
        return scoreboard;
    }

    /** Host hook: ticks run so far. */
    public int ticks() {
        return ticks;
    }

    /** Host hook: the run folder (world and config live under it). */
    public Path runDir() {
        return runDir;
    }
}
