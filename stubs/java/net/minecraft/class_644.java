// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.MultiplayerServerListPinger (intermediary class_644): "pings" by asking the one local server (found through the host) for its player counts; any address reaches it, no network.
package net.minecraft;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_644 {
    private final List<Pending> field_3773 = new ArrayList<>();

    private record Pending(class_642 entry, Runnable saver, Runnable pingCallback, long started) {}

    public class_644() {}

    public void method_3003(class_642 entry, Runnable saver, Runnable pingCallback) throws UnknownHostException {
        class_639 address = class_639.method_2950(entry.field_3761);
        entry.label = class_2561.method_43470("Pinging " + address + "...");
        entry.playerCountLabel = class_2561.method_43473();
        synchronized (this.field_3773) {
            this.field_3773.add(new Pending(entry, saver, pingCallback, System.currentTimeMillis()));
        }
    }

    public void method_3000() {
        List<Pending> done;
        synchronized (this.field_3773) {
            done = new ArrayList<>(this.field_3773);
            this.field_3773.clear();
        }
        MinecraftServer server = host.Launcher.server();
        for (Pending p : done) {
            class_642 entry = p.entry();
            if (server == null) {
                entry.field_41861 = null;
                entry.ping = -1L;
                entry.label = class_2561.method_43470("Can't connect to server");
                entry.playerCountLabel = class_2561.method_43473();
            } else {
                int online = server.method_3788();
                int max = server.method_3802();
                entry.field_41861 = new class_2926.class_2927(max, online, List.of());
                entry.ping = System.currentTimeMillis() - p.started();
                // The game shows the description the server reports and also fills in version,
                // protocol and favicon; here the label is fixed and those fields stay as they
                // were.
                entry.label = class_2561.method_43470("A Minecraft Server");
                entry.playerCountLabel = class_2561.method_43470(online + "/" + max);
            }
            p.saver().run();
            p.pingCallback().run();
        }
    }

    public void method_3004() {
        synchronized (this.field_3773) {
            this.field_3773.clear();
        }
    }
}
