// Stand-in for Minecraft 1.21.1 net.minecraft.command.EntitySelector (intermediary class_2300): a parsed player
// selector — a name, or @p (nearest), @s (the source), @r (random).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.Random;
import org.jetbrains.annotations.Nullable;

public class class_2300 {
    private static final Random RANDOM = new Random();

    @Nullable private final String playerName;
    private final char selector;

    /** Host hook: a selector by player name (selector 0) or by type ('p', 's', 'r'). */
    public class_2300(@Nullable String playerName, char selector) {
        this.playerName = playerName;
        this.selector = selector;
    }

    /** getPlayer */
    public class_3222 method_9809(class_2168 source) throws CommandSyntaxException {
        // No check is made here that the source may use @ selectors. The game refuses them from a
        // source below permission level 2.
        class_3222 player = find(source);
        if (player == null) throw class_2186.field_9863.create();
        return player;
    }

    @Nullable
    private class_3222 find(class_2168 source) {
        if (playerName != null) {
            if (source.method_9211() == null) return null;
            // A 36-character UUID string is looked up here as a player name, while the game finds
            // that player by UUID.
            return source.method_9211().method_3760().method_14566(playerName);
        }
        switch (selector) {
            case 's':
                return source.method_9228() instanceof class_3222 p ? p : null;
            case 'p': {
                class_3218 world = source.method_9225();
                if (world == null) return null;
                class_3222 best = null;
                double bestDist = Double.MAX_VALUE;
                for (class_3222 p : world.method_18456()) {
                    double d = p.method_5707(source.method_9222());
                    if (d < bestDist) {
                        bestDist = d;
                        best = p;
                    }
                }
                return best;
            }
            case 'r': {
                if (source.method_9211() == null) return null;
                List<class_3222> players = source.method_9211().method_3760().method_14571();
                return players.isEmpty() ? null : players.get(RANDOM.nextInt(players.size()));
            }
            default:
                return null;
        }
    }
}
