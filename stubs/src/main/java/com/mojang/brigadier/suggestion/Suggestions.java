// Stand-in for Brigadier's Suggestions: a list of suggestion texts.
package com.mojang.brigadier.suggestion;

public class Suggestions {
    private final java.util.List<String> list;

    public Suggestions(java.util.List<String> list) { this.list = java.util.List.copyOf(list); }

    public java.util.List<String> getList() { return list; }
}
