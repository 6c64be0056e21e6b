// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.GameRuleCommand: /gamerule <rule> [true|false] for the boolean rules.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

public class GameRuleCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2));
        // Only these two boolean rules get subcommands, while Minecraft registers every game rule,
        // integer ones included.
        for (String id : new String[] {"mobGriefing", "doDaylightCycle"}) {
            GameRules.Key<GameRules.BooleanValue> key = GameRules.byName(id);
            root.then(Commands.m_82127_(id).executes(c -> {
                c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + id + " is currently set to: " + c.getSource().m_81372_().m_46469_().m_46170_(key)), false);
                return 1;
            }).then(Commands.m_82129_("value", BoolArgumentType.bool()).executes(c -> {
                boolean value = BoolArgumentType.getBool(c, "value");
                for (ServerLevel level : c.getSource().m_81377_().m_129785_()) { level.m_46469_().m_46170_(key).m_46246_(value, c.getSource().m_81377_()); }
                c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + id + " is now set to: " + value), true);
                return 1;
            })));
        }
        dispatcher.register(root);
    }
}
