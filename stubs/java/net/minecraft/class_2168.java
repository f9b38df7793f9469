// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.ServerCommandSource (intermediary class_2168): who runs a
// command (player, other entity or the server console), where, and with which permission level. Feedback and errors go
// to the player's chat ("[chat] ...") or, for the console, to standard output as "[server] ...".
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class class_2168 implements class_2172 {
    @Nullable private final MinecraftServer server;
    @Nullable private final class_3218 world;
    private final class_243 position;
    private final int level;
    private final String name;
    @Nullable private final class_1297 entity;

    /** Host hook: the server console's source (the game's MinecraftServer.getCommandSource): level 4, at the world spawn. */
    public class_2168(MinecraftServer server) {
        this(server, server.method_30002(), spawnOf(server.method_30002()), 4, "Server", null);
    }

    /** Host hook: a source for an entity or the console with everything given. */
    public class_2168(@Nullable MinecraftServer server, @Nullable class_3218 world, class_243 position, int level,
                      String name, @Nullable class_1297 entity) {
        this.server = server;
        this.world = world;
        this.position = position;
        this.level = level;
        this.name = name;
        this.entity = entity;
    }

    private static class_243 spawnOf(@Nullable class_3218 world) {
        if (world == null) return new class_243(0.0, 0.0, 0.0);
        class_2338 spawn = world.method_43126();
        return new class_243(spawn.method_10263(), spawn.method_10264(), spawn.method_10260());
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return world;
    }

    /** getPosition */
    public class_243 method_9222() {
        return position;
    }

    /** getEntity */
    @Nullable
    public class_1297 method_9228() {
        return entity;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    @Override
    public Collection<String> method_9262() {
        List<String> names = new ArrayList<>();
        if (server != null) {
            for (class_3222 p : server.method_3760().method_14571()) names.add(p.method_7334().getName());
        }
        return names;
    }

    /** sendFeedback: to this source; with broadcastToOps, also "[name: text]" to the other operators online. */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        class_2561 text = feedbackSupplier.get();
        output(text);
        if (broadcastToOps && server != null) {
            class_2561 toOps = class_2561.method_43470("[" + name + ": " + text.getString() + "]");
            for (class_3222 p : server.method_3760().method_14571()) {
                if (p != entity && p.method_5687(2)) p.method_43496(toOps);
            }
        }
    }

    /** sendError: the message in red to this source. */
    public void method_9213(class_2561 message) {
        output(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    private void output(class_2561 text) {
        if (entity != null) {
            entity.method_43496(text);
        } else {
            System.out.println("[server] " + text.getString());
        }
    }
}
