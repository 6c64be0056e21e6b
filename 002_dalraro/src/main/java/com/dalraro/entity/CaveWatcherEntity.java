/*
 * Runs a hostile cave creature as a seven-phase state machine whose phase is held in synced entity
 * data, so the animation controller can choose a clip from it. Each server update first forces
 * still() for the phases that must not move, picks or keeps a target player, then branches on the
 * phase. The usual flow is STALK or WATCH, then WINDUP, then CHASE, then a plain hit back to
 * STALK. A player hit turns on retaliation, which can lead to CARRY and a hand-off to CaveLair.
 * EXECUTE is entered only through beginExecution. The captive UUID links carry, execution and
 * release, and it is saved with the entity.
 */
package com.dalraro.entity;

import com.dalraro.Config;
import com.dalraro.network.SignalNetwork;
import com.dalraro.orbital.OrbitalContent;
import com.dalraro.world.CaveLair;
import com.dalraro.world.SignalProgress;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Cave stalker: it freezes while watched and strikes once it has stayed unseen long enough. */
public class CaveWatcherEntity extends Monster implements GeoEntity {
    /**
     * The numbering matters: loading clamps a stored phase to the range STALK..RETREAT, so these
     * values must stay contiguous.
     */
    public static final int STALK = 0, WATCH = 1, WINDUP = 2, CHASE = 3, CARRY = 4, EXECUTE = 5, RETREAT = 6;
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(CaveWatcherEntity.class, EntityDataSerializers.f_135028_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int unseenTicks, phaseTicks, rageTicks, attackCooldown; private UUID captive;

    /**
     * The Boat check applies when this entity would become a passenger; beginCarry calls the same
     * method on the target to seat it on the watcher.
     */
    public CaveWatcherEntity(EntityType<? extends Monster> type, Level level) { super(type, level); f_21364_ = 18; }
    @Override public boolean m_7998_(Entity entity, boolean force) { return !(entity instanceof Boat) && super.m_7998_(entity, force); }
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 90).m_22268_(Attributes.f_22279_, .27)
                .m_22268_(Attributes.f_22281_, 9).m_22268_(Attributes.f_22277_, 40).m_22268_(Attributes.f_22278_, .7);
    }
    /**
     * The only goal is floating; every other movement is driven by hand in m_8119_.
     */
    @Override protected void m_8099_() { f_21345_.m_25352_(0, new FloatGoal(this)); }
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(PHASE, STALK); }
    public int getPhase() { return f_19804_.m_135370_(PHASE); }
    /**
     * phaseTicks resets only on a real change, so calling phase(STALK) on every update does not
     * restart the counter.
     */
    private void phase(int next) { if (getPhase() != next) { f_19804_.m_135381_(PHASE, next); phaseTicks = 0; } }
    public boolean isRetaliating() { return rageTicks > 0; }
    @Override public double m_6048_() { return .8; }
    /**
     * Puts the seat 2.7 units along the facing direction, given by -m_146908_ converted to
     * radians, and raised by .8 plus the passenger's own offset.
     */
    private Vec3 carryPosition(Entity passenger) {
        return m_20182_().m_82549_(new Vec3(0, m_6048_() + passenger.m_6049_(), 2.7)
                .m_82524_((float) Math.toRadians(-m_146908_())));
    }
    @Override protected void m_19956_(Entity passenger, MoveFunction move) {
        if (m_20363_(passenger)) { Vec3 p = carryPosition(passenger); move.m_20372_(passenger, p.f_82479_, p.f_82480_, p.f_82481_); }
    }
    /**
     * The range check is squared: 1600 means 40 units. A player counts as watching only inside a
     * cone where the look vector's dot product with the normalised direction exceeds .76. A
     * near-zero offset (length squared under .01) also counts as watched.
     */
    public boolean isWatchedBy(Player player) {
        if (player.m_9236_() != m_9236_() || player.m_5833_() || !player.m_6084_() || m_20280_(player) > 1600 || !player.m_142582_(this)) return false;
        Vec3 toWatcher = m_146892_().m_82546_(player.m_146892_());
        return toWatcher.m_82556_() < .01 || player.m_20154_().m_82526_(toWatcher.m_82541_()) > .76;
    }
    /**
     * Returns false for null, which lets tickCapture pass an unresolved captive straight in.
     */
    private static boolean vulnerable(Player p) { return p != null && p.m_6084_() && !p.m_7500_() && !p.m_5833_(); }
    /**
     * Clears navigation, aims the move control at its own position with speed 0, and keeps only
     * the vertical part of its velocity, so gravity still applies.
     */
    private void still() {
        m_21573_().m_26573_();
        m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0);
        m_7910_(0); m_21570_(0); m_21564_(0);
        m_20334_(0, m_20184_().f_82480_, 0);
    }
    @Override public void m_8119_() {
        // Once SignalProgress is complete or the config turns it off, every instance frees its
        // captive and removes itself.
        if (m_9236_() instanceof ServerLevel s && (SignalProgress.isCompleted(s) || !Config.ENABLE_CAVE_WATCHER.get())) { releaseCaptive(); m_146870_(); return; }
        boolean watched = m_9236_() instanceof ServerLevel s && !m_21525_() && m_6084_() && s.m_6907_().stream().anyMatch(this::isWatchedBy);
        // Runs on the server only. The locked phases are always frozen, but STALK and WATCH freeze
        // only while watched and not retaliating.
        if (!m_9236_().f_46443_ && !m_21525_() && (getPhase() == WINDUP || getPhase() == CARRY || getPhase() == EXECUTE || getPhase() == RETREAT || (watched && rageTicks == 0 && (getPhase() == STALK || getPhase() == WATCH)))) still();
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel s) || !m_6084_() || m_21525_()) return;
        if (s.m_46791_() == Difficulty.PEACEFUL) { releaseCaptive(); m_146870_(); return; }
        phaseTicks++; if (getPhase() == STALK && f_19797_ % 140 == 0) m_5496_(SoundEvents.f_215766_, .55f, .85f);
        attackCooldown = Math.max(0, attackCooldown - 1);
        // Carrying and execution skip the lifetime, daylight and rage logic entirely.
        if (getPhase() == CARRY || getPhase() == EXECUTE) { tickCapture(s); return; }
        if (f_19797_ > 3600 && !m_21532_()) { m_146870_(); return; }
        if (s.m_46472_().equals(Level.f_46428_) && s.m_46461_() && s.m_45527_(m_20183_())) {
            phase(RETREAT); m_6710_(null); still(); if (phaseTicks >= 60) m_146870_(); return;
        }
        rageTicks = Math.max(0, rageTicks - 1);

        // Keeps the current target while it stays valid and within 40 units. Otherwise it takes
        // the nearest vulnerable player under that range.
        ServerPlayer target = m_5448_() instanceof ServerPlayer p && vulnerable(p) && p.m_9236_() == m_9236_() && m_20280_(p) < 1600 ? p : null;
        if (target == null) { double nearest = 1600; for (ServerPlayer p : s.m_6907_()) if (vulnerable(p) && m_20280_(p) < nearest) { nearest = m_20280_(p); target = p; } }
        m_6710_(target);
        if (target == null) { still(); phase(STALK); unseenTicks = 0; return; }
        m_21563_().m_24960_(target, 20, 20);
        // Any update in which it is watched resets the count, so an attack needs 80 unwatched
        // updates in a row.
        unseenTicks = watched ? 0 : unseenTicks + 1;
        double distanceSqr = m_20280_(target);
        // WINDUP holds still for 24 phase ticks before the chase starts.
        if (getPhase() == WINDUP) { still(); if (phaseTicks >= 24) phase(CHASE); return; }
        if (getPhase() == CHASE) {
            // A chase gives up after 180 phase ticks or once the target is past 40 units, then
            // waits a cooldown of 100.
            if (phaseTicks > 180 || distanceSqr > 1600) { phase(STALK); attackCooldown = 100; return; }
            if (f_19797_ % 8 == 0) m_21573_().m_5624_(target, 1.45);
            // The strike range is squared: under 10, or about 3.16 units.
            if (distanceSqr < 10 && m_142582_(target) && attackCooldown == 0) {
                // Capture happens only while retaliating and with capture enabled; otherwise it
                // deals its attack attribute as damage, knocks back, and cools down for 60.
                if (rageTicks > 0 && Config.CAVE_WATCHER_CAPTURE.get()) beginCarry(target);
                else { target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
                    target.m_147240_(.55, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_()); attackCooldown = 60; phase(STALK); unseenTicks = 0; }
            }
            return;
        }
        // Retaliation comes before the watched check, so a watched watcher that was hit still
        // winds up.
        if (rageTicks > 0 && attackCooldown == 0) { windup(target); return; }
        if (watched) { phase(WATCH); still(); return; }
        phase(STALK);
        // The crowd count uses a squared distance of 256, which is 16 units; a lone player or a
        // weakened or distracted target counts as an opportunity.
        long nearby = s.m_6907_().stream().filter(p -> vulnerable(p) && p.m_20280_(this) < 256).count();
        boolean realOpportunity = nearby <= 1 || target.m_21223_() <= 12 || target.m_6117_() || target.f_20911_;
        // Example: unseen for 80 updates at a squared distance of 200, which is under 225, with a
        // cooldown of 0, leads to a windup. At a squared distance of 400 it repaths every 20
        // updates at speed .65. At 36 or less it just waits.
        if (unseenTicks >= 80 && distanceSqr < 225 && realOpportunity && attackCooldown == 0 && m_142582_(target)) windup(target);
        else if (distanceSqr > 36) { if (f_19797_ % 20 == 0) m_21573_().m_5624_(target, .65); } else still();
    }
    private void windup(ServerPlayer target) {
        phase(WINDUP); still(); SignalNetwork.caveScare(target); m_5496_(SoundEvents.f_215769_, .65f, .8f);
        target.m_213846_(Component.m_237113_("[EL VIGÍA] AHORA.").m_130940_(ChatFormatting.DARK_RED));
    }
    private void beginCarry(ServerPlayer target) {
        // Turns to face the target so that carryPosition lands on its side. For a target straight
        // along +x, atan2(0,1)=0, which gives a yaw of -90.
        Vec3 toward = target.m_20182_().m_82546_(m_20182_()); m_146922_((float) (Math.toDegrees(Math.atan2(toward.f_82481_, toward.f_82479_)) - 90)); f_20883_ = m_146908_();
        Vec3 seat = carryPosition(target);
        // If the target's box moved to the seat is rejected, the capture is dropped and a cooldown
        // of 100 is set.
        if (!m_9236_().m_45756_(target, target.m_20191_().m_82383_(seat.m_82546_(target.m_20182_())))) {
            still(); phase(STALK); attackCooldown = 100; return;
        }
        still();
        captive = target.m_20148_(); phase(CARRY); m_5496_(SoundEvents.f_215778_, .75f, .9f); target.m_8127_(); target.m_7998_(this, true);
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
        SignalNetwork.caveScare(target);
        target.m_213846_(Component.m_237113_("[EL VIGÍA] NO DEBISTE TOCARME. VIENES A MI GUARIDA.").m_130940_(ChatFormatting.RED));
    }
    /**
     * Sets the captive without seating it; tickCapture then times the kill from phaseTicks.
     */
    public void beginExecution(UUID player) { captive = player; phase(EXECUTE); m_21530_(); }
    private void tickCapture(ServerLevel s) {
        ServerPlayer p = captive == null ? null : s.m_7654_().m_6846_().m_11259_(captive);
        // A captive that is missing, invulnerable or in another level ends the capture: EXECUTE
        // removes the watcher, and CARRY goes back to STALK.
        if (!Config.CAVE_WATCHER_CAPTURE.get() || !vulnerable(p) || p.m_9236_() != m_9236_()) { releaseCaptive(); if (getPhase() == EXECUTE) m_146870_(); else phase(STALK); return; }
        still(); m_21563_().m_24960_(p, 45, 45);
        if (getPhase() == CARRY) {
            // The carry breaks if the player dismounts or ends up more than 5 units away (a
            // squared distance of 25).
            if (p.m_20202_() != this || m_20280_(p) > 25) { releaseCaptive(); phase(STALK); attackCooldown = 100; return; }
            // After 40 ticks the player is handed to CaveLair. On success the captive is cleared
            // before removal, so no release step sends them back.
            if (phaseTicks >= 40) { p.m_8127_(); if (CaveLair.capture(p)) { captive = null; m_146870_(); } else { releaseCaptive(); phase(STALK); attackCooldown = 100; } }
        } else if (phaseTicks >= 100) { p.m_6469_(m_269291_().m_269333_(this), 1000); captive = null; if (p.m_6084_()) CaveLair.returnHome(p); m_146870_(); }
    }
    /**
     * Dismounts only if still riding this watcher, and sends the player home only from the lair
     * dimension. The captive is cleared in every case.
     */
    public void releaseCaptive() {
        if (captive != null && m_9236_() instanceof ServerLevel s) {
            ServerPlayer p = s.m_7654_().m_6846_().m_11259_(captive);
            if (p != null) {
                if (p.m_20202_() == this) p.m_8127_();
                if (p.m_284548_().m_46472_().equals(CaveLair.DIMENSION) && p.m_6084_()) CaveLair.returnHome(p);
            }
        }
        captive = null;
    }
    @Override public boolean m_6469_(DamageSource source, float amount) {
        boolean hit = super.m_6469_(source, amount);
        // Only a successful, non-orbital hit from a vulnerable player starts retaliation: 400
        // ticks of rage with the cooldown cleared. Hits during CARRY or EXECUTE are ignored.
        if (hit && m_6084_() && !OrbitalContent.isOrbital(source) && source.m_7639_() instanceof ServerPlayer p && vulnerable(p) && getPhase() != CARRY && getPhase() != EXECUTE) {
            m_6710_(p); rageTicks = 400; attackCooldown = 0; phase(STALK);
        }
        return hit;
    }
    @Override public void m_6667_(DamageSource source) { releaseCaptive(); super.m_6667_(source); }
    /**
     * attackCooldown is not written, so it starts at 0 after loading.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("WatcherPhase", getPhase()); tag.m_128405_("WatcherPhaseTicks", phaseTicks); tag.m_128405_("WatcherRage", rageTicks); tag.m_128405_("WatcherUnseen", unseenTicks); if (captive != null) tag.m_128362_("WatcherCaptive", captive); }
    /**
     * Stored values are clamped: phase to STALK..RETREAT, rage to 0..400, and the counters to at
     * least 0.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); f_19804_.m_135381_(PHASE, Math.max(STALK, Math.min(RETREAT, tag.m_128451_("WatcherPhase")))); phaseTicks = Math.max(0, tag.m_128451_("WatcherPhaseTicks")); rageTicks = Math.max(0, Math.min(400, tag.m_128451_("WatcherRage"))); unseenTicks = Math.max(0, tag.m_128451_("WatcherUnseen")); captive = tag.m_128403_("WatcherCaptive") ? tag.m_128342_("WatcherCaptive") : null; }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the controller's transition length; STALK falls to the default and picks walk
        // or idle from movement.
        controllers.add(new AnimationController<>(this, "watcher", 5, state -> {
            String clip = switch (getPhase()) { case WATCH -> "watch"; case WINDUP -> "windup"; case CHASE -> "chase";
                case CARRY -> "carry"; case EXECUTE -> "execute"; case RETREAT -> "retreat"; default -> state.isMoving() ? "walk" : "idle"; };
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.watcher." + clip));
        }));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
