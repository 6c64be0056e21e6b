// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.KillCommand: /kill [targets]; also reads simple target selectors.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class KillCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2))
                .executes(c -> kill(c.getSource(), List.of(c.getSource().m_81375_())))
                .then(Commands.m_82129_("targets", StringArgumentType.greedyString())
                        .executes(c -> kill(c.getSource(), targets(c.getSource(), StringArgumentType.getString(c, "targets"))))));
    }

    private static int kill(CommandSourceStack source, List<? extends Entity> targets) {
        for (Entity entity : targets) { entity.m_6074_(); }
        String what = targets.size() == 1 ? targets.get(0).m_5446_().getString() : targets.size() + " entities";
        source.m_288197_(() -> Component.m_237113_("Killed " + what), true);
        return targets.size();
    }

    public static List<ServerPlayer> players(CommandSourceStack source, String selector) throws CommandSyntaxException {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : targets(source, selector)) {
            if (entity instanceof ServerPlayer player) { players.add(player); }
        }
        if (players.isEmpty()) { throw new CommandSyntaxException("No player was found"); }
        return players;
    }

    public static List<Entity> targets(CommandSourceStack source, String selector) throws CommandSyntaxException {
        String text = selector.strip();
        List<Entity> found = new ArrayList<>();
        ServerLevel level = source.m_81372_();
        if (text.equals("@s")) {
            if (source.m_81373_() != null) { found.add(source.m_81373_()); }
        } else if (text.equals("@p") || text.equals("@a")) {
            List<ServerPlayer> all = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
            all.sort(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_())));
            found.addAll(text.equals("@p") && !all.isEmpty() ? all.subList(0, 1) : all);
        } else if (text.startsWith("@e")) {
            EntityType<?> type = null;
            if (text.startsWith("@e[type=") && text.endsWith("]")) {
                ResourceLocation id = ResourceLocation.m_135820_(text.substring(8, text.length() - 1));
                type = id == null ? null : net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(id);
                if (type == null) { throw new CommandSyntaxException("Unknown entity type in " + text); }
            } else if (!text.equals("@e")) {
                // Only bare @e and @e[type=id] are read; Minecraft's selectors take many more
                // arguments.
                throw new CommandSyntaxException("Unsupported selector " + text);
            }
            // Only the source's level is searched, while Minecraft's bare @e covers every level.
            for (Entity entity : level.entities()) {
                if (type == null || entity.m_6095_() == type) { found.add(entity); }
            }
        } else {
            // Any other text, @r included, is matched only against player names; Minecraft also
            // accepts @r and entity UUIDs.
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
                if (player.m_7755_().getString().equals(text)) { found.add(player); }
            }
        }
        if (found.isEmpty()) { throw new CommandSyntaxException("No entity was found"); }
        return found;
    }
}
