// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.ChestBlock: a single chest facing a direction, holding a ChestBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Chest whose only state is FACING, so it has no double chests or waterlogging as vanilla has.
 * When placed, it faces opposite the placer's horizontal direction. Use on the server returns
 * CONSUME without opening the chest's menu, unlike vanilla.
 */
public class ChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_51478_ = HorizontalDirectionalBlock.f_54117_;
    public ChestBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_51478_, Direction.NORTH)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_51478_); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(f_51478_, context.m_8125_().m_122424_()); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_49796_(1, 0, 1, 15, 14, 15); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME; }
    @Override public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(f_51478_, rotation.m_55954_(state.m_61143_(f_51478_))); }
}
