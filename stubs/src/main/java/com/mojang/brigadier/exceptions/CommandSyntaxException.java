// Stand-in for Brigadier's CommandSyntaxException: a parse or command error with a user message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final transient com.mojang.brigadier.Message message;

    public CommandSyntaxException(com.mojang.brigadier.Message message) { super(message.getString()); this.message = message; }

    public com.mojang.brigadier.Message getRawMessage() { return message; }
}
