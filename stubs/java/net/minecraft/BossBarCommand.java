// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.BossBarCommand (vanilla /bossbar), cut down to
// "/bossbar add <id> <color> <name...>" (shown to every online player) and "/bossbar remove <id>". Host-side plain name.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.Map;

public class BossBarCommand {
    private final Map<String, class_3213> bars = new HashMap<>();

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        BossBarCommand command = new BossBarCommand();
        // Unlike vanilla, the id is a plain word, the color is given here rather than by /bossbar
        // set, and the name is plain text, not a text component.
        dispatcher.register(class_2170.method_9247("bossbar")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9244("color", StringArgumentType.word())
                                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                                                .executes(c -> command.add(c.getSource(), StringArgumentType.getString(c, "id"),
                                                        StringArgumentType.getString(c, "color"), StringArgumentType.getString(c, "name")))))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .executes(c -> command.remove(c.getSource(), StringArgumentType.getString(c, "id"))))));
    }

    private int add(class_2168 source, String id, String colorName, String name) {
        if (bars.containsKey(id)) {
            source.method_9213(class_2561.method_43470("A bossbar already exists with the ID '" + id + "'"));
            return 0;
        }
        class_1259.class_1260 color = null;
        for (class_1259.class_1260 c : class_1259.class_1260.values()) {
            if (c.method_5419().equalsIgnoreCase(colorName)) color = c;
        }
        if (color == null) {
            source.method_9213(class_2561.method_43470("Unknown color '" + colorName + "'"));
            return 0;
        }
        class_3213 bar = new class_3213(class_2561.method_43470(name), color, class_1259.class_1261.field_5795);
        bars.put(id, bar);
        // Vanilla gives a new bar no players; this one goes at once to everyone online now, and
        // players who join later are never added.
        for (class_3222 player : source.method_9211().method_3760().method_14571()) bar.method_14088(player);
        source.method_9226(() -> class_2561.method_43470("Created custom bossbar [" + name + "]"), true);
        return bars.size();
    }

    private int remove(class_2168 source, String id) {
        class_3213 bar = bars.remove(id);
        if (bar == null) {
            source.method_9213(class_2561.method_43470("No bossbar exists with the ID '" + id + "'"));
            return 0;
        }
        bar.method_14094();
        source.method_9226(() -> class_2561.method_43470("Removed custom bossbar [" + bar.method_5414().getString() + "]"), true);
        return bars.size();
    }
}
