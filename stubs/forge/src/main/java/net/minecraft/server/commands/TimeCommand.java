// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.TimeCommand: /time set|add|query.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("time").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("time", StringArgumentType.word())
                        .executes(c -> set(c.getSource(), parse(StringArgumentType.getString(c, "time")), false))))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("time", IntegerArgumentType.integer(0))
                        .executes(c -> set(c.getSource(), IntegerArgumentType.getInteger(c, "time"), true))))
                .then(Commands.m_82127_("query")
                        .then(Commands.m_82127_("daytime").executes(c -> query(c.getSource(), c.getSource().m_81372_().m_46468_() % 24000L)))
                        .then(Commands.m_82127_("gametime").executes(c -> query(c.getSource(), c.getSource().m_81372_().m_46467_())))
                        .then(Commands.m_82127_("day").executes(c -> query(c.getSource(), c.getSource().m_81372_().m_46468_() / 24000L)))));
    }

    private static long parse(String text) throws CommandSyntaxException {
        switch (text) {
            case "day": return 1000;
            case "noon": return 6000;
            case "night": return 13000;
            case "midnight": return 18000;
            default:
                try {
                    // Only plain tick counts parse; Minecraft's time argument also takes d, s and
                    // t suffixes, such as 1d for 24000 ticks.
                    long value = Long.parseLong(text);
                    if (value < 0) { throw new CommandSyntaxException("Tick count must not be negative, found " + value); }
                    return value;
                } catch (NumberFormatException e) {
                    throw new CommandSyntaxException("Invalid time '" + text + "'");
                }
        }
    }

    private static int set(CommandSourceStack source, long time, boolean add) {
        long result = time;
        for (ServerLevel level : source.m_81377_().m_129785_()) {
            result = add ? level.m_46468_() + time : time;
            level.setDayTime(result);
        }
        long shown = add ? result % 24000L : time;
        source.m_288197_(() -> Component.m_237113_("Set the time to " + shown), true);
        // For set this returns the raw value, e.g. 30000, where Minecraft returns the day time mod
        // 24000, here 6000.
        return (int) shown;
    }

    private static int query(CommandSourceStack source, long value) {
        source.m_288197_(() -> Component.m_237113_("The time is " + value), false);
        return (int) value;
    }
}
