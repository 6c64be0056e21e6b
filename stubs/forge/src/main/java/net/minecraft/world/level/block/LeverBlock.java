// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.LeverBlock: a lever that toggles POWERED when used.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Lever on a face, with FACING and POWERED states. Use toggles POWERED with flag 3 and plays the
 * click at the vanilla volume and pitch. Unlike vanilla, it makes no particles on the client. It
 * does not update the block it is attached to, and no redstone signal methods are defined here.
 */
public class LeverBlock extends FaceAttachedHorizontalDirectionalBlock {
    public static final BooleanProperty f_54622_ = BlockStateProperties.POWERED;
    public LeverBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_54622_, false).m_61124_(f_53179_, AttachFace.WALL));
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_53179_, f_54117_, f_54622_); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockState next = state.m_61122_(f_54622_);
        level.m_7731_(pos, next, 3);
        level.m_5594_(null, pos, SoundEvent.m_262824_(new ResourceLocation("block.lever.click")), SoundSource.BLOCKS, 0.3F, next.m_61143_(f_54622_) ? 0.6F : 0.5F);
        return InteractionResult.CONSUME;
    }
}
