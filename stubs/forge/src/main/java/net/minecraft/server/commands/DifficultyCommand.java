// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.DifficultyCommand: /difficulty [peaceful|easy|normal|hard].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;

public class DifficultyCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.m_82127_("difficulty").requires(s -> s.m_6761_(2))
                .executes(c -> {
                    String name = c.getSource().m_81372_().m_46791_().name().toLowerCase(Locale.ROOT);
                    c.getSource().m_288197_(() -> Component.m_237113_("The difficulty is " + name), false);
                    return c.getSource().m_81372_().m_46791_().ordinal();
                });
        for (Difficulty difficulty : Difficulty.values()) {
            String name = difficulty.name().toLowerCase(Locale.ROOT);
            root.then(Commands.m_82127_(name).executes(c -> {
                // Every level is set even when it already has this difficulty; Minecraft fails the
                // command in that case.
                for (ServerLevel level : c.getSource().m_81377_().m_129785_()) { level.setDifficulty(difficulty); }
                c.getSource().m_288197_(() -> Component.m_237113_("The difficulty has been set to " + name), true);
                return 1;
            }));
        }
        dispatcher.register(root);
    }
}
