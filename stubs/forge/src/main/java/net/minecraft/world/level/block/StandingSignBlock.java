// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.StandingSignBlock: a sign on a post with one of 16 rotations.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StandingSignBlock extends SignBlock {
    public static final IntegerProperty f_56987_ = BlockStateProperties.ROTATION_16;
    public StandingSignBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_56987_, 0)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_56987_); }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return level.m_8055_(pos.m_7495_()).m_280296_(); }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(f_56987_, Mth.m_14107_((180.0F + context.m_7074_()) * 16.0F / 360.0F + 0.5D) & 15); }
    /**
     * There is no mirror override, so mirroring keeps the rotation unchanged; the real block
     * reflects it across the 16 segments.
     */
    @Override public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(f_56987_, (state.m_61143_(f_56987_) + rotation.ordinal() * 4) % 16); }
}
