// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.Heightmap: heightmap kinds; Level computes heights from its blocks.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static boolean blocksMotion(BlockState s) { return !s.m_60795_() && !s.m_60713_(Blocks.f_50033_) && !s.m_60812_(null, net.minecraft.core.BlockPos.f_121853_).m_83281_(); }

    public enum Types {
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.m_60819_().m_76178_()),
        /**
         * This uses the same test as MOTION_BLOCKING here; the real type also excludes leaves.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> blocksMotion(s) || !s.m_60819_().m_76178_());
        private final Predicate<BlockState> opaque;
        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }
        public Predicate<BlockState> m_64299_() { return opaque; }
    }
}
