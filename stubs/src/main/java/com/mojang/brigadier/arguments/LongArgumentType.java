// Stand-in for Brigadier's LongArgumentType: a long argument with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
    private final long min;

    private LongArgumentType(long min) { this.min = min; }

    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }
    public static long getLong(CommandContext<?> c, String name) { return c.getArgument(name, Long.class); }

    @Override public Long parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor();
        long value = r.readLong();
        if (value >= min) return value;
        r.setCursor(start);
        throw new CommandSyntaxException(() -> "Long must not be less than " + min + ", found " + value);
    }
}
