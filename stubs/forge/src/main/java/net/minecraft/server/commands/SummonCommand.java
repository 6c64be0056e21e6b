// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.SummonCommand: /summon <entity> [x y z].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SummonCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("args", StringArgumentType.greedyString())
                        .executes(c -> summon(c.getSource(), StringArgumentType.getString(c, "args").strip().split("\\s+")))));
    }

    private static int summon(CommandSourceStack source, String[] args) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.m_135820_(args[0].contains(":") ? args[0] : "minecraft:" + args[0]);
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) { throw new CommandSyntaxException("Unknown entity type '" + args[0] + "'"); }
        Vec3 at = args.length > 1 ? TeleportCommand.position(source, args, 1) : source.m_81371_();
        // No NBT, spawn-bounds check or mob spawn setup (finalizeSpawn) is applied here, unlike
        // Minecraft's summon.
        Entity entity = type.m_20615_(source.m_81372_());
        if (entity == null) { throw new CommandSyntaxException("Unable to summon entity"); }
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, entity.m_146908_(), 0.0F);
        if (!source.m_81372_().m_7967_(entity)) { throw new CommandSyntaxException("Unable to summon entity"); }
        source.m_288197_(() -> Component.m_237113_("Summoned new " + entity.m_7755_().getString()), true);
        return 1;
    }
}
