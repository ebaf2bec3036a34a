// Stand-in for Brigadier's StringReader: a cursor over the command input.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String s;
    private int cursor;

    public StringReader(String string) { s = string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < s.length(); }
    public char peek() { return s.charAt(cursor); }
    public char read() { return s.charAt(cursor++); }

    /**
     * Brigadier stops at the first character not allowed unquoted, such as ':', while this stub
     * takes it.
     */
    public String readUnquotedString() { // everything up to the next space
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return s.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException { return (int) readNumber("integer", false); }
    public long readLong() throws CommandSyntaxException { return readNumber("long", true); }

    private long readNumber(String kind, boolean isLong) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && ("0123456789-.".indexOf(peek()) >= 0)) cursor++;
        String n = s.substring(start, cursor);
        if (n.isEmpty()) throw new CommandSyntaxException(() -> "Expected " + kind);
        try {
            return isLong ? Long.parseLong(n) : Integer.parseInt(n);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException(() -> "Invalid " + kind + " '" + n + "'");
        }
    }
}
