// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310): screens, window/GUI scale, task queue; host hooks tick(), renderFrame(), onJoin(...), onDisconnect().
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;

public class class_310 implements Executor, class_3678 {
    private static class_310 field_1700;

    public final File field_1697;
    public final class_315 field_1690;
    public final class_327 field_1772;
    public final class_329 field_1705;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;

    private final class_1041 field_1704;
    private final class_1060 field_1764;
    private final class_320 field_1726;
    private final class_1071 field_1707;
    private final class_4599 field_20909;
    private final class_898 field_1731;
    /**
     * The tick delta is fixed at 1.0 for every frame. Minecraft drives rendering with a dynamic
     * counter that measures real time between ticks.
     */
    private final class_9779 tickCounter = new class_9779.Fixed(1.0F);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;
    private boolean running = true;
    private int fpsCounter;
    private int currentFps;
    private long fpsWindowStart = System.currentTimeMillis();

    /** Host hook: mouse position in scaled GUI coordinates used for hover when rendering; -1 = outside. */
    public double mouseX = -1;
    public double mouseY = -1;

    public class_310(Path runDir) {
        field_1700 = this;
        this.field_1697 = runDir.toFile();
        this.field_1690 = new class_315(this, runDir);
        this.field_1704 = new class_1041(1280, 720);
        this.field_1772 = new class_327();
        this.field_1764 = new class_1060();
        this.field_1726 = new class_320(host.Launcher.PLAYER_NAME, host.Launcher.PLAYER_UUID);
        this.field_1707 = new class_1071(this.field_1764);
        this.field_20909 = new class_4599();
        this.field_1731 = new class_898(this);
        this.field_1705 = new class_329(this);
        this.method_15993();
    }

    public static class_310 method_1551() { return field_1700; }

    // ─── Executor ──────────────────────────────────────────────────────────
    @Override
    public void execute(Runnable task) {
        // Tasks are always queued until the next tick(). Minecraft's executor runs a task at once
        // when it is already on the client thread.
        synchronized (this.tasks) {
            this.tasks.add(task);
        }
    }

    /** Host hook: one client tick: queued tasks, then the open screen's tick. */
    public void tick() {
        // Only queued tasks and the screen tick run here. Minecraft's tick also ticks the world,
        // player, HUD and input.
        List<Runnable> batch;
        synchronized (this.tasks) {
            batch = new ArrayList<>(this.tasks);
            this.tasks.clear();
        }
        for (Runnable r : batch) r.run();
        if (this.field_1755 != null) this.field_1755.method_25393();
    }

    /** Host hook: paints one frame (HUD when in a world, then the open screen) into a framebuffer-sized image. */
    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(this.field_1704.method_4489(), this.field_1704.method_4506(), BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(this, image);
        context.clear(this.field_1687 != null ? 0xFF78A7FF : 0xFF000000);
        int mx = (int) this.mouseX, my = (int) this.mouseY;
        if (this.field_1687 != null) {
            class_4587 matrices = new class_4587(); // entities through their renderers, relative to the camera (3D draws nothing)
            for (class_1297 entity : this.field_1687.method_18112()) {
                if (entity == this.field_1724 || this.field_1724 == null) continue;
                this.field_1731.method_3954(entity, entity.method_23317() - this.field_1724.method_23317(), entity.method_23318() - this.field_1724.method_23318(),
                        entity.method_23321() - this.field_1724.method_23321(), entity.method_36454(), 1.0F, matrices, this.field_20909.method_23000(), 0xF000F0);
            }
            net.fabricmc.fabric.impl.client.rendering.WorldRenderContextImpl.fire(this); // world render: fires Fabric's WorldRenderEvents (3D draws nothing)
            this.field_1705.method_1753(context, this.tickCounter);
        }
        if (this.field_1755 != null) {
            this.field_1755.method_25394(context, mx, my, this.tickCounter.method_60637(false));
        }
        context.dispose();
        long now = System.currentTimeMillis();
        this.fpsCounter++;
        if (now - this.fpsWindowStart >= 1000) {
            this.currentFps = this.fpsCounter;
            this.fpsCounter = 0;
            this.fpsWindowStart = now;
        }
        return image;
    }

    /** Host hook: the local player joined: set connection, world and player (the host then closes the screen). */
    public void onJoin(class_634 networkHandler, class_638 world, class_746 player) {
        this.networkHandler = networkHandler;
        this.field_1687 = world;
        this.field_1724 = player;
    }

    /** Host hook: the connection is gone; forget world, player and boss bars (the caller picks the next screen). */
    public void onDisconnect() {
        this.field_1687 = null;
        this.field_1724 = null;
        this.networkHandler = null;
        this.field_1705.method_1740().method_1801();
    }

    public boolean isRunning() { return this.running; }

    // ─── Screens ───────────────────────────────────────────────────────────
    public void method_1507(class_437 screen) {
        // Only the no-world case picks a screen. Minecraft also turns a null screen into the death
        // screen, or a respawn request, when the player is dead.
        if (screen == null && this.field_1687 == null) {
            screen = new class_442();
        }
        class_437 old = this.field_1755;
        if (old != null && screen != old) {
            old.method_25432();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, this.field_1704.method_4486(), this.field_1704.method_4502());
        }
    }

    public void method_20539(boolean pauseOnly) {
        if (this.field_1755 == null) {
            // pauseOnly is ignored and the menu always gets true. Minecraft passes !pauseOnly when
            // it pauses a local world.
            this.method_1507(new class_433(true));
        }
    }

    public void method_56134(class_437 screen) {
        if (this.networkHandler != null) host.Launcher.disconnect();
        this.onDisconnect();
        this.method_1507(screen);
    }

    public void method_1592() { this.running = false; }

    // ─── Window ────────────────────────────────────────────────────────────
    @Override
    public void method_15993() {
        // The forced-Unicode-font flag is always false here. Minecraft passes its own
        // forcesUnicodeFont setting.
        int scale = this.field_1704.method_4476(this.field_1690.method_42474().method_41753(), false);
        this.field_1704.method_15997(scale);
        if (this.field_1755 != null) {
            this.field_1755.method_25410(this, this.field_1704.method_4486(), this.field_1704.method_4502());
        }
    }

    /**
     * Focus changes are dropped. Minecraft records whether the window has focus.
     */
    @Override
    public void method_15995(boolean focused) {}

    public class_1041 method_22683() { return this.field_1704; }

    // ─── Accessors ─────────────────────────────────────────────────────────
    public class_1060 method_1531() { return this.field_1764; }
    public class_320 method_1548() { return this.field_1726; }
    public class_1071 method_1582() { return this.field_1707; }
    public class_4599 method_22940() { return this.field_20909; }
    public class_898 method_1561() { return this.field_1731; }
    public class_634 method_1562() { return this.networkHandler; }
    public int method_47599() { return this.currentFps; }
}
