// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BaseContainerBlockEntity: a nameable container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Nameable {
    private Component name;
    protected BaseContainerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public void m_58638_(Component name) { this.name = name; }
    @Override public Component m_7770_() { return name; }
    @Override public Component m_7755_() { return name != null ? name : m_6820_(); }
    protected abstract Component m_6820_();
    @Override public void m_6596_() { super.m_6596_(); }
}
