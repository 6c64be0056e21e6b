// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.GiveCommand: /give <targets> <item> [count].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GiveCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("args", StringArgumentType.greedyString())
                        .executes(c -> give(c.getSource(), StringArgumentType.getString(c, "args").strip().split("\\s+")))));
    }

    private static int give(CommandSourceStack source, String[] args) throws CommandSyntaxException {
        if (args.length < 2 || args.length > 3) { throw new CommandSyntaxException("Expected <targets> <item> [count]"); }
        List<ServerPlayer> players = KillCommand.players(source, args[0]);
        ResourceLocation id = ResourceLocation.m_135820_(args[1].contains(":") ? args[1] : "minecraft:" + args[1]);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) { throw new CommandSyntaxException("Unknown item '" + args[1] + "'"); }
        int count;
        try {
            count = args.length == 3 ? Integer.parseInt(args[2]) : 1;
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + args[2] + "'");
        }
        // The cap is a flat 6400 for every item, while Minecraft allows 100 times the item's
        // maximum stack size, e.g. 1600 for items that stack to 16.
        if (count < 1 || count > 6400) { throw new CommandSyntaxException("Count must be between 1 and 6400, found " + count); }
        for (ServerPlayer player : players) {
            for (int left = count; left > 0; ) {
                ItemStack stack = new ItemStack(item);
                int size = Math.min(left, stack.m_41741_());
                stack.m_41764_(size);
                left -= size;
                if (!player.m_150109_().m_36054_(stack)) { player.m_36176_(stack, false); }
            }
            source.m_288197_(() -> Component.m_237113_("Gave " + count + " [" + new ItemStack(item).m_41786_().getString() + "] to "
                    + player.m_7755_().getString()), true);
        }
        return players.size();
    }
}
