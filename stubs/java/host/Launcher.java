// Host (not a game stand-in): the launcher. Reads fabric.mod.json, calls the mods' entrypoints, runs one server and
// one client in this process on one thread at 20 ticks/s, joins the local player over the in-memory connection, and
// reads console lines (a chat command "/..." or a host verb) between ticks.
// Start: java -javaagent:<agent jar> -cp <class path> host.Launcher [runDir] [--datagen]
// In-process (tests): Launcher.run(runDir, List.of("join", "/cmd ...", "shot a.png")) -> the finished Launcher.
package host;

import com.mojang.authlib.GameProfile;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_8791;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the mods' entrypoints once per JVM, then builds one server and one client and drives them
 * tick by tick, either from loop (console lines, paced in real time) or from script (a fixed list
 * of lines, as fast as possible). handle turns each line into a server command, run as the joined
 * player or else as the server's own source, or into a host verb such as join, click or shot.
 * Between start and stop, current points at this launcher so the static hooks can reach it. join
 * builds both player objects and opens Connection, and leave undoes that. "wait N" sets waitTicks,
 * which stops lines being read for N ticks.
 */
public final class Launcher {
    /** The local player's name and (offline-mode) UUID. */
    public static final String PLAYER_NAME = "Dev";
    public static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));

    public static final String VERBS = "/command, join, leave, click X Y, type TEXT, key NAME|CODE, use NAME, hit NAME, "
            + "move X Y Z, wait N, pick FILE, screen, shot FILE.png, quit";

    private static final long TICK_MILLIS = 50;
    private static boolean modsInitialized;
    private static volatile Launcher current;

    private final Path runDir;
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private PrintStream originalOut;
    private MinecraftServer server;
    private class_310 client;
    private class_3222 player;
    private class_3244 serverHandler;
    private class_634 clientHandler;
    private int waitTicks;
    private boolean started;
    private boolean stopped;

    public Launcher(Path runDir) {
        this.runDir = runDir.toAbsolutePath().normalize();
    }

    // ------------------------------------------------------------------ entry points

    public static void main(String[] args) throws Exception {
        Path runDir = Path.of("run");
        boolean datagen = false;
        for (String arg : args) {
            if (arg.equals("--datagen")) datagen = true;
            else if (!arg.isBlank()) runDir = Path.of(arg);
        }
        if (datagen) {
            datagen(runDir);
            System.exit(0);
        }
        Launcher launcher = new Launcher(runDir);
        launcher.start(false);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String eof = new String("<end of input>");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (IOException e) {
                System.err.println("[host] console: " + e);
            }
            lines.add(eof);
        }, "host-console");
        reader.setDaemon(true);
        reader.start();
        launcher.loop(() -> {
            String line = lines.poll();
            return line == eof ? "quit" : line;
        }, true);
        System.exit(0);
    }

    /**
     * In-process run (for tests): starts the game in runDir, handles the console lines one by one between ticks (one
     * tick after each line; "wait N" runs N ticks), then stops as when standard input ends. Ticks run as fast as
     * possible. Everything printed to System.out meanwhile is also kept in {@link #output()}. The mods' entrypoints
     * run once per JVM (their registrations are static), the first run's folder giving FabricLoader's config dir.
     */
    public static Launcher run(Path runDir, List<String> consoleLines) {
        Launcher launcher = new Launcher(runDir);
        try {
            launcher.start(true);
            launcher.script(consoleLines);
        } finally {
            launcher.stop();
        }
        return launcher;
    }

    /** Handles the lines as the console does (one tick after each line, "wait N" runs N ticks) without stopping. */
    public void script(List<String> consoleLines) {
        Iterator<String> it = consoleLines.iterator();
        while (!stopped && (it.hasNext() || waitTicks > 0)) {
            if (waitTicks == 0) {
                handle(it.next());
                if (stopped) break;
            }
            tick();
            if (waitTicks > 0) waitTicks--;
        }
    }

    /** --datagen: only the "fabric-datagen" entrypoints, each given a generator writing under runDir/generated. */
    public static void datagen(Path runDir) throws Exception {
        Path dir = runDir.toAbsolutePath().normalize();
        HostLoader.INSTANCE.setRunDir(dir);
        for (ModJson.Mod mod : ModJson.read(classLoader())) {
            for (String name : ModJson.entrypoints(mod, "fabric-datagen")) {
                System.out.println("[host] datagen entrypoint " + name);
                DataGeneratorEntrypoint entrypoint = instantiate(name, DataGeneratorEntrypoint.class);
                entrypoint.onInitializeDataGenerator(new FabricDataGenerator(dir.resolve("generated"), mod.id()));
            }
        }
        System.out.println("[host] datagen done");
    }

    // ------------------------------------------------------------------ static hooks (called by stand-ins)

    /** The launcher running now, or null. */
    public static Launcher current() {
        return current;
    }

    /** The running server, or null. */
    public static MinecraftServer server() {
        Launcher l = current;
        return l == null ? null : l.server;
    }

    /** Joins the local player "Dev" (the title screen's play button, or the console's "join"). */
    public static void connectLocal() {
        Launcher l = current;
        if (l == null) throw new IllegalStateException("the game is not running");
        l.join();
    }

    /** Leaves the server (MinecraftClient.disconnect from the pause menu; the caller opens the next screen). */
    public static void disconnect() {
        Launcher l = current;
        if (l != null) l.leave(false);
    }

    // ------------------------------------------------------------------ instance API

    /** Everything printed to System.out while this launcher ran (in-process runs). */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public Path runDir() {
        return runDir;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_310 getClient() {
        return client;
    }

    /** The joined player, or null. */
    public class_3222 player() {
        return player;
    }

    /** The open screen, or null. */
    public class_437 screen() {
        return client == null ? null : client.field_1755;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Starts the mods (once per JVM), the server and the client; the title screen opens. */
    public void start(boolean captureOutput) {
        if (started) return;
        started = true;
        if (captureOutput) captureOutput();
        current = this;
        try {
            Files.createDirectories(runDir);
            if (System.getenv("HOST_PICKS") != null) Files.deleteIfExists(Path.of(System.getenv("HOST_PICKS"))); // no picks left from a past run
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HostLoader.INSTANCE.setRunDir(runDir);
        // the skin web API replacement, on loopback (PlayerSkinCache reads these settings)
        String mojangApi = MojangApiStub.start();
        System.setProperty(MojangApiStub.API_PROPERTY, mojangApi);
        System.setProperty(MojangApiStub.SESSION_PROPERTY, mojangApi);
        if (!MixinAgent.installed()) {
            System.err.println("[host] warning: the mixin agent is not installed (run with -javaagent:<...>-agent.jar); mixins will not apply");
        }
        initializeMods();

        server = new MinecraftServer(runDir);
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), registryAccess(), class_2170.class_5364.field_25420);
        // Only SERVER_STARTED fires here, right after command registration. Fabric's real server
        // lifecycle also fires SERVER_STARTING before it, which this launcher never invokes.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        System.out.println("[host] server started in " + runDir);

        client = new class_310(runDir);
        client.method_1507(new class_442());
        System.out.println("[host] client started, screen: " + screenName());
    }

    /** One game tick: server tick, END_SERVER_TICK, client tick, END_CLIENT_TICK. */
    public void tick() {
        // Server and client tick back to back, in this fixed order, on the caller's thread. In the
        // game the integrated server ticks on its own thread, so here every server change is
        // already visible to the client tick of the same round.
        server.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        client.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.renderFrame(); // the game draws at least a frame a tick
    }

    /** Stops the game: the player leaves, SERVER_STOPPING fires. */
    public void stop() {
        if (stopped || !started) return;
        stopped = true;
        try {
            if (player != null) leave(false);
            // Only SERVER_STOPPING fires here. Fabric also fires SERVER_STOPPED once the server
            // has shut down, which this launcher never invokes.
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
            System.out.println("[host] server stopped");
        } finally {
            if (current == this) current = null;
            if (originalOut != null) {
                System.out.flush();
                System.setOut(originalOut);
                originalOut = null;
            }
        }
    }

    /** Runs ticks, handling at most one console line between two ticks, until quit. */
    public void loop(Supplier<String> lines, boolean realTime) {
        long next = System.nanoTime();
        while (!stopped) {
            if (waitTicks == 0) {
                String line = lines.get();
                if (line != null) handle(line);
                if (stopped) break;
            }
            tick();
            if (waitTicks > 0) waitTicks--;
            if (realTime) {
                next += TICK_MILLIS * 1_000_000L;
                long sleep = next - System.nanoTime();
                if (sleep > 0) {
                    try {
                        Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        stop();
                    }
                } else {
                    next = System.nanoTime();
                }
            }
        }
    }

    /** Handles one console line: "/command" as the joined player, or a host verb. */
    public void handle(String rawLine) {
        String line = rawLine.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
                return;
            }
            String[] parts = line.split("\\s+", 2);
            String verb = parts[0].toLowerCase(Locale.ROOT);
            String rest = parts.length > 1 ? parts[1].strip() : "";
            switch (verb) {
                case "join" -> join();
                case "leave" -> leave(true);
                case "click" -> click(rest);
                case "type" -> type(parts.length > 1 ? rawLine.strip().substring(parts[0].length() + 1) : "");
                case "key" -> key(rest);
                case "use" -> use(rest);
                case "hit" -> hit(rest);
                case "move" -> move(rest);
                case "wait" -> waitTicks = Math.max(0, Integer.parseInt(rest));
                case "pick" -> pick(rest);
                case "screen" -> System.out.println("[host] screen: " + screenName());
                case "shot" -> shot(rest);
                case "quit", "stop", "exit" -> stop();
                default -> System.out.println("[host] unknown verb '" + verb + "' (verbs: " + VERBS + ")");
            }
        } catch (RuntimeException e) {
            System.out.println("[host] error on '" + line + "': " + e);
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ verbs

    private void command(String command) {
        if (player != null) {
            server.method_3734().execute(player.method_5671(), command);
        } else {
            server.method_3734().execute(server.method_3739(), command);
        }
    }

    private void join() {
        if (player != null) {
            System.out.println("[host] " + PLAYER_NAME + " is already in the game");
            return;
        }
        class_3218 world = server.method_30002();
        GameProfile profile = new GameProfile(PLAYER_UUID, PLAYER_NAME);
        class_3222 p = new class_3222(server, world, profile, class_8791.method_53821());
        var spawn = world.method_43126();
        p.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0f, 0.0f);
        serverHandler = new class_3244(server, p);
        server.method_3760().add(p);
        world.addPlayer(p);
        player = p;

        clientHandler = new class_634(client, profile);
        class_638 clientWorld = new class_638(client, world);
        class_746 clientPlayer = new class_746(client, clientWorld, profile);
        clientPlayer.method_5808(p.method_23317(), p.method_23318(), p.method_23321(), 0.0f, 0.0f);
        Connection.open(client, serverHandler, clientHandler);
        client.onJoin(clientHandler, clientWorld, clientPlayer);
        client.method_1507(null);

        // Only the server's JOIN event fires on a join here, with an empty anonymous PacketSender.
        // Fabric also fires ServerPlayConnectionEvents.INIT and the client's INIT and JOIN events,
        // which this launcher never invokes.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(serverHandler, new PacketSender() {}, server);
        System.out.println("[host] " + PLAYER_NAME + " joined the game");
    }

    private void leave(boolean titleScreen) {
        if (player == null) {
            System.out.println("[host] nobody to disconnect");
            return;
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(clientHandler, client);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(serverHandler, server);
        server.method_3760().remove(player);
        server.method_30002().removePlayer(player);
        Connection.close();
        client.onDisconnect();
        player = null;
        serverHandler = null;
        clientHandler = null;
        System.out.println("[host] " + PLAYER_NAME + " left the game");
        if (titleScreen) client.method_1507(new class_442());
    }

    private void click(String args) {
        class_437 screen = requireScreen("click");
        if (screen == null) return;
        String[] xy = args.split("\\s+");
        double x = Double.parseDouble(xy[0]);
        double y = Double.parseDouble(xy[1]);
        boolean handled = screen.method_25402(x, y, 0);
        class_437 now = client.field_1755;
        if (now != null) now.method_25406(x, y, 0);
        System.out.println("[host] click " + fmt(x) + " " + fmt(y) + (handled ? "" : " (not handled)") + ", screen: " + screenName());
    }

    private void type(String text) {
        class_437 screen = requireScreen("type");
        if (screen == null) return;
        for (int i = 0; i < text.length(); i++) {
            class_437 now = client.field_1755;
            if (now == null) break;
            now.method_25400(text.charAt(i), 0);
        }
        System.out.println("[host] typed " + text.length() + " characters");
    }

    private void key(String name) {
        int code = keyCode(name);
        class_437 screen = client.field_1755;
        if (screen != null) {
            boolean handled = screen.method_25404(code, 0, 0);
            System.out.println("[host] key " + name + (handled ? "" : " (not handled)") + ", screen: " + screenName());
        } else if (code == 256) {
            client.method_20539(false);
            System.out.println("[host] key " + name + ", screen: " + screenName());
        } else {
            System.out.println("[host] key " + name + ": no screen open");
        }
    }

    private void use(String name) {
        class_1297 target = nearest(name, "use");
        if (target == null) return;
        Object result = target.method_5688(player, class_1268.field_5808);
        System.out.println("[host] use " + label(target, name) + ": " + result);
    }

    private void hit(String name) {
        class_1297 target = nearest(name, "hit");
        if (target == null) return;
        player.method_7324(target);
        System.out.println("[host] hit " + label(target, name));
    }

    private void move(String args) {
        if (player == null) {
            System.out.println("[host] move: nobody joined (use 'join')");
            return;
        }
        String[] xyz = args.split("\\s+");
        double x = Double.parseDouble(xyz[0]);
        double y = Double.parseDouble(xyz[1]);
        double z = Double.parseDouble(xyz[2]);
        player.method_5859(x, y, z);
        if (client.field_1724 != null) client.field_1724.method_5808(x, y, z, player.method_36454(), player.method_36455());
        System.out.println("[host] moved to " + fmt(x) + " " + fmt(y) + " " + fmt(z));
    }

    /** Queues a file (in the run folder) for the next file dialog: the stand-in zenity answers with it. */
    private void pick(String file) {
        String queue = System.getenv("HOST_PICKS");
        if (queue == null) {
            System.out.println("[host] pick: HOST_PICKS is not set (the start sets it, see README)");
            return;
        }
        Path path = runDir.resolve(file);
        try {
            Files.writeString(Path.of(queue), path + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[host] pick " + path + (Files.exists(path) ? "" : " (no such file: the dialog will answer cancelled)"));
    }

    private void shot(String file) {
        if (file.isEmpty()) file = "shot.png";
        Path path = runDir.resolve(file);
        BufferedImage image = client.renderFrame();
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            ImageIO.write(image, "png", path.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("[host] shot " + path + " (" + image.getWidth() + "x" + image.getHeight() + "), screen: " + screenName());
    }

    // ------------------------------------------------------------------ helpers

    private String screenName() {
        class_437 screen = client == null ? null : client.field_1755;
        return screen == null ? "none" : screen.getClass().getName();
    }

    private class_437 requireScreen(String verb) {
        class_437 screen = client.field_1755;
        if (screen == null) System.out.println("[host] " + verb + ": no screen open");
        return screen;
    }

    private class_1297 nearest(String name, String verb) {
        if (player == null) {
            System.out.println("[host] " + verb + ": nobody joined (use 'join')");
            return null;
        }
        String wanted = name.toLowerCase(Locale.ROOT);
        class_1297 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (class_1297 e : player.method_37908() instanceof class_3218 w ? w.method_27909() : List.<class_1297>of()) {
                if (e == player) continue;
                boolean matches = false;
                for (String n : names(e)) {
                    n = n.toLowerCase(Locale.ROOT);
                    if (pass == 0 ? n.equals(wanted) : n.contains(wanted)) matches = true;
                }
                if (!matches) continue;
                double d = e.method_5858(player);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = e;
                }
            }
        }
        if (best == null) System.out.println("[host] " + verb + ": no entity named '" + name + "'");
        return best;
    }

    /** What a player can call an entity by: its name, its type id, and the names kept in its data (an NPC's name). */
    private static List<String> names(class_1297 e) {
        List<String> names = new ArrayList<>();
        names.add(plain(e.method_5477().getString()));
        class_2960 typeId = class_7923.field_41177.method_10221(e.method_5864());
        if (typeId != null) {
            names.add(typeId.toString());
            names.add(typeId.method_12832());
        }
        if (e instanceof class_1309 living) {
            class_2487 data = new class_2487();
            living.method_5652(data);
            for (String key : data.method_10541()) {
                if (data.method_10580(key) instanceof class_2519 s) names.add(plain(s.method_10714()));
            }
        }
        return names;
    }

    private static String plain(String s) {
        return s.replaceAll("(?i)[\u00a7&][0-9a-fk-or]", "");
    }

    private static String label(class_1297 e, String query) {
        class_2960 typeId = class_7923.field_41177.method_10221(e.method_5864());
        return String.format(Locale.ROOT, "%s (%s at %.1f %.1f %.1f)", query, typeId, e.method_23317(), e.method_23318(), e.method_23321());
    }

    private static int keyCode(String name) {
        String n = name.strip().toLowerCase(Locale.ROOT);
        if (n.matches("\\d+")) return Integer.parseInt(n);
        Integer code = KEYS.get(n);
        if (code != null) return code;
        if (n.length() == 1) {
            char c = Character.toUpperCase(n.charAt(0));
            if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) return c;
        }
        if (n.matches("f\\d{1,2}")) return 289 + Integer.parseInt(n.substring(1));
        throw new IllegalArgumentException("unknown key '" + name + "'");
    }

    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("escape", 256), Map.entry("esc", 256), Map.entry("enter", 257), Map.entry("return", 257),
            Map.entry("tab", 258), Map.entry("backspace", 259), Map.entry("insert", 260), Map.entry("delete", 261),
            Map.entry("right", 262), Map.entry("left", 263), Map.entry("down", 264), Map.entry("up", 265),
            Map.entry("page_up", 266), Map.entry("page_down", 267), Map.entry("home", 268), Map.entry("end", 269),
            Map.entry("space", 32));

    private static String fmt(double v) {
        return v == Math.rint(v) ? Long.toString((long) v) : Double.toString(v);
    }

    private static class_7157 registryAccess() {
        return new class_7157() {};
    }

    private void initializeMods() {
        synchronized (Launcher.class) {
            if (modsInitialized) return;
            modsInitialized = true;
        }
        List<ModJson.Mod> mods = ModJson.read(classLoader());
        try {
            for (ModJson.Mod mod : mods) {
                for (String name : ModJson.entrypoints(mod, "main")) instantiate(name, ModInitializer.class).onInitialize();
            }
            for (ModJson.Mod mod : mods) {
                for (String name : ModJson.entrypoints(mod, "client")) instantiate(name, ClientModInitializer.class).onInitializeClient();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create an entrypoint", e);
        }
    }

    private static <T> T instantiate(String className, Class<T> type) throws ReflectiveOperationException {
        Class<?> c = Class.forName(className, true, classLoader());
        return type.cast(c.getDeclaredConstructor().newInstance());
    }

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : Launcher.class.getClassLoader();
    }

    private void captureOutput() {
        originalOut = System.out;
        PrintStream target = originalOut;
        OutputStream tee = new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                target.write(b);
                if (b == '\n') {
                    String s = line.toString(StandardCharsets.UTF_8);
                    if (s.endsWith("\r")) s = s.substring(0, s.length() - 1);
                    output.add(s);
                    line.reset();
                } else {
                    line.write(b);
                }
            }

            @Override
            public void flush() {
                target.flush();
            }
        };
        System.setOut(new PrintStream(tee, true, StandardCharsets.UTF_8));
    }
}
