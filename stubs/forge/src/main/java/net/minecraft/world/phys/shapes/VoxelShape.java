// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.shapes.VoxelShape: a block-local shape kept as a union of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;
    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public List<AABB> m_83299_() { return boxes; }

    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 delta = to.m_82546_(from);
        if (delta.m_82556_() < 1.0E-7) return null;
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB local : boxes) {
            AABB box = local.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            // This stub tests and returns the start point itself, unlike Minecraft, which moves
            // the start 0.001 of the way along the ray and reports that point as the inside hit.
            if (box.m_82390_(from)) return new BlockHitResult(from, Direction.m_122366_(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_), pos, true);
            Optional<Vec3> hit = box.m_82371_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < bestDist) {
                bestDist = from.m_82557_(hit.get());
                best = new BlockHitResult(hit.get(), faceOf(box, hit.get()), pos, false);
            }
        }
        return best;
    }

    private static Direction faceOf(AABB box, Vec3 p) {
        double e = 1.0E-7;
        if (Math.abs(p.f_82479_ - box.f_82288_) < e) return Direction.WEST;
        if (Math.abs(p.f_82479_ - box.f_82291_) < e) return Direction.EAST;
        if (Math.abs(p.f_82480_ - box.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(p.f_82480_ - box.f_82292_) < e) return Direction.UP;
        return Math.abs(p.f_82481_ - box.f_82290_) < e ? Direction.NORTH : Direction.SOUTH;
    }

    public boolean coversFace(Direction face) {
        Direction.Axis axis = face.m_122434_();
        boolean positive = face.m_122430_() + face.m_122429_() + face.m_122431_() > 0;
        for (AABB b : boxes) {
            boolean touches = positive ? max(b, axis) >= 1.0 : min(b, axis) <= 0.0;
            if (!touches) continue;
            boolean full = true;
            for (Direction.Axis other : Direction.Axis.values())
                if (other != axis && (min(b, other) > 0.0 || max(b, other) < 1.0)) full = false;
            if (full) return true;
        }
        return false;
    }

    private static double min(AABB b, Direction.Axis a) { return a.m_6150_(b.f_82288_, b.f_82289_, b.f_82290_); }
    private static double max(AABB b, Direction.Axis a) { return a.m_6150_(b.f_82291_, b.f_82292_, b.f_82293_); }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
