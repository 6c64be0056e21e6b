// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BaseContainerBlockEntity: a nameable container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, Nameable {
    private Component name;
    protected BaseContainerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public void m_58638_(Component name) { this.name = name; }
    @Override public Component m_7755_() { return name != null ? name : m_6820_(); }
    protected abstract Component m_6820_();
    @Override public void m_6596_() { super.m_6596_(); }
    /**
     * Only the custom name is saved; the real class also saves a lock code.
     */
    @Override public void save(CompoundTag tag) { if (name != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(name)); }
    @Override public void load(CompoundTag tag) { if (tag.m_128441_("CustomName")) name = Component.Serializer.m_130701_(tag.m_128461_("CustomName")); }
}
