// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.LanternBlock: a lantern standing on a block or hanging under one.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Lantern that stands on a block or hangs under one. Its shape is only the body box, without
 * vanilla's smaller top box. It has no WATERLOGGED state. Support needs a full sturdy face, where
 * vanilla needs only the centre of that face to be supported.
 */
public class LanternBlock extends Block {
    public static final BooleanProperty f_153459_ = BlockStateProperties.HANGING;
    public LanternBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_153459_); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(f_153459_) ? m_49796_(5, 1, 5, 11, 8, 11) : m_49796_(5, 0, 5, 11, 7, 11);
    }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction toward = state.m_61143_(f_153459_) ? Direction.UP : Direction.DOWN;
        BlockPos support = pos.m_121945_(toward);
        return level.m_8055_(support).m_60783_(level, support, toward.m_122424_());
    }
}
