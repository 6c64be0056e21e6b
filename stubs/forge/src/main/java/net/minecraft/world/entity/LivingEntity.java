// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity: health from attributes, hurt/death, effects, hands, item use, plain walking physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private float health;
    protected boolean f_20890_;
    public int f_20919_, f_20916_, f_20917_, f_19802_, f_20913_;
    private float lastHurt;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20900_, f_20901_, f_20902_;
    protected boolean f_20899_;
    private float speed;
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        java.util.Arrays.fill(equipment, ItemStack.f_41583_);
        health = m_21233_();
        f_20885_ = m_146908_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    /**
     * Defines no synched data, so health is a plain field here, where Minecraft keeps it in the
     * entity's synched data.
     */
    @Override
    protected void m_8097_() {
    }

    // ---- attributes and health
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(m_21233_(), health)); }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_(); }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    public LivingEntity m_21188_() { return lastHurtByMob; }

    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6703_(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    // ---- damage and death
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the Forge death event is posted on this path; with Forge, Minecraft also posts
        // attack, hurt and damage events here and applies enchantment protection, absorption,
        // shield blocking and totems, none of which happen in this stub.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (f_19802_ > 10 && amount <= lastHurt) return false;
        float dealt = f_19802_ > 10 ? amount - lastHurt : amount;
        lastHurt = amount;
        f_19802_ = 20;
        f_20916_ = f_20917_ = 10;
        if (!source.bypassesArmor()) {
            float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_);
            float cut = Math.min(20.0F, Math.max(armor / 5.0F, armor - dealt / (2.0F + toughness / 4.0F)));
            dealt *= 1.0F - cut / 25.0F;
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.bypassesInvulnerability()) dealt *= Math.max(0.0F, 1.0F - (resistance.m_19564_() + 1) * 0.2F);
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        Entity direct = source.m_7640_();
        if (direct != null && !source.bypassesInvulnerability()) {
            double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
            if (dx * dx + dz * dz < 1.0E-4) { dx = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01; dz = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01; }
            m_147240_(0.4, dx, dz);
        }
        m_21153_(health - dealt);
        f_19864_ = true;
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (death != null) m_5496_(death, 1.0F, m_6100_());
            m_6667_(source);
        } else {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, 1.0F, m_6100_());
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        // Unlike Minecraft, dying drops no loot and credits no killer.
        f_20890_ = true;
        m_20124_(Pose.DYING);
    }

    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    @Override
    protected void m_6088_() { m_6469_(m_269291_().m_269341_(), 4.0F); }

    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public boolean m_6779_(LivingEntity target) {
        if (target instanceof Player && m_9236_().m_46791_() == Difficulty.PEACEFUL) return false;
        return target.m_142066_();
    }

    public boolean m_142066_() { return !m_20147_() && m_6084_() && !m_5833_(); }

    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        f_19812_ = true;
        Vec3 d = m_20184_();
        double len = Math.sqrt(x * x + z * z);
        double kx = x / len * strength, kz = z / len * strength;
        m_20334_(d.f_82479_ / 2.0 - kx, m_20096_() ? Math.min(0.4, d.f_82480_ / 2.0 + strength) : d.f_82480_, d.f_82481_ / 2.0 - kz);
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; }

    protected SoundEvent m_5592_() { return null; }

    public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F; }

    // ---- effects
    public boolean m_7292_(MobEffectInstance effect) {
        // The only test is that the entity is alive, and an effect applies no attribute modifiers;
        // Minecraft refuses poison and regeneration to undead mobs, posts a Forge event and
        // applies the modifiers.
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_()));
            return true;
        }
        return old.m_19558_(effect);
    }

    public boolean m_7301_(MobEffectInstance effect) { return m_6084_(); }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    @Override
    public boolean m_142038_() { return super.m_142038_() || m_21023_(MobEffects.f_19619_); }

    // ---- hands and equipment
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack == null ? ItemStack.f_41583_ : stack; }

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // Swing length is fixed at 6 ticks, restartable after 3, and updateSelf is ignored;
        // Minecraft adjusts the length for haste and mining fatigue and sends an animation packet
        // from a server.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    public void m_21190_(InteractionHand hand) {
    }

    // ---- item use
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        f_20936_ = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    public boolean m_6117_() { return !f_20935_.m_41619_(); }

    public ItemStack m_21211_() { return f_20935_; }

    public int m_21252_() { return m_6117_() ? f_20935_.m_41720_().m_8105_(f_20935_) - f_20936_ : 0; }

    public void m_21253_() {
        if (!f_20935_.m_41619_()) f_20935_.m_41720_().m_5551_(f_20935_, m_9236_(), this, f_20936_);
        m_5810_();
    }

    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        // Compares the held stack by identity, so an equal but distinct stack stops use, where
        // Minecraft continues while it is the same item.
        if (f_20935_ != m_21120_(usedHand)) { m_5810_(); return; }
        f_20935_.m_41720_().m_5929_(m_9236_(), this, f_20935_, f_20936_);
        if (--f_20936_ == 0 && !m_9236_().f_46443_) {
            ItemStack result = f_20935_.m_41720_().m_5922_(f_20935_, m_9236_(), this);
            m_21008_(usedHand, result);
            m_5810_();
        }
    }

    // ---- movement
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }

    public void m_7910_(float speed) { this.speed = speed; }

    public void m_21564_(float zza) { f_20902_ = zza; }

    public void m_21570_(float xxa) { f_20900_ = xxa; }

    @Override
    public void m_5618_(float yaw) { f_20883_ = yaw; }

    @Override
    public void m_5616_(float yaw) { f_20885_ = yaw; }

    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    protected float viewYRot() { return f_20885_; }

    @Override
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        super.m_7678_(x, y, z, yaw, pitch);
        f_20885_ = f_20886_ = f_20883_ = f_20884_ = yaw;
    }

    protected void m_6135_() {
        Vec3 d = m_20184_();
        // Jump speed is fixed at 0.42, with none of the jump boost, block jump factor or sprint
        // push Minecraft adds.
        m_20334_(d.f_82479_, 0.42, d.f_82481_);
        f_19812_ = true;
    }

    public double movementSpeed() {
        double value = m_21133_(Attributes.f_22279_);
        MobEffectInstance fast = m_21124_(MobEffects.f_19596_), slow = m_21124_(MobEffects.f_19597_);
        if (fast != null) value *= 1.0 + 0.2 * (fast.m_19564_() + 1);
        if (slow != null) value *= Math.max(0.0, 1.0 - 0.15 * (slow.m_19564_() + 1));
        return value;
    }

    public boolean m_6107_() { return m_21224_(); }

    public void m_8107_() {
        if (m_6107_()) { f_20899_ = false; f_20900_ = 0.0F; f_20902_ = 0.0F; }
        else if (!m_9236_().f_46443_) m_6140_();
        if (f_20899_) {
            if (m_20069_()) m_20256_(m_20184_().m_82520_(0.0, 0.04, 0.0));
            else if (m_20096_()) m_6135_();
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    protected void m_6140_() {
    }

    public void m_7023_(Vec3 input) {
        if (m_20159_()) { m_20256_(Vec3.f_82478_); return; }
        boolean ground = m_20096_();
        // Ground friction is 0.6 for every block, where Minecraft uses the block below, so ice and
        // slime slide no further here.
        double friction = ground ? 0.6 * 0.91 : 0.91;
        double accel = ground ? speed * (0.21600002 / (friction * friction * friction)) : 0.02;
        double len = input.m_82556_();
        if (len > 1.0E-7) {
            Vec3 in = (len > 1.0 ? input.m_82541_() : input).m_82490_(accel);
            double sin = Math.sin(m_146908_() * Math.PI / 180.0), cos = Math.cos(m_146908_() * Math.PI / 180.0);
            m_20256_(m_20184_().m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
        }
        move(m_20184_());
        Vec3 d = m_20184_();
        double dy = m_20068_() ? d.f_82480_ : d.f_82480_ - 0.08;
        if (m_20069_()) m_20334_(d.f_82479_ * 0.8, dy * 0.8 + (m_20068_() ? 0.0 : 0.06), d.f_82481_ * 0.8);
        else m_20334_(d.f_82479_ * friction, dy * 0.98, d.f_82481_ * friction);
    }

    // ---- ticking
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (!m_9236_().f_46443_) {
            for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) if (!effect.tick()) activeEffects.remove(effect.m_19544_());
            if (health > m_21233_()) m_21153_(health);
        }
        updateUsingItem();
        m_8107_();
        if (m_21224_()) m_6153_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (f_20911_ && ++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
        if (f_20902_ != 0.0F || f_20900_ != 0.0F) f_20883_ = m_146908_();
    }

    // ---- line of sight
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        double dist = Math.sqrt(from.m_82557_(to));
        if (dist > 128.0) return false;
        // Samples points a quarter block apart instead of Minecraft's exact ray clip against
        // collision shapes, so a corner lying between samples can be missed.
        int steps = (int) Math.ceil(dist * 4.0);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            if (isSolidAt(net.minecraft.core.BlockPos.m_274561_(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (to.f_82480_ - from.f_82480_) * t, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t))) return false;
        }
        return true;
    }

    // ---- saving
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance effect : activeEffects.values()) list.add(effect.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", list);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9)) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag list = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance effect = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (effect != null) activeEffects.put(effect.m_19544_(), effect);
            }
        }
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }
}
