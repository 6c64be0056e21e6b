// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.ClipContext: a ray's settings; the mod's rays hit block collider shapes, not fluids.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final CollisionContext collisionContext = CollisionContext.m_82749_();

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { }
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60742_(level, pos, collisionContext);
    }

    public enum Block { COLLIDER }
    public enum Fluid { NONE }
}
