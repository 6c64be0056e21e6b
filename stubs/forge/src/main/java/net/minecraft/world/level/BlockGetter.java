// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.BlockGetter: read access to block states, with ray traversal and clipping.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity m_7702_(BlockPos pos);
    BlockState m_8055_(BlockPos pos);
    FluidState m_6425_(BlockPos pos);

    static <T, C> T m_151361_(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> tester, Function<C, T> onFail) {
        if (from.equals(to)) return onFail.apply(context);
        double ex = to.f_82479_ + (to.f_82479_ - from.f_82479_) * 1.0E-7, ey = to.f_82480_ + (to.f_82480_ - from.f_82480_) * 1.0E-7, ez = to.f_82481_ + (to.f_82481_ - from.f_82481_) * 1.0E-7;
        double sx = from.f_82479_ - (to.f_82479_ - from.f_82479_) * 1.0E-7, sy = from.f_82480_ - (to.f_82480_ - from.f_82480_) * 1.0E-7, sz = from.f_82481_ - (to.f_82481_ - from.f_82481_) * 1.0E-7;
        int x = (int) Math.floor(sx), y = (int) Math.floor(sy), z = (int) Math.floor(sz);
        T result = tester.apply(context, new BlockPos(x, y, z));
        if (result != null) return result;
        double dx = ex - sx, dy = ey - sy, dz = ez - sz;
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx, deltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy, deltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
        double maxX = deltaX * (stepX > 0 ? 1.0 - (sx - Math.floor(sx)) : sx - Math.floor(sx));
        double maxY = deltaY * (stepY > 0 ? 1.0 - (sy - Math.floor(sy)) : sy - Math.floor(sy));
        double maxZ = deltaZ * (stepZ > 0 ? 1.0 - (sz - Math.floor(sz)) : sz - Math.floor(sz));
        while (maxX <= 1.0 || maxY <= 1.0 || maxZ <= 1.0) {
            if (maxX < maxY && maxX < maxZ) { x += stepX; maxX += deltaX; }
            else if (maxY < maxZ) { y += stepY; maxY += deltaY; }
            else { z += stepZ; maxZ += deltaZ; }
            result = tester.apply(context, new BlockPos(x, y, z));
            if (result != null) return result;
        }
        return onFail.apply(context);
    }
}
