// Stand-in for Minecraft 1.21.1 net.minecraft.command.argument.BlockPosArgumentType (intermediary class_2262): "x y z"
// block coordinates, each an integer or "~" / "~offset" relative to the source's position.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class class_2262 implements ArgumentType<class_2267> {
    /** INCOMPLETE_EXCEPTION */
    public static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));
    private static final SimpleCommandExceptionType MISSING_BLOCK_POSITION =
            new SimpleCommandExceptionType(new LiteralMessage("Expected a block position"));
    private static final SimpleCommandExceptionType MIXED_COORDINATE =
            new SimpleCommandExceptionType(new LiteralMessage("Cannot mix world & local coordinates (everything must either use ^ or not)"));
    private static final Collection<String> EXAMPLES = Arrays.asList("0 0 0", "~ ~ ~", "~0.5 ~1 ~-5");

    /** blockPos */
    public static class_2262 method_9698() {
        return new class_2262();
    }

    /** getBlockPos */
    public static class_2338 method_48299(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2267.class).method_9704(context.getSource());
    }

    @Override
    public class_2267 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Coordinate x = Coordinate.parse(reader);
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw INCOMPLETE.createWithContext(reader);
        }
        reader.skip();
        Coordinate y = Coordinate.parse(reader);
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw INCOMPLETE.createWithContext(reader);
        }
        reader.skip();
        Coordinate z = Coordinate.parse(reader);
        return new DefaultPos(x, y, z);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // This fixed list never asks the source. The game asks the command source for its position
        // suggestions, and offers local '^' forms when the typed text starts with '^'.
        List<String> candidates = Arrays.asList("~", "~ ~", "~ ~ ~");
        String remaining = builder.getRemaining();
        for (String candidate : candidates) {
            if (candidate.startsWith(remaining)) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }

    /** One coordinate: relative ("~", "~1.5") or an absolute integer. */
    private record Coordinate(boolean relative, double value) {
        static Coordinate parse(StringReader reader) throws CommandSyntaxException {
            // Any '^' is refused here with the mixed-coordinates error, so "^ ^ ^" fails. The game
            // reads an all-'^' triple as local coordinates and gives this error only when '^' and
            // world coordinates are mixed.
            if (reader.canRead() && reader.peek() == '^') throw MIXED_COORDINATE.createWithContext(reader);
            if (!reader.canRead()) throw MISSING_BLOCK_POSITION.createWithContext(reader);
            if (reader.peek() == '~') {
                reader.skip();
                double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
                return new Coordinate(true, offset);
            }
            return new Coordinate(false, reader.readInt());
        }

        double toAbsolute(double origin) {
            return relative ? origin + value : value;
        }
    }

    /** The game's DefaultPosArgument: world coordinates. */
    private record DefaultPos(Coordinate x, Coordinate y, Coordinate z) implements class_2267 {
        @Override
        public class_243 method_9302(class_2168 source) {
            class_243 origin = source.method_9222();
            return new class_243(x.toAbsolute(origin.field_1352), y.toAbsolute(origin.field_1351), z.toAbsolute(origin.field_1350));
        }
    }
}
