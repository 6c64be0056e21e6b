// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.TeleportCommand: /tp [targets] <x y z> (~ relative) and /tp <target>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String name : new String[] {"tp", "teleport"}) {
            dispatcher.register(Commands.m_82127_(name).requires(s -> s.m_6761_(2))
                    .then(Commands.m_82129_("args", StringArgumentType.greedyString())
                            .executes(c -> teleport(c.getSource(), StringArgumentType.getString(c, "args").strip().split("\\s+")))));
        }
    }

    private static int teleport(CommandSourceStack source, String[] args) throws CommandSyntaxException {
        List<? extends Entity> targets;
        Vec3 destination;
        if (args.length == 3) {
            targets = List.of(source.m_81375_());
            destination = position(source, args, 0);
        } else if (args.length == 4) {
            targets = KillCommand.targets(source, args[0]);
            destination = position(source, args, 1);
        } else if (args.length == 1 || args.length == 2) {
            targets = args.length == 1 ? List.of(source.m_81375_()) : KillCommand.targets(source, args[0]);
            // The first match is used, where Minecraft rejects a destination selector matching
            // several entities; the destination's level is not used either, so no one changes
            // dimension.
            destination = KillCommand.targets(source, args[args.length - 1]).get(0).m_20182_();
        } else {
            throw new CommandSyntaxException("Expected [targets] <x y z> or [targets] <destination>");
        }
        for (Entity entity : targets) { entity.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_); }
        String at = String.format(Locale.ROOT, "%.2f, %.2f, %.2f", destination.f_82479_, destination.f_82480_, destination.f_82481_);
        String who = targets.size() == 1 ? targets.get(0).m_5446_().getString() : targets.size() + " entities";
        source.m_288197_(() -> Component.m_237113_("Teleported " + who + " to " + at), true);
        return targets.size();
    }

    public static Vec3 position(CommandSourceStack source, String[] args, int from) throws CommandSyntaxException {
        if (args.length < from + 3) { throw new CommandSyntaxException("Incomplete position: expected x y z"); }
        Vec3 origin = source.m_81371_();
        double[] base = {origin.f_82479_, origin.f_82480_, origin.f_82481_};
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) {
            String part = args[from + i];
            try {
                // Only ~ counts as relative; Minecraft's ^ local coordinates fail here as an
                // invalid coordinate.
                if (part.startsWith("~")) {
                    out[i] = base[i] + (part.length() > 1 ? Double.parseDouble(part.substring(1)) : 0.0D);
                } else {
                    out[i] = Double.parseDouble(part);
                    if (i != 1 && !part.contains(".")) { out[i] += 0.5D; }
                }
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid coordinate '" + part + "'");
            }
        }
        return new Vec3(out[0], out[1], out[2]);
    }
}
