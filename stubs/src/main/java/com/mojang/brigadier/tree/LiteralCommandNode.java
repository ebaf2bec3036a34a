// Stand-in for Brigadier's LiteralCommandNode: a node matching one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import java.util.Map;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, java.util.function.Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override public boolean parse(StringReader r, Map<String, Object> args) {
        return r.readUnquotedString().equals(getName());
    }
}
