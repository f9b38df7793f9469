// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerManager (intermediary class_3324): the list of joined players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    /** Host hook. */
    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(String name) */
    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_7334().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** Host hook: a player joined. */
    public void add(class_3222 player) {
        players.add(player);
    }

    /** Host hook: a player left. */
    public void remove(class_3222 player) {
        players.remove(player);
    }
}
