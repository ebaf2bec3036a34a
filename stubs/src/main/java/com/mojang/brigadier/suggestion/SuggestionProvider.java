// Stand-in for Brigadier's SuggestionProvider: supplies tab-completion suggestions.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider<S> {
    java.util.concurrent.CompletableFuture<Suggestions> getSuggestions(com.mojang.brigadier.context.CommandContext<S> c,
            SuggestionsBuilder builder) throws com.mojang.brigadier.exceptions.CommandSyntaxException;
}
