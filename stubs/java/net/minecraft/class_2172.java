// Stand-in for Minecraft 1.21.1 net.minecraft.command.CommandSource (intermediary class_2172): what argument types ask of
// a command source (permission level, player names) and the suggestion helper.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    /** hasPermissionLevel */
    boolean method_9259(int level);

    /** getPlayerNames */
    Collection<String> method_9262();

    /** suggestMatching: the candidates that start with what is typed (case-insensitive). */
    static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(remaining)) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }
}
