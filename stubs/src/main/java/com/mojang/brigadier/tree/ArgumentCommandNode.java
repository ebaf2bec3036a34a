// Stand-in for Brigadier's ArgumentCommandNode: a node parsing a typed argument.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, java.util.function.Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    @Override public boolean parse(StringReader r, Map<String, Object> args)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // Stores the bare value, where Brigadier stores a ParsedArgument with its range.
        args.put(getName(), type.parse(r));
        return true;
    }
}
