// Stand-in for Brigadier's IntegerArgumentType: an int argument with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> c, String name) { return c.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader r) throws CommandSyntaxException {
        int start = r.getCursor(), value = r.readInt();
        String bound = value < min ? "less than " + min : value > max ? "more than " + max : null;
        if (bound == null) return value;
        r.setCursor(start);
        throw new CommandSyntaxException(() -> "Integer must not be " + bound + ", found " + value);
    }
}
