// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BarrelBlockEntity: a 27-slot barrel.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(pos, state, 27); }
    @Override protected Component m_6820_() { return Component.m_237115_("container.barrel"); }
}
