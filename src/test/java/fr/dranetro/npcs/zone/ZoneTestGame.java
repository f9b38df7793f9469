package fr.dranetro.npcs.zone;

import fr.dranetro.npcs.entity.HostileMobEntity;
import host.Launcher;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_7923;

/** Shared bits of the zone tests: a started game that plays console lines, and what its world holds. */
final class ZoneTestGame {
    private ZoneTestGame() {}

    /** Starts the game in dir, the player joins, then the lines run; the caller stops it. */
    static Launcher play(Path dir, String... lines) {
        Launcher game = new Launcher(dir);
        game.start(true);
        // join runs first so the later lines run with the player already in the world.
        game.script(List.of("join"));
        game.script(List.of(lines));
        return game;
    }

    static String text(Launcher game) {
        return String.join("\n", game.output());
    }

    static List<HostileMobEntity> aliveMobs(Launcher game) {
        List<HostileMobEntity> mobs = new ArrayList<>();
        for (class_1297 e : game.getServer().method_30002().method_27909())
            if (e instanceof HostileMobEntity m && m.method_5805()) mobs.add(m);
        return mobs;
    }

    /** Item id -> number of dropped stacks with each count, e.g. {"minecraft:diamond" -> {2: 5}}. */
    static Map<String, Map<Integer, Integer>> droppedItems(Launcher game) {
        // TreeMap keeps ids and counts in order, so a failing assertion prints the same text on
        // every run; equals still matches a Map.of.
        Map<String, Map<Integer, Integer>> items = new TreeMap<>();
        for (class_1297 e : game.getServer().method_30002().method_27909())
            if (e instanceof class_1542 item) {
                String id = class_7923.field_41178.method_10221(item.method_6983().method_7909()).toString();
                // Each item entity is one stack, and merge counts stacks per stack size, so two
                // stacks of 2 diamonds give {2: 2}.
                items.computeIfAbsent(id, k -> new TreeMap<>()).merge(item.method_6983().method_7947(), 1, Integer::sum);
            }
        return items;
    }
}
