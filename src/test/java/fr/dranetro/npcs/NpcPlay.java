package fr.dranetro.npcs;

import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.npc.ServerNpc;
import host.Launcher;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Shared start for the ArceusNPCS tests: a game in a folder, console lines in, chat lines and world state out. */
class NpcPlay {
    final Launcher game;
    /**
     * Number of output lines already returned, so each play gives only the lines new since the
     * last call.
     */
    int seen;

    NpcPlay(Path dir) {
        game = new Launcher(dir);
        game.start(true);
    }

    /** Plays the lines and returns the chat/server lines they printed, colour codes removed. */
    List<String> play(String... lines) {
        game.script(List.of(lines));
        List<String> out = game.output(), chat = new ArrayList<>();
        for (String s : out.subList(seen, out.size()))
            if (s.startsWith("[chat] ") || s.startsWith("[server] ")) chat.add(s.replaceAll("§.", ""));
        seen = out.size();
        return chat;
    }

    ServerNpc npc(String name) {
        return NpcManager.getInstance().findByName(name);
    }

    /** The NPC entities the client sees (the client world shares the server's entity list). */
    List<NpcEntity> clientNpcs() {
        List<NpcEntity> list = new ArrayList<>();
        for (var e : game.getClient().field_1687.method_18112())
            if (e instanceof NpcEntity n && !n.method_31481()) list.add(n);
        return list;
    }

    NpcEntity clientNpc(String name) {
        // Exact, case-sensitive match, unlike the command lookup. Null when nothing matches.
        return clientNpcs().stream().filter(n -> n.getNpcName().equals(name)).findFirst().orElse(null);
    }

    void stop() {
        game.stop();
    }
}
