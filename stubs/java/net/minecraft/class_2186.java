// Stand-in for Minecraft 1.21.1 net.minecraft.command.argument.EntityArgumentType (intermediary class_2186): a single
// player argument — a player name, or @p / @s / @r.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<class_2300> {
    /** PLAYER_NOT_FOUND_EXCEPTION */
    public static final SimpleCommandExceptionType field_9863 =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    /** TOO_MANY_PLAYERS_EXCEPTION */
    public static final SimpleCommandExceptionType field_9860 =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    /** PLAYER_SELECTOR_HAS_ENTITIES_EXCEPTION */
    public static final SimpleCommandExceptionType field_9864 =
            new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));
    private static final SimpleCommandExceptionType INVALID_NAME =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    private static final Collection<String> EXAMPLES = Arrays.asList("Player", "0123", "@p", "@s");

    private final boolean singleTarget;
    private final boolean playersOnly;

    protected class_2186(boolean singleTarget, boolean playersOnly) {
        this.singleTarget = singleTarget;
        this.playersOnly = playersOnly;
    }

    /** player */
    public static class_2186 method_9305() {
        return new class_2186(true, true);
    }

    /** getPlayer */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9809(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                reader.setCursor(start);
                throw UNKNOWN_SELECTOR.createWithContext(reader, "@");
            }
            char type = reader.read();
            switch (type) {
                case 'p':
                case 's':
                case 'r':
                    return new class_2300(null, type);
                case 'a':
                    reader.setCursor(start);
                    throw field_9860.createWithContext(reader);
                case 'e':
                case 'n':
                    reader.setCursor(start);
                    throw field_9864.createWithContext(reader);
                default:
                    reader.setCursor(start);
                    throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + type);
            }
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        // Any 36-character string passes this check, while the game accepts a name longer than 16
        // characters only if it parses as a UUID.
        if (name.isEmpty() || name.length() > 16 && name.length() != 36) {
            reader.setCursor(start);
            throw INVALID_NAME.createWithContext(reader);
        }
        return new class_2300(name, (char) 0);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> candidates = new ArrayList<>(Arrays.asList("@p", "@r", "@s"));
        // Selectors are offered to every source here. The game offers them only to a source
        // allowed to use selectors, meaning permission level 2, and offers nothing to a source
        // that is not a command source.
        if (context.getSource() instanceof class_2172 source) candidates.addAll(source.method_9262());
        return class_2172.method_9265(candidates, builder);
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
