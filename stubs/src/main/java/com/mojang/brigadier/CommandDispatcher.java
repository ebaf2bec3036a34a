// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input, runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private static final Message UNKNOWN = () -> "Unknown or incomplete command, see below for error";
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, args);
        return command.run(new CommandContext<>(source, args));
    }

    // Reader is at a word or the end. On success, adds parsed arguments to args and returns the command.
    private Command<S> parse(CommandNode<S> node, StringReader r, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!r.canRead() && node.getCommand() != null) return node.getCommand();
        int start = r.getCursor();
        CommandSyntaxException error = null;
        // Brigadier tries arguments only when the word matches no literal; this stub also tries
        // them after a matching literal fails.
        for (int pass = 0; pass < 2 && r.canRead(); pass++) { // literals first, then arguments
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) continue;
                Map<String, Object> childArgs = new HashMap<>(args);
                try { // the word must be non-empty and end the input or be followed by one space and more input
                    if (child.parse(r, childArgs) && r.getCursor() > start && (!r.canRead() || r.read() == ' ' && r.canRead())) {
                        Command<S> command = parse(child, r, source, childArgs);
                        args.putAll(childArgs);
                        return command;
                    }
                } catch (CommandSyntaxException e) {
                    if (error == null && e.getRawMessage() != UNKNOWN) error = e;
                }
                r.setCursor(start);
            }
        }
        throw error != null ? error : new CommandSyntaxException(UNKNOWN);
    }
}
