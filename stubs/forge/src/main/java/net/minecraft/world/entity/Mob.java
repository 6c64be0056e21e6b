// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Mob: goal and target selectors, navigation, look/move/jump controls, target, despawn rules.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21365_ = new LookControl(this);
        f_21342_ = new MoveControl(this);
        f_21343_ = new JumpControl(this);
        f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_); }

    public LookControl m_21563_() { return f_21365_; }

    public MoveControl m_21566_() { return f_21342_; }

    public JumpControl m_21569_() { return f_21343_; }

    public PathNavigation m_21573_() { return f_21344_; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public boolean m_21525_() { return noAi; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public boolean m_21532_() { return persistenceRequired; }

    public void m_21530_() { persistenceRequired = true; }

    public boolean m_8023_() { return m_20159_(); }

    public boolean m_6785_(double distanceSqr) { return true; }

    protected boolean m_8028_() { return false; }

    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }

    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        MobEffectInstance strength = m_21124_(MobEffects.f_19600_), weakness = m_21124_(MobEffects.f_19613_);
        if (strength != null) damage += 3.0F * (strength.m_19564_() + 1);
        if (weakness != null) damage = Math.max(0.0F, damage - 4.0F * (weakness.m_19564_() + 1));
        // Damage counts no enchantment bonus, and the hit adds no enchantment knockback or fire
        // aspect; Minecraft also slows the attacker after knockback, which this does not.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            float knockback = (float) m_21133_(Attributes.f_22282_);
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                double yaw = m_146908_() * Math.PI / 180.0;
                living.m_147240_(knockback * 0.5, Math.sin(yaw), -Math.cos(yaw));
            }
        }
        return hurt;
    }

    public void m_6043_() {
        // Only the instant despawn beyond 128 blocks is applied; Minecraft also despawns at random
        // past 32 blocks after long idleness, takes the distance from the mob category and posts a
        // Forge despawn event.
        if (m_9236_().m_46791_() == Difficulty.PEACEFUL && m_8028_()) { m_146870_(); return; }
        if (m_21532_() || m_8023_()) return;
        double nearest = Double.MAX_VALUE;
        for (Player player : m_9236_().m_6907_()) if (!player.m_5833_()) nearest = Math.min(nearest, player.m_20280_(this));
        if (nearest != Double.MAX_VALUE && nearest > 128.0 * 128.0 && m_6785_(nearest)) m_146870_();
    }

    protected SoundEvent m_7515_() { return null; }

    public int m_8100_() { return 80; }

    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, 1.0F, m_6100_());
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!m_9236_().f_46443_) {
            m_6043_();
            if (m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
                ambientSoundTime = -m_8100_();
                m_8032_();
            }
        }
    }

    @Override
    protected void m_6140_() {
        if (noAi) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
        if (f_20902_ == 0.0F && f_20900_ == 0.0F) {
            float diff = ((f_20885_ - f_20883_) % 360.0F + 540.0F) % 360.0F - 180.0F;
            f_20883_ += Math.max(-10.0F, Math.min(10.0F, diff));
        }
    }

    @Override
    public void m_7023_(net.minecraft.world.phys.Vec3 input) {
        super.m_7023_(input);
        if (f_19862_ && m_20096_() && f_20902_ > 0.0F) f_21343_.m_24901_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Equipment, drop chances, loot pickup and left-handedness are not saved, unlike
        // Minecraft's mob data.
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
