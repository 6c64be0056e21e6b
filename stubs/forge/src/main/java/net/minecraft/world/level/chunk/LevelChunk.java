// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.LevelChunk: a 16x16 column view onto its Level's blocks and block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk implements BlockGetter {
    private final Level level;
    private final int chunkX, chunkZ;
    public LevelChunk(Level level, int chunkX, int chunkZ) { this.level = level; this.chunkX = chunkX; this.chunkZ = chunkZ; }
    private boolean inside(BlockPos pos) { return pos.m_123341_() >> 4 == chunkX && pos.m_123343_() >> 4 == chunkZ; }
    /**
     * Positions outside this column still read the level's block there; the real chunk wraps
     * coordinates into its own 16x16 area.
     */
    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return inside(pos) ? level.m_7702_(pos) : null; }
    @Override public FluidState m_6425_(BlockPos pos) { return level.m_6425_(pos); }
    public Map<BlockPos, BlockEntity> m_62954_() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        level.blockEntities().forEach((pos, be) -> { if (inside(pos)) out.put(pos, be); });
        return out;
    }
    @Override public int m_141928_() { return level.m_141928_(); }
    @Override public int m_141937_() { return level.m_141937_(); }
}
