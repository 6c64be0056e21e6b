// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BlockEntity: extra data attached to a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean f_58859_;

    protected BlockEntity(BlockPos pos, BlockState state) { this.f_58858_ = pos.m_7949_(); this.blockState = state; }

    public void m_142339_(Level level) { this.f_58857_ = level; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public void save(CompoundTag tag) {}
    public void load(CompoundTag tag) {}
    /**
     * This is empty here; the real method marks the chunk unsaved and updates neighbouring
     * comparators.
     */
    public void m_6596_() {}
    public void m_7651_() { f_58859_ = true; }
}
