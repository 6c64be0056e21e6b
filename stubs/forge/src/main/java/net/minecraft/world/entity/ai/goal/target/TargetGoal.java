// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a valid target within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    protected LivingEntity f_26137_;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        f_26135_ = mob;
        f_26136_ = mustSee;
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    protected boolean m_26150_(LivingEntity target) { return valid(target, f_26136_); }

    protected boolean valid(LivingEntity target, boolean needSight) {
        if (target == null || target == f_26135_ || !f_26135_.m_6779_(target) || target.m_9236_() != f_26135_.m_9236_()) return false;
        if (target instanceof Player player && (player.m_7500_() || player.f_36077_.f_35934_)) return false;
        return !needSight || f_26135_.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : f_26137_;
        // Vanilla also drops a target on the mob's own team.
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target) || target.m_9236_() != f_26135_.m_9236_()) return false;
        if (target instanceof Player player && (player.m_7500_() || player.f_36077_.f_35934_)) return false;
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) return false;
        if (f_26136_) {
            // Vanilla gives up after half of 60 unseen ticks, rounded up, as it scales this limit
            // by reducedTickDelay.
            if (f_26135_.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        f_26135_.m_6710_(target);
        return true;
    }

    @Override
    public void m_8056_() { unseenTicks = 0; }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
