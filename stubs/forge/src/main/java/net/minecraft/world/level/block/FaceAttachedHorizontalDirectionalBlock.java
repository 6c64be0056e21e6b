// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock: attached to a floor, wall or ceiling face.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<AttachFace> f_53179_ = BlockStateProperties.ATTACH_FACE;
    protected FaceAttachedHorizontalDirectionalBlock(Properties properties) { super(properties); }
    protected static Direction m_53200_(BlockState state) {
        return switch (state.m_61143_(f_53179_)) { case CEILING -> Direction.DOWN; case FLOOR -> Direction.UP; default -> state.m_61143_(f_54117_); };
    }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction toward = m_53200_(state).m_122424_();
        BlockPos support = pos.m_121945_(toward);
        return level.m_8055_(support).m_60783_(level, support, toward.m_122424_());
    }
}
