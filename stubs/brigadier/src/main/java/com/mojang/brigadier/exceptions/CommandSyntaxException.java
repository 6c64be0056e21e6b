// Stand-in for brigadier com.mojang.brigadier.exceptions.CommandSyntaxException: a command line that cannot run, with position.
package com.mojang.brigadier.exceptions;

/**
 * Keeps a plain string where brigadier keeps an exception type and a Message, and always skips the
 * stack trace.
 */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }

    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(input.length(), cursor);
        int start = Math.max(0, end - 10);
        return (start > 0 ? "..." : "") + input.substring(start, end) + "<--[HERE]";
    }

    public int getCursor() { return cursor; }
}
