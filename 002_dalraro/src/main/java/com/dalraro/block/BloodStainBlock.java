/*
 * Defines a thin stain block that sits against one face of a supporting block and records three
 * things: which face it is on, one of sixteen variants, and whether it has dried. surfaceState
 * picks the variant from the support and the level's random source. Placement, survival and
 * neighbour updates all look up the same support position, one step opposite FACING, so a stain
 * lasts only while that support passes the face check. Random ticks either clear the stain or dry
 * it.
 */
package com.dalraro.block;

import com.dalraro.AnalogHorror;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BloodStainBlock extends Block {

    public static final int VARIANT_COUNT = 16;
    /**
     * Values run from 0 to 15. The four bands of four chosen in surfaceState fill this range
     * exactly, so a band base plus a roll of 0-3 never exceeds 15.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.m_61631_("variant", 0, VARIANT_COUNT - 1);
    public static final DirectionProperty FACING = DirectionProperty.m_156003_("facing");
    public static final BooleanProperty DRY = BooleanProperty.m_61465_("dry");

    public BloodStainBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(VARIANT, 0).m_61124_(FACING, Direction.UP).m_61124_(DRY, false));
    }

    /** Stain state at {@code pos} facing {@code face}; the variant depends on the supporting block behind it. */
    public static BlockState surfaceState(Level level, BlockPos pos, Direction face) {
        // The support is the neighbour on the side opposite face, the block the stain lies
        // against; with face UP it is the block below.
        BlockState support = level.m_8055_(pos.m_121945_(face.m_122424_()));
        boolean timber = support.m_204336_(BlockTags.f_13106_) || support.m_204336_(BlockTags.f_13090_);
        // Variant bands:
        //   wall           -> 8-11, or 4-7 on timber
        //   floor/ceiling  -> 0-3, or 4-7 on timber
        //   floor/ceiling on the tagged supports below -> 12-15
        int variant;
        // Horizontal-axis faces are walls, and the tagged-support band is checked only for floors
        // and ceilings, so a wall never gets 12-15. Example: a wall on timber with a roll of 2
        // gives 4 + 2 = 6.
        if (face.m_122434_().m_122479_()) {
            variant = (timber ? 4 : 8) + level.f_46441_.m_188503_(4);
        } else if (support.m_204336_(BlockTags.f_144274_) || support.m_204336_(BlockTags.f_13029_)
                || support.m_60713_(Blocks.f_49994_)) {
            variant = 12 + level.f_46441_.m_188503_(4);
        } else {
            // Example: a floor on a plain support rolling 3 gives 0 + 3 = 3.
            variant = (timber ? 4 : 0) + level.f_46441_.m_188503_(4);
        }
        // DRY is set to false, so every newly computed stain starts wet.
        return AnalogHorror.BLOOD_STAIN.get().m_49966_()
                .m_61124_(FACING, face)
                .m_61124_(VARIANT, variant)
                .m_61124_(DRY, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(VARIANT, FACING, DRY);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each shape is a half-pixel slab flush against the support side: UP lies on the floor at
        // y 0-0.5, and NORTH hugs the z 15.5-16 edge because its support is to the south.
        return switch (state.m_61143_(FACING)) {
            case UP -> m_49796_(0, 0, 0, 16, 0.5D, 16);
            case DOWN -> m_49796_(0, 15.5D, 0, 16, 16, 16);
            case NORTH -> m_49796_(0, 0, 15.5D, 16, 16, 16);
            case SOUTH -> m_49796_(0, 0, 0, 16, 16, 0.5D);
            case EAST -> m_49796_(0, 0, 0, 0.5D, 16, 16);
            case WEST -> m_49796_(15.5D, 0, 0, 16, 16, 16);
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = surfaceState(context.m_43725_(), context.m_8083_(), context.m_43719_());
        // Returning null refuses the placement when the clicked face's support fails the survival
        // check.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.m_61143_(FACING);
        BlockPos support = pos.m_121945_(face.m_122424_());
        // The support must pass the face check on the side that faces the stain, which is the
        // direction FACING points.
        return level.m_8055_(support).m_60783_(level, support, face);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Any neighbour change re-runs the survival check, so removing or altering the support
        // swaps the stain for the fallback block's default state.
        return state.m_60710_(level, pos) ? super.m_7417_(state, direction, neighbor, level, pos, neighborPos)
                : Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // This branch wins over drying, so a stain meeting the level check is cleared whether it
        // is dry or not.
        if (level.m_46758_(pos)) {
            level.m_7471_(pos, false);
        } else if (!state.m_61143_(DRY) && random.m_188503_(4) == 0) {
            level.m_46597_(pos, state.m_61124_(DRY, true));
        }
    }
}
