// Stand-in for Brigadier's ArgumentType: parses one argument from the input.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Brigadier's also has default suggestion and example methods; this stub omits them.
     */
    T parse(com.mojang.brigadier.StringReader r) throws com.mojang.brigadier.exceptions.CommandSyntaxException;
}
