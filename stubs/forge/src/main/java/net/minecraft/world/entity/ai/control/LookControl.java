// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.control.LookControl: turns a mob's head (and pitch) toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_, f_24939_;
    protected int f_186068_;
    protected double f_24941_, f_24942_, f_24943_;

    public LookControl(Mob mob) { f_24937_ = mob; }

    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double y = entity instanceof LivingEntity ? entity.m_20188_() : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0;
        m_24950_(entity.m_20185_(), y, entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        f_24941_ = x; f_24942_ = y; f_24943_ = z;
        f_24938_ = yMaxRotSpeed;
        f_24939_ = xMaxRotAngle;
        f_186068_ = 2;
    }

    /**
     * Vanilla's tick also resets pitch to zero first and, while the mob is navigating, keeps the
     * head yaw within its maximum turn from the body; this stub does neither.
     */
    public void m_8128_() {
        if (f_186068_ > 0) {
            f_186068_--;
            double dx = f_24941_ - f_24937_.m_20185_(), dy = f_24942_ - f_24937_.m_20188_(), dz = f_24943_ - f_24937_.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dz) > 1.0E-5 || Math.abs(dx) > 1.0E-5) {
                f_24937_.f_20885_ = m_24956_(f_24937_.f_20885_, (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, f_24938_);
            }
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                f_24937_.m_146926_(m_24956_(f_24937_.m_146909_(), (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI)), f_24939_));
            }
        } else {
            f_24937_.f_20885_ = m_24956_(f_24937_.f_20885_, f_24937_.f_20883_, 10.0F);
        }
    }

    protected float m_24956_(float from, float to, float maxDelta) {
        float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-maxDelta, Math.min(maxDelta, diff));
    }
}
