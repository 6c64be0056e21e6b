// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.WeatherCommand: /weather clear|rain|thunder.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class WeatherCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.m_82127_("weather").requires(s -> s.m_6761_(2));
        for (String kind : new String[] {"clear", "rain", "thunder"}) {
            root.then(Commands.m_82127_(kind).executes(c -> {
                // Thunder only starts rain here; Minecraft also sets thundering and weather
                // durations.
                for (ServerLevel level : c.getSource().m_81377_().m_129785_()) { level.setRaining(!kind.equals("clear")); }
                c.getSource().m_288197_(() -> Component.m_237113_("Set the weather to " + kind), true);
                return 1;
            }));
        }
        dispatcher.register(root);
    }
}
