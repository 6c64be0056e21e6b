// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.BarrelBlock: a barrel facing any direction, holding a BarrelBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Barrel whose FACING and OPEN states are set up here. Use on the server only returns CONSUME and
 * opens no menu, unlike vanilla, which opens the barrel's menu. It has no rotate override, unlike
 * vanilla, which turns FACING.
 */
public class BarrelBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_49042_ = BlockStateProperties.FACING;
    public static final BooleanProperty f_49043_ = BlockStateProperties.OPEN;
    public BarrelBlock(Properties properties) { super(properties); m_49959_(f_49792_.m_61090_().m_61124_(f_49042_, Direction.NORTH).m_61124_(f_49043_, false)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_49042_, f_49043_); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BarrelBlockEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME; }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(f_49042_, context.m_43719_()); }
}
