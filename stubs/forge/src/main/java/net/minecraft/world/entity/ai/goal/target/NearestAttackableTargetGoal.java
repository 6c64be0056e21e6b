// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: target the nearest attackable entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        f_26048_ = targetType;
        // Vanilla halves this interval, rounding up, so 10 becomes 5; mustReach is ignored here,
        // while vanilla then needs a reachable path.
        f_26049_ = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (f_26049_ > 0 && f_26135_.m_217043_().m_188503_(f_26049_) != 0) return false;
        double range = m_7623_(), best = range * range;
        f_26137_ = null;
        for (T candidate : f_26135_.m_9236_().m_6443_(f_26048_, f_26135_.m_20191_().m_82377_(range, 4.0, range), e -> true)) {
            double d = candidate.m_20280_(f_26135_);
            if (d <= best && m_26150_(candidate) && (selector == null || selector.test(candidate))) { best = d; f_26137_ = candidate; }
        }
        return f_26137_ != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26137_);
        super.m_8056_();
    }
}
