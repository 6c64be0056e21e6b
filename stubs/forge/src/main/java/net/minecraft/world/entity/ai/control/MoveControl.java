// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.control.MoveControl: turns the mob toward a wanted position and sets its walking speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speedModifier) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z;
        f_24978_ = speedModifier;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }

    public void m_8126_() {
        if (f_24981_ == Operation.MOVE_TO) {
            f_24981_ = Operation.WAIT;
            double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) { f_24974_.m_21564_(0.0F); return; }
            float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            float diff = ((yaw - f_24974_.m_146908_()) % 360.0F + 540.0F) % 360.0F - 180.0F;
            f_24974_.m_146922_(f_24974_.m_146908_() + Math.max(-90.0F, Math.min(90.0F, diff)));
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.movementSpeed()));
            double width = Math.max(1.0F, f_24974_.m_20205_());
            // Vanilla uses the mob's step height instead of 0.6, tests against the width itself
            // rather than its square, and also jumps when a block shape is ahead.
            if (dy > 0.6 && dx * dx + dz * dz < width * width) {
                f_24974_.m_21569_().m_24901_();
                f_24981_ = Operation.JUMPING;
            }
        } else if (f_24981_ == Operation.JUMPING) {
            f_24974_.m_7910_((float) (f_24978_ * f_24974_.movementSpeed()));
            if (f_24974_.m_20096_()) f_24981_ = Operation.WAIT;
        } else {
            f_24974_.m_21564_(0.0F);
        }
    }

    public enum Operation { WAIT, MOVE_TO, JUMPING }
}
