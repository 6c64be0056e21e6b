// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.SetBlockCommand: /setblock <x y z> <block>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SetBlockCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("args", StringArgumentType.greedyString())
                        .executes(c -> set(c.getSource(), StringArgumentType.getString(c, "args").strip().split("\\s+")))));
    }

    private static int set(CommandSourceStack source, String[] args) throws CommandSyntaxException {
        // Only x y z and a plain block id are taken; Minecraft also accepts block states, NBT and
        // a replace, keep or destroy mode.
        if (args.length != 4) { throw new CommandSyntaxException("Expected <x y z> <block>"); }
        Vec3 at = TeleportCommand.position(source, args, 0);
        BlockPos pos = BlockPos.m_274446_(at);
        ResourceLocation id = ResourceLocation.m_135820_(args[3].contains(":") ? args[3] : "minecraft:" + args[3]);
        Block block = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) { throw new CommandSyntaxException("Unknown block type '" + args[3] + "'"); }
        if (!source.m_81372_().m_46805_(pos) || !source.m_81372_().m_7731_(pos, block.m_49966_(), 3)) {
            throw new CommandSyntaxException("Could not set the block");
        }
        source.m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }
}
