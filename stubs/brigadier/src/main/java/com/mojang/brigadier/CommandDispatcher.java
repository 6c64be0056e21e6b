// Stand-in for brigadier com.mojang.brigadier.CommandDispatcher: registers command trees and parses/executes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses and runs a command line in one recursive pass over the registered tree, and returns the
 * command's own result; unlike brigadier, there is no ParseResults step, redirects and forks are
 * not followed, and no result consumer is told of the outcome.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = parseFrom(root, input, source, arguments);
        return command.run(new CommandContext<>(source, input.getString(), arguments));
    }

    private Command<S> parseFrom(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() != null) return node.getCommand();
            throw reader.error(node == root ? "Unknown command" : "Unknown or incomplete command");
        }
        if (node != root) {
            if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
            reader.skip();
        }
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> literal = node.getChild(LiteralCommandNode.peekWord(reader));
        if (literal instanceof LiteralCommandNode && literal.canUse(source)) candidates.add(literal);
        else for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode && child.canUse(source)) candidates.add(child);
        }
        CommandSyntaxException best = null;
        // Returns the first candidate whose whole subtree parses, where brigadier parses every
        // candidate and then ranks the results.
        for (CommandNode<S> child : candidates) {
            StringReader childReader = new StringReader(reader);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(childReader, childArguments);
                Command<S> command = parseFrom(child, childReader, source, childArguments);
                arguments.putAll(childArguments);
                reader.setCursor(childReader.getCursor());
                return command;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        if (best != null) throw best;
        if (node != root) throw reader.error("Incorrect argument for command");
        reader.setCursor(reader.getCursor() + LiteralCommandNode.peekWord(reader).length());
        throw reader.error("Unknown command");
    }
}
