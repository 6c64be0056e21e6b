// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.ChestBlockEntity: a 27-slot chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state, 27); }
    @Override protected Component m_6820_() { return Component.m_237115_("container.chest"); }
}
