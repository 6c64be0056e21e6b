// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.PathNavigation: walks straight toward a position or follows an entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;
    private Entity targetEntity;
    private Vec3 targetPos;

    public PathNavigation(Mob mob, Level level) {
        f_26494_ = mob;
        f_26495_ = level;
    }

    /**
     * Vanilla fails when no path can be built; here any present entity in the same level is
     * accepted.
     */
    public boolean m_5624_(Entity entity, double speedModifier) {
        if (entity == null || entity.m_9236_() != f_26494_.m_9236_() || entity.m_213877_()) return false;
        targetEntity = entity;
        targetPos = null;
        f_26497_ = speedModifier;
        return true;
    }


    public void m_26573_() {
        targetEntity = null;
        targetPos = null;
    }

    public boolean m_26571_() { return targetEntity == null && targetPos == null; }

    private Vec3 target() { return targetEntity != null ? targetEntity.m_20182_() : targetPos; }

    public void m_7638_() {
        if (targetEntity != null && (targetEntity.m_213877_() || targetEntity.m_9236_() != f_26494_.m_9236_())) m_26573_();
        if (m_26571_()) return;
        Vec3 goal = target();
        double dx = goal.f_82479_ - f_26494_.m_20185_(), dz = goal.f_82481_ - f_26494_.m_20189_();
        double reach = targetEntity != null ? (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2.0 + 0.3 : Math.max(0.5, f_26494_.m_20205_() / 2.0);
        if (dx * dx + dz * dz <= reach * reach && Math.abs(goal.f_82480_ - f_26494_.m_20186_()) < 1.5) {
            if (targetEntity == null) m_26573_();
            f_26494_.m_21566_().m_6849_(f_26494_.m_20185_(), f_26494_.m_20186_(), f_26494_.m_20189_(), f_26497_);
            return;
        }
        // Heads straight at the goal; vanilla follows a computed node path around obstacles.
        f_26494_.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, f_26497_);
    }
}
