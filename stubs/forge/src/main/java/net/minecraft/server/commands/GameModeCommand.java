// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.GameModeCommand: /gamemode <mode> [target].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class GameModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (GameType type : GameType.values()) {
            root.then(Commands.m_82127_(type.m_46405_())
                    .executes(c -> set(c.getSource(), List.of(c.getSource().m_81375_()), type))
                    .then(Commands.m_82129_("target", StringArgumentType.word())
                            .executes(c -> set(c.getSource(), KillCommand.players(c.getSource(), StringArgumentType.getString(c, "target")), type))));
        }
        dispatcher.register(root);
    }

    private static int set(CommandSourceStack source, List<ServerPlayer> players, GameType type) throws CommandSyntaxException {
        for (ServerPlayer player : players) {
            // The result of setting the mode is ignored, so players already in it are still
            // messaged and counted; Minecraft skips them.
            player.m_143403_(type);
            String mode = type.m_46405_().substring(0, 1).toUpperCase() + type.m_46405_().substring(1) + " Mode";
            source.m_288197_(() -> Component.m_237113_(player == source.m_81373_() ? "Set own game mode to " + mode
                    : "Set " + player.m_7755_().getString() + "'s game mode to " + mode), true);
        }
        return players.size();
    }
}
