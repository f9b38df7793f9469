// Stand-in for Brigadier com.mojang.brigadier.arguments.LongArgumentType: plain working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Collection;

public class LongArgumentType implements ArgumentType<Long> {
    private static final Collection<String> EXAMPLES = Arrays.asList("0", "123", "-123");

    private final long minimum;
    private final long maximum;

    private LongArgumentType(final long minimum, final long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static LongArgumentType longArg() { return longArg(Long.MIN_VALUE); }
    public static LongArgumentType longArg(final long min) { return longArg(min, Long.MAX_VALUE); }
    public static LongArgumentType longArg(final long min, final long max) { return new LongArgumentType(min, max); }

    public static long getLong(final CommandContext<?> context, final String name) {
        return context.getArgument(name, Long.class);
    }

    public long getMinimum() { return minimum; }
    public long getMaximum() { return maximum; }

    @Override
    public Long parse(final StringReader reader) throws CommandSyntaxException {
        final int start = reader.getCursor();
        final long result = reader.readLong();
        if (result < minimum) {
            reader.setCursor(start);
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.longTooLow().createWithContext(reader, result, minimum);
        }
        if (result > maximum) {
            reader.setCursor(start);
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.longTooHigh().createWithContext(reader, result, maximum);
        }
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof LongArgumentType that && maximum == that.maximum && minimum == that.minimum;
    }

    @Override
    public int hashCode() { return (int) (31 * minimum + maximum); }

    @Override
    public String toString() {
        if (minimum == Long.MIN_VALUE && maximum == Long.MAX_VALUE) return "longArg()";
        if (maximum == Long.MAX_VALUE) return "longArg(" + minimum + ")";
        return "longArg(" + minimum + ", " + maximum + ")";
    }

    @Override
    public Collection<String> getExamples() { return EXAMPLES; }
}
