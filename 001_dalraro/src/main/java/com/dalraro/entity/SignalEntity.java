/*
 * Runs a hostile creature that starts as a stalker, can be befriended or provoked through chat,
 * and otherwise turns into a monster form and, once corrupted, into a final boss with a boss bar.
 * Form and relationship flags live in synced entity data and are saved to and restored from the
 * tag, while timers such as slamTicks, transformationTicks, attackTicks and bossDeathTicks are
 * plain fields that the server tick checks in a fixed order, each one pausing the logic below it
 * while it runs. The chat entry points askFriend, acceptFriend, rejectFriend, onInsult and
 * answerPlayerChat move the flags forward, and melee contact starts a delayed, telegraphed hit
 * instead of dealing damage at once. Only damage accepted by OrbitalContent.isOrbital gets
 * through, and a lethal blow on the boss starts an 80-tick death sequence that ends by calling
 * SignalProgress.complete, after which each instance on a ServerLevel calls m_146870_ at the start
 * of its tick.
 */
package com.dalraro.entity;

import com.dalraro.AnalogHorror;
import com.dalraro.Config;
import com.dalraro.IntensityProfile;
import com.dalraro.block.BloodStainBlock;
import com.dalraro.chat.SignalChatRules;
import com.dalraro.orbital.OrbitalContent;
import com.dalraro.world.SignalProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SignalEntity extends Monster implements GeoEntity {
    /**
     * Deep red dust with colour components 0.72, 0.015, 0.015 and scale 1.15, shared by bloodDrip
     * and bloodBurstAt.
     */
    private static final DustParticleOptions BLOOD_DUST = new DustParticleOptions(new Vector3f(0.72F, 0.015F, 0.015F), 1.15F);

    /**
     * Looping clips serve as the default state of the "main" controller. The play-once clips below
     * are registered as triggerable animations in registerControllers and are started by name
     * through triggerAnim.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.idle");
    private static final RawAnimation STALK_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.stalk");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.walk");
    private static final RawAnimation MONSTER_IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.monster_idle");
    private static final RawAnimation MONSTER_WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.monster_walk");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("animation.signal.attack");
    private static final RawAnimation MONSTER_ATTACK_ANIMATION = RawAnimation.begin().thenPlay("animation.signal.monster_attack");
    private static final RawAnimation TRANSFORM_ANIMATION = RawAnimation.begin().thenPlay("animation.signal.transform");
    private static final RawAnimation CORRUPTED_IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.corrupted_idle");
    private static final RawAnimation CORRUPTED_WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.signal.corrupted_walk");
    private static final RawAnimation CORRUPTED_ATTACK_ANIMATION = RawAnimation.begin().thenPlay("animation.signal.corrupted_attack");
    private static final RawAnimation ROAR_ANIMATION = RawAnimation.begin().thenPlay("animation.signal.roar");
    private static final RawAnimation LUNGE_ANIMATION = RawAnimation.begin().thenPlay("animation.signal.lunge");

    /**
     * Five boolean flags kept in synced data, each registered as false in m_8097_ and saved in
     * m_7380_. A change to MONSTER_FORM or CORRUPTED also makes m_7350_ re-read the size from
     * m_6972_.
     */
    private static final EntityDataAccessor<Boolean> MONSTER_FORM = SynchedEntityData.m_135353_(SignalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> FRIEND_ASKED = SynchedEntityData.m_135353_(SignalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> FRIENDLY = SynchedEntityData.m_135353_(SignalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> CORRUPTED = SynchedEntityData.m_135353_(SignalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BOSS_DYING = SynchedEntityData.m_135353_(SignalEntity.class, EntityDataSerializers.f_135035_);
    /**
     * thenPlayAndHold keeps the last frame of the death clip showing. The clip is both the
     * controller's state while BOSS_DYING is set and the "boss_death" trigger.
     */
    private static final RawAnimation BOSS_DEATH = RawAnimation.begin().thenPlayAndHold("animation.signal.boss_death");
    /**
     * One bar per entity. Players are added in m_6457_ and removed in m_6452_. Each server tick
     * sets its visibility from isFinalBoss and its progress from health, or from bossDeathTicks /
     * 80 while dying.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(Component.m_237113_("LA SEÑAL · FRECUENCIA FINAL"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Counts down from 80 during the death sequence. On load it is clamped to 0..80, and any value
     * above 0 restores BOSS_DYING.
     */
    private int bossDeathTicks;
    /**
     * Runs from 40 down to 0 during a slam. Ticks above 22 are wind-up, tick 22 is the impact, and
     * the rest is recovery.
     */
    private int slamTicks;
    /**
     * Saved with the entity so that initializeBoss raises health to 320 only once, and a reload
     * does not heal a boss that has already been set up.
     */
    private boolean bossInitialized;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Grows by one per tick while a stalker is watched. Once it reaches 40 and the target looks
     * away, a teleport can follow. In monster form it decays by 2 per tick.
     */
    private int stareTicks;
    private int fearPulseTicks;
    private int darknessAuraTicks;
    private int stalkCooldown;
    private int whisperCooldown;
    private int chatCooldown;
    private int bloodDripCooldown;
    private boolean arrivalChatStarted;
    /**
     * Maps each viewer to the UUIDs returned by TabGhostPlayers.show, so they can be removed
     * later. The key check in showTabGhosts stops a player from getting a second set.
     */
    private final Map<ServerPlayer, List<UUID>> tabGhostViewers = new HashMap<>();
    /**
     * -1 means no story is playing. startArrivalChat sets 2 with a 1-in-3 chance, and stages 2 to
     * 7 each send one line.
     */
    private int arrivalStoryStage = -1;
    private int arrivalStoryDelay;
    /**
     * Counts down from 19 once a telegraphed attack starts. The lunge push happens at 12 and the
     * damage check at 9.
     */
    private int attackTicks;
    private int attackCooldown;
    /**
     * Starts at 100, so slams, lunges and roars cannot happen until this has counted down after
     * spawning or reloading.
     */
    private int specialCooldown = 100;
    /**
     * While above zero, the tick stops navigation and skips attacks. It is set to 36 by a
     * transformation, 60 by the corruption intro, 30 by a roar and 20 by a boss stagger.
     */
    private int transformationTicks;
    private LivingEntity pendingVictim;
    private boolean lunging;
    /**
     * Advanced only in the f_46443_ branch of the tick, by 1/36 per tick, so a full change of form
     * takes 36 ticks, the same as transformationTicks.
     */
    private float formBlend;

    /**
     * Where f_46443_ is false, formBlend is never advanced, so the result comes straight from
     * MONSTER_FORM as 1 or 0.
     */
    public float getFormBlend() {
        return this.m_9236_().f_46443_ ? this.formBlend : this.isMonsterForm() ? 1.0F : 0.0F;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The first value follows MONSTER_FORM: 0.6 for the stalker, 1.15 for the monster. The
        // second is 2.0 for the stalker, 3.3 for the monster and 3.8 whenever CORRUPTED is set.
        // Example: a corrupted monster gives 1.15 and 3.8.
        return EntityDimensions.m_20395_(this.isMonsterForm() ? 1.15F : 0.6F, this.isCorrupted() ? 3.8F : this.isMonsterForm() ? 3.3F : 2.0F);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> accessor) {
        super.m_7350_(accessor);
        // Only the two flags that feed m_6972_ trigger m_6210_. The other flags change no size, so
        // they skip it.
        if (accessor.equals(MONSTER_FORM) || accessor.equals(CORRUPTED)) {
            this.m_6210_();
        }
    }

    public SignalEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 0;
    }

    @Override
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Any Boat is refused as a vehicle. Every other vehicle is left to the superclass.
        return !(vehicle instanceof Boat) && super.m_7998_(vehicle, force);
    }

    @Override
    public void m_21557_(boolean noAi) {
        super.m_21557_(noAi);
        // On the server, switching noAi on also cancels transformation, slam and pending attack
        // and zeroes movement inputs and horizontal motion, keeping vertical motion. Without this,
        // a frozen entity would still finish a slam or lunge on its next timer tick.
        // bossDeathTicks is left untouched, so a death sequence started by m_6469_ keeps running.
        if (noAi && !this.m_9236_().f_46443_) {
            this.transformationTicks = 0;
            this.slamTicks = 0;
            this.attackTicks = 0;
            this.pendingVictim = null;
            this.lunging = false;
            this.m_21573_().m_26573_();
            this.m_21566_().m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0);
            this.m_7910_(0.0F);
            this.m_21570_(0.0F);
            this.m_21564_(0.0F);
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(MONSTER_FORM, false);
        this.f_19804_.m_135372_(FRIEND_ASKED, false);
        this.f_19804_.m_135372_(FRIENDLY, false);
        this.f_19804_.m_135372_(CORRUPTED, false);
        this.f_19804_.m_135372_(BOSS_DYING, false);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the flags and the two boss fields are written. Cooldowns, transformationTicks and
        // attackTicks go back to their field defaults after a reload, for example specialCooldown
        // to 100.
        super.m_7380_(tag);
        tag.m_128379_("MonsterForm", this.isMonsterForm());
        tag.m_128379_("FriendAsked", this.hasAskedFriend());
        tag.m_128379_("Friendly", this.isFriendly());
        tag.m_128379_("Corrupted", this.isCorrupted());
        tag.m_128379_("BossInitialized", this.bossInitialized);
        tag.m_128405_("BossDeathTicks", this.bossDeathTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Order matters here: flags first, then the dying state derived from bossDeathTicks, then
        // the freeze for a dying boss, and last the boss setup for a corrupted entity saved before
        // setup ran.
        super.m_7378_(tag);
        this.setMonsterForm(tag.m_128471_("MonsterForm"));
        this.f_19804_.m_135381_(FRIEND_ASKED, tag.m_128471_("FriendAsked"));
        this.f_19804_.m_135381_(FRIENDLY, tag.m_128471_("Friendly"));
        this.f_19804_.m_135381_(CORRUPTED, tag.m_128471_("Corrupted"));
        this.bossInitialized = tag.m_128471_("BossInitialized");
        // Out-of-range values are clamped. A stored 200 becomes 80, and a negative value becomes
        // 0, which leaves BOSS_DYING false.
        this.bossDeathTicks = Mth.m_14045_(tag.m_128451_("BossDeathTicks"), 0, 80);
        this.f_19804_.m_135381_(BOSS_DYING, this.bossDeathTicks > 0);
        if (this.isBossDying()) {
            this.m_21557_(true);
        }
        if (this.isFinalBoss() && !this.bossInitialized) {
            this.initializeBoss();
        }
    }

    public boolean isMonsterForm() {
        return this.f_19804_.m_135370_(MONSTER_FORM);
    }

    private void setMonsterForm(boolean monsterForm) {
        this.f_19804_.m_135381_(MONSTER_FORM, monsterForm);
    }

    public boolean hasAskedFriend() {
        return this.f_19804_.m_135370_(FRIEND_ASKED);
    }

    public boolean isFriendly() {
        return this.f_19804_.m_135370_(FRIENDLY);
    }

    public boolean isCorrupted() {
        return this.f_19804_.m_135370_(CORRUPTED);
    }

    /**
     * Corruption alone marks the final boss. No separate boss flag exists.
     */
    public boolean isFinalBoss() {
        return this.isCorrupted();
    }

    public boolean isBossDying() {
        return this.f_19804_.m_135370_(BOSS_DYING);
    }

    /**
     * The flag makes repeated calls harmless. The first call lifts the max-health base value and
     * current health to 320, compared with the base of 60 in createAttributes.
     */
    private void initializeBoss() {
        if (this.bossInitialized) {
            return;
        }
        this.bossInitialized = true;
        this.m_21051_(Attributes.f_22276_).m_22100_(320.0);
        this.m_21153_(320.0F);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // A newly tracking player joins the bar, and visibility is set at once so a non-boss bar
        // stays hidden. Ghosts are only shown to late viewers after the arrival step has run, and
        // showTabGhosts applies its own range and chat checks.
        this.bossBar.m_6543_(player);
        this.bossBar.m_8321_(this.isFinalBoss());
        if (this.arrivalChatStarted) {
            this.showTabGhosts(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Unloading into a chunk, unloading with a player and changing dimension do not count as
        // departure. For those reasons ghosts are removed at once with no message.
        boolean departed = reason != RemovalReason.UNLOADED_TO_CHUNK
                && reason != RemovalReason.UNLOADED_WITH_PLAYER
                && reason != RemovalReason.CHANGED_DIMENSION;
        // The "left" notice only exists when the entity really departed, the arrival step ran and
        // chat is enabled. Otherwise hideAfter receives null.
        Component left = departed && this.arrivalChatStarted && Config.ENABLE_CHAT_MESSAGES.get()
                ? Component.m_237113_("La Señal ha abandonado el juego").m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC)
                : null;
        this.clearTabGhosts(departed, left);
        // All players are taken off the bar before the superclass removal runs.
        if (this.bossBar != null) this.bossBar.m_7706_();
        super.m_142687_(reason);
    }

    private void setFriendAsked(boolean asked) {
        this.f_19804_.m_135381_(FRIEND_ASKED, asked);
    }

    private void setFriendly(boolean friendly) {
        this.f_19804_.m_135381_(FRIENDLY, friendly);
    }

    private void setCorrupted(boolean corrupted) {
        this.f_19804_.m_135381_(CORRUPTED, corrupted);
    }

    public void askFriend(Player player) {
        // The prompt is sent at most once per entity. It is also skipped for friendly or corrupted
        // entities and when chat messages are off.
        if (this.hasAskedFriend() || this.isFriendly() || this.isCorrupted() || !Config.ENABLE_CHAT_MESSAGES.get()) return;
        this.setFriendAsked(true);
        player.m_213846_(signalMessage("¿QUIERES SER MI AMIGO? ESCRIBE SI O NO."));
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11899_, SoundSource.HOSTILE, 0.7F, 0.32F);
        }
    }

    /**
     * A corrupted entity refuses friendship for good. Otherwise it drops its target and any
     * pending hit and returns to stalker form, which resizes it through m_7350_. Its stats go back
     * to the createAttributes base values 0.38, 12, 8 and 64, and applyDayAggression skips
     * friendly entities, so these values stay.
     */
    public void acceptFriend(Player player) {
        if (this.isCorrupted()) {
            player.m_213846_(signalMessage("YA ES TARDE. EL MUNDO YA ME PERTENECE."));
            return;
        }
        this.setFriendAsked(true);
        this.setFriendly(true);
        this.pendingVictim = null;
        this.attackTicks = 0;
        this.m_6710_(null);
        this.m_21573_().m_26573_();
        this.setMonsterForm(false);
        this.m_146915_(false);
        if (this.m_21051_(Attributes.f_22279_) != null) this.m_21051_(Attributes.f_22279_).m_22100_(0.38);
        if (this.m_21051_(Attributes.f_22281_) != null) this.m_21051_(Attributes.f_22281_).m_22100_(12.0);
        if (this.m_21051_(Attributes.f_22284_) != null) this.m_21051_(Attributes.f_22284_).m_22100_(8.0);
        if (this.m_21051_(Attributes.f_22277_) != null) {
            this.m_21051_(Attributes.f_22277_).m_22100_(64.0);
        }
        player.m_213846_(signalMessage("ENTONCES SOMOS AMIGOS. LA FRECUENCIA CONTINÚA NORMALMENTE."));
    }

    /**
     * Marking the question as asked first stops a later askFriend from prompting again.
     */
    public void rejectFriend(Player player) {
        this.setFriendAsked(true);
        this.beginCorruption(player);
    }

    public void onInsult(Player player) {
        this.setFriendAsked(true);
        this.beginCorruption(player);
        // SignalChatRules.shouldKill decides from the kill-on-insult setting, the player's
        // m_7500_, m_5833_ and m_6084_ results, and whether progress is complete. A kill uses a
        // damage source from this entity with Float.MAX_VALUE as the amount.
        if (SignalChatRules.shouldKill(Config.SIGNAL_KILLS_ON_INSULT.get(), player.m_7500_(), player.m_5833_(), player.m_6084_(),
                this.m_9236_() instanceof ServerLevel level && SignalProgress.isCompleted(level))) {
            player.m_6469_(this.m_269291_().m_269333_(this), Float.MAX_VALUE);
        }
    }

    public void corruptIntoFinalForm(Player player) {
        this.setFriendAsked(true);
        this.beginCorruption(player);
    }

    public void hearVoice(Player player) {
        if (!Config.ENABLE_CHAT_MESSAGES.get()) return;
        // Three replies. An entity that has not yet asked asks now. One that has asked or is
        // corrupted, but is not friendly, demands an answer. A friendly one reassures.
        if (!this.hasAskedFriend() && !this.isFriendly() && !this.isCorrupted()) {
            this.askFriend(player);
        } else if (!this.isFriendly()) {
            player.m_213846_(signalMessage("TE OIGO RESPIRAR. ESCRIBE SI O NO."));
        } else {
            player.m_213846_(signalMessage("SÍ. SIGO AQUÍ CONTIGO."));
        }
    }

    public void answerPlayerChat(Player player, String text) {
        if (!Config.ENABLE_CHAT_MESSAGES.get()) return;
        // Matching looks for "si", "sí" or "acepto" with a space on each side, so what counts as a
        // separate word depends on how SignalChatRules.spacedWords spaces the text.
        String words = SignalChatRules.spacedWords(text);
        // Acceptance needs a question already asked and an entity that is neither friendly nor
        // corrupted. A "si" before the question falls through to the pressuring reply.
        if (this.hasAskedFriend() && !this.isFriendly() && !this.isCorrupted() && (words.contains(" si ") || words.contains(" sí ") || words.contains(" acepto "))) {
            this.acceptFriend(player);
        } else if (this.isFriendly()) {
            player.m_213846_(signalMessage("TE ESCUCHO. NO ROMPAS NUESTRA AMISTAD."));
        } else {
            player.m_213846_(signalMessage(this.f_19796_.m_188499_() ? "NO CAMBIES DE TEMA. RESPÓNDEME." : "ESTOY DETRÁS DE TI. TODAVÍA ESPERO TU RESPUESTA."));
        }
    }

    private void beginCorruption(Player player) {
        // Nothing happens while the boss is dying or once progress is complete, so the story
        // cannot restart after the final fight.
        if (this.isBossDying() || this.m_9236_() instanceof ServerLevel level && SignalProgress.isCompleted(level)) return;
        // Captured before the flag is set, so repeat insults only retarget and skip the threats,
        // the boss setup and the world effects.
        boolean firstCorruption = !this.isCorrupted();
        this.setCorrupted(true);
        // Friendly is cleared before transformIntoMonster because that method refuses to run for a
        // friendly entity.
        this.setFriendly(false);
        this.m_6710_(player);
        this.transformIntoMonster(player);
        if (firstCorruption && Config.ENABLE_CHAT_MESSAGES.get()) {
            player.m_213846_(signalMessage("DIJISTE QUE NO. AHORA EL MUNDO VA A CAMBIAR."));
            player.m_213846_(signalMessage("MUÉRETE MUCHAS VECES. TAMBIÉN COMERÉ TU CARNE CUANDO MUERAS."));
        }
        if (firstCorruption && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.initializeBoss();
            this.m_146915_(false);
            // 60 replaces the 36 set by transformIntoMonster a moment earlier, so the boss intro
            // gets a longer freeze than a plain transformation.
            this.transformationTicks = 60;
            this.attackTicks = 0;
            this.pendingVictim = null;
            this.triggerAnim("main", "boss_intro");
            this.bossBar.m_8321_(true);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 1.0F, 0.55F);
            AnalogHorror.makeNearbyMobsTurbid(serverLevel, player);
            AnalogHorror.corruptWorldAround(serverLevel, player.m_20183_(), true);
        }
    }

    private Component signalMessage(String message) {
        return Component.m_237113_("[LA SEÑAL] " + message).m_130940_(ChatFormatting.DARK_RED);
    }

    public void transformIntoMonster(Player target) {
        // The change is one-way here. An entity already in monster form, or friendly, is left as
        // it is.
        if (this.isMonsterForm() || this.isFriendly()) return;
        this.setMonsterForm(true);
        this.transformationTicks = 36;
        this.m_21573_().m_26573_();
        this.m_146915_(true);
        this.triggerAnim("main", "transform");
        // These stats are set right away, but applyDayAggression runs a few lines later and may
        // raise movement and attack. At day 0 it gives movement max(0.38, 0.48) = 0.48 and attack
        // 12 + 4 = 16, the same values. Armor is not touched there.
        if (this.m_21051_(Attributes.f_22279_) != null) this.m_21051_(Attributes.f_22279_).m_22100_(0.48);
        if (this.m_21051_(Attributes.f_22281_) != null) this.m_21051_(Attributes.f_22281_).m_22100_(16.0);
        if (this.m_21051_(Attributes.f_22284_) != null) this.m_21051_(Attributes.f_22284_).m_22100_(12.0);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.6F, 0.42F);
            serverLevel.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.8, this.m_20189_(), 40, 0.8, 1.4, 0.8, 0.08);
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 32, 0.6, 1.2, 0.6, 0.04);
            if (Config.ENABLE_BLOOD_EFFECTS.get()) this.bloodBurstAt(serverLevel, this.m_20185_(), this.m_20186_() + 1.8, this.m_20189_(), 52);
            if (target != null) {
                target.m_213846_(Component.m_237113_("[SEÑAL] YA NO TE ESTÁ ESPIANDO. AHORA TE ESTÁ CAZANDO.").m_130940_(ChatFormatting.DARK_RED));
            }
            this.applyDayAggression();
            if (Config.ENABLE_CREEPY_MOBS.get() && target != null) {
                // Every living Mob inside the target's box grown by 12, except this entity, is
                // turned on the target and given two effects for 240 ticks.
                for (Mob mob : serverLevel.m_6443_(Mob.class, target.m_20191_().m_82400_(12.0), other -> other != this && other.m_6084_())) {
                    mob.m_6710_(target);
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 240, 1, false, false, false));
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 240, 0, false, false, false));
                }
            }
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // The vanilla melee goal only starts or continues while the entity is in hostile monster
        // form and no slam, transformation, telegraphed attack or death is running. Otherwise
        // those custom timers control the entity without the goal moving it.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.05, false) {
            @Override
            public boolean m_8036_() {
                return SignalEntity.this.isMonsterForm()
                    && !SignalEntity.this.isFriendly()
                    && SignalEntity.this.attackTicks == 0
                    && !SignalEntity.this.isBossDying()
                    && SignalEntity.this.slamTicks == 0
                    && SignalEntity.this.transformationTicks == 0
                    && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return SignalEntity.this.isMonsterForm()
                    && !SignalEntity.this.isFriendly()
                    && SignalEntity.this.attackTicks == 0
                    && !SignalEntity.this.isBossDying()
                    && SignalEntity.this.slamTicks == 0
                    && SignalEntity.this.transformationTicks == 0
                    && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 32.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Targeting retaliates first, then picks the nearest Player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        // Completed progress removes every server-side instance before any other logic runs,
        // including the superclass tick.
        if (this.m_9236_() instanceof ServerLevel level && SignalProgress.isCompleted(level)) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        // The f_46443_ branch only smooths formBlend. The cast to ServerLevel below relies on
        // f_46443_ being false only there.
        if (this.m_9236_().f_46443_) {
            this.formBlend = Mth.m_14036_(this.formBlend + (this.isMonsterForm() ? 1.0F : -1.0F) / 36.0F, 0.0F, 1.0F);
            return;
        }
        ServerLevel level = (ServerLevel) this.m_9236_();
        // The arrival step runs on the first server tick, even when it sends nothing.
        if (!this.arrivalChatStarted) this.startArrivalChat(level);
        // Every 20 ticks, living players within 1600 squared units (40 × 40) who have no ghosts
        // yet are given them. Players already in tabGhostViewers are skipped by showTabGhosts.
        if (this.arrivalChatStarted && this.f_19797_ % 20 == 0 && Config.ENABLE_CHAT_MESSAGES.get() && !SignalProgress.isCompleted(level)) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_6084_() && player.m_20280_(this) <= 1600.0) this.showTabGhosts(player);
            }
        }
        this.tickArrivalStory(level);
        // The bar is updated before the dying return so it drains during death. Example:
        // bossDeathTicks 40 gives 40 / 80 = 0.5.
        this.bossBar.m_8321_(this.isFinalBoss());
        this.bossBar.m_142711_(this.isBossDying() ? this.bossDeathTicks / 80.0F : this.m_21223_() / this.m_21233_());
        // Priority from here: death sequence, frozen or dead, slam, transformation, telegraphed
        // attack. Cooldowns are decremented only after the slam check, so attackCooldown and
        // specialCooldown stand still during a slam.
        if (this.isBossDying()) {
            this.tickBossDeath(level);
            return;
        }
        if (this.m_21525_() || !this.m_6084_()) return;
        if (this.slamTicks > 0) {
            this.tickBossSlam(level);
            return;
        }
        if (this.attackCooldown > 0) this.attackCooldown--;
        if (this.specialCooldown > 0) this.specialCooldown--;
        // Navigation is stopped on each frozen tick, so a path started by the melee goal cannot
        // carry on.
        if (this.transformationTicks > 0) {
            this.transformationTicks--;
            this.m_21573_().m_26573_();
            return;
        }
        if (this.attackTicks > 0) {
            this.tickTelegraphedAttack();
            return;
        }
        // An untouched stalker despawns after the configured seconds times 20 ticks. A setting of
        // 300 gives tick 6000. Asking, corruption or friendship keeps it.
        if (this.f_19797_ > 20 * Config.SIGNAL_LIFETIME_SECONDS.get() && !this.hasAskedFriend() && !this.isCorrupted() && !this.isFriendly()) {
            this.m_146870_();
            return;
        }
        // Stats are recomputed every 40 ticks so they follow the day count and the current form.
        if (this.f_19797_ % 40 == 0) this.applyDayAggression();
        if (this.stalkCooldown > 0) this.stalkCooldown--;
        if (this.whisperCooldown > 0) this.whisperCooldown--;
        if (this.chatCooldown > 0) this.chatCooldown--;
        // The post-decrement fires when the counter reaches 0 or below. The new delay of 8 plus
        // 0..11 gives 8 to 19 ticks between drips.
        if (this.isMonsterForm() && Config.ENABLE_BLOOD_EFFECTS.get() && this.bloodDripCooldown-- <= 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.bloodDrip(serverLevel);
            this.bloodDripCooldown = 8 + this.f_19796_.m_188503_(12);
        }
        // Every 20 ticks a corrupted entity spreads corruption around itself, and around a living
        // Player target as well. It reapplies three 60-tick effects to that target, so they never
        // run out while the target stays near.
        if (this.isCorrupted() && this.m_9236_() instanceof ServerLevel serverLevel && this.f_19797_ % 20 == 0) {
            AnalogHorror.corruptWorldAround(serverLevel, this.m_20183_(), true);
            AnalogHorror.makeNearbyMobsTurbid(serverLevel, this.m_5448_() instanceof Player player ? player : null);
            if (this.m_5448_() instanceof Player player && player.m_6084_()) {
                AnalogHorror.corruptWorldAround(serverLevel, player.m_20183_(), true);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, false, false, false));
            }
        }
        // Friendly entities drop any target each tick, so neither goals nor retaliation can keep
        // one.
        if (this.isFriendly()) {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            return;
        }
        // Only a living Player target drives the rest of the tick. Other targets leave the melee
        // goal in charge.
        Player target = this.m_5448_() instanceof Player player && player.m_6084_() ? player : null;
        if (target == null) return;

        double distance = this.m_20270_(target);
        // Watched means farther than 5.5, with line of sight from the target to this entity and
        // inside the target's narrow view cone. Behind means closer than 14 and outside the
        // target's horizontal view.
        boolean watched = distance > 5.5 && target.m_142582_(this) && this.isInView(target);
        boolean behindTarget = distance < 14.0 && this.isBehind(target);

        // Within 18, when the chat cooldown is over, the first pass may also send the friendship
        // prompt before the whisper. Both can arrive on the same tick.
        if (Config.ENABLE_CHAT_MESSAGES.get() && distance < 18.0 && this.chatCooldown <= 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (!this.hasAskedFriend() && !this.isCorrupted()) {
                this.askFriend(target);
            }
            // The English line is only possible in stalker form, with a 1-in-6 chance.
            boolean englishWhisper = !this.isMonsterForm() && this.f_19796_.m_188503_(6) == 0;
            String message = englishWhisper ? "I CAN SEE YOU."
                    : this.isMonsterForm() ? "YA TE ENCONTRÉ. NO PUEDES ESCONDERTE."
                    : this.f_19796_.m_188499_() ? "NO APARTES LA MIRADA." : "TE ESTOY OBSERVANDO.";
            target.m_213846_(Component.m_237113_("[SEÑAL 04] " + message).m_130940_(ChatFormatting.DARK_RED));
            if (englishWhisper) {
                serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.55F, 0.55F);
            }
            // The cooldown is at least 100 ticks. A setting of 3 seconds gives 60, which is raised
            // to 100.
            this.chatCooldown = Math.max(100, 20 * Config.CHAT_RESPONSE_COOLDOWN_SECONDS.get());
        }

        // The ambient whisper sound repeats every 80 ticks while the target is within 18, whatever
        // the chat settings.
        if (distance < 18.0 && this.whisperCooldown <= 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11689_.m_203334_(), SoundSource.HOSTILE, 0.38F, 0.45F + this.f_19796_.m_188501_() * 0.18F);
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 5, 0.18, 0.5, 0.18, 0.01);
            this.whisperCooldown = 80;
        }

        // Stalker behaviour: stay frozen and count stare time while watched (when stalking is on),
        // walk at 0.55 toward the target beyond 7, and stand still when closer.
        if (!this.isMonsterForm()) {
            this.m_21563_().m_24960_(target, 30.0f, 30.0f);
            if (watched && Config.ENABLE_STALKING.get()) {
                this.m_21573_().m_26573_();
                this.stareTicks++;
            } else if (distance > 7.0) {
                this.m_21573_().m_5624_(target, 0.55);
            } else {
                this.m_21573_().m_26573_();
            }

            // The teleport only happens once the target looks away after at least 40 ticks of
            // staring. stareTicks resets and a 160-tick cooldown starts even if teleportBehind
            // finds no spot.
            if (Config.ENABLE_STALKING.get() && !watched && this.stareTicks >= 40 && this.stalkCooldown <= 0) {
                this.teleportBehind(target);
                this.stareTicks = 0;
                this.stalkCooldown = 160;
            }
            // The stalking phase ends by age: seconds from IntensityProfile.stalkingPhaseSeconds
            // times 20 ticks. The change only happens while the target is closer than 22.
            if (this.f_19797_ >= 20 * IntensityProfile.stalkingPhaseSeconds(Config.STALKING_PHASE_SECONDS.get(), Config.SCARE_INTENSITY.get()) && distance < 22.0) {
                this.transformIntoMonster(target);
            }
            return;
        }

        // Specials need specialCooldown at 0 and line of sight from the target. The boss slams
        // inside 10. Any monster lunges between 4 and 8 and roars between 8 and 20. If no case
        // fits, for example at 3 for a non-boss, specialCooldown stays 0 and the check repeats on
        // the next tick.
        if (Config.ENABLE_AMBUSHES.get() && this.specialCooldown == 0 && target.m_142582_(this)) {
            if (this.isFinalBoss() && distance < 10.0 && this.m_20096_() && this.attackCooldown == 0) {
                this.startBossSlam();
                return;
            }
            if (distance >= 4.0 && distance <= 8.0 && this.m_20096_() && this.attackCooldown == 0) {
                this.beginAttack(target, true);
                // A lunge delays the next special by 120 to 199 ticks. A roar, below, delays it by
                // 180 to 299 ticks and also freezes the entity for 30.
                this.specialCooldown = 120 + this.f_19796_.m_188503_(80);
                return;
            }
            if (distance > 8.0 && distance < 20.0) {
                this.triggerAnim("main", "roar");
                this.transformationTicks = 30;
                this.m_21573_().m_26573_();
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 0.8F, this.isCorrupted() ? 0.55F : 0.75F);
                this.specialCooldown = 180 + this.f_19796_.m_188503_(120);
            }
        }

        this.stareTicks = Math.max(0, this.stareTicks - 2);
        if (Config.ENABLE_FEAR_EFFECTS.get() && distance < 9.0) {
            // The post-decrement plus a reset to 20 makes the pulse fire every 21 ticks while
            // within 9. The counter only moves while in range.
            if (this.fearPulseTicks-- <= 0) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 45, 0, false, false, false));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 0, false, false, false));
                this.fearPulseTicks = 20;
            }
            // Up close, each tick has a 1-in-160 chance of a reposition behind the target,
            // followed by a 70-tick cooldown.
            if (Config.ENABLE_STALKING.get() && distance > 5.5 && this.stalkCooldown <= 0 && this.f_19796_.m_188503_(160) == 0) {
                this.teleportBehind(target);
                this.stalkCooldown = 70;
            }
        }

        if (Config.ENABLE_DARKNESS_AURA.get() && behindTarget) {
            // Same pattern as the fear pulse, every 13 ticks. Resetting to 0 when the entity is
            // not behind makes the first pulse fire at once the next time it is.
            if (this.darknessAuraTicks-- <= 0) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 35, 0, false, false, false));
                this.darknessAuraTicks = 12;
            }
        } else {
            this.darknessAuraTicks = 0;
        }
    }

    private void startArrivalChat(ServerLevel serverLevel) {
        // The flag is set before the early returns, so this runs once. If nobody was within range
        // on that tick, the join notice is never sent, though the tick loop still shows ghosts
        // later.
        this.arrivalChatStarted = true;
        if (!Config.ENABLE_CHAT_MESSAGES.get() || SignalProgress.isCompleted(serverLevel)) return;
        boolean hasNearbyPlayer = serverLevel.m_6907_().stream()
                .anyMatch(player -> player.m_6084_() && player.m_20280_(this) <= 1600.0);
        if (!hasNearbyPlayer) return;
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_6084_() && player.m_20280_(this) <= 1600.0) this.showTabGhosts(player);
        }
        Component joined = Component.m_237113_("La Señal se ha unido al juego")
                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC);
        this.sendNearbyMessage(serverLevel, joined);
        // The story starts in one of three arrivals, with its first line after 45 to 69 ticks.
        if (this.f_19796_.m_188503_(3) == 0) {
            this.arrivalStoryStage = 2;
            this.arrivalStoryDelay = 45 + this.f_19796_.m_188503_(25);
        }
    }

    private void showTabGhosts(ServerPlayer player) {
        // Skipped when chat is off, when the player already has ghosts, or when the player is
        // beyond 1600 squared units. The returned UUIDs are kept so clearTabGhosts can take them
        // away.
        if (!Config.ENABLE_CHAT_MESSAGES.get() || this.tabGhostViewers.containsKey(player) || player.m_20280_(this) > 1600.0) return;
        this.tabGhostViewers.put(player, TabGhostPlayers.show(player, this.m_20148_(), "LaSenal_04"));
    }

    private void clearTabGhosts(boolean linger, Component departureMessage) {
        for (Map.Entry<ServerPlayer, List<UUID>> entry : this.tabGhostViewers.entrySet()) {
            // Lingering ghosts go through hideAfter with the departure message, which may be null.
            // Otherwise removeNow drops them at once. The map is emptied either way.
            if (linger) {
                TabGhostPlayers.hideAfter(entry.getKey(), entry.getValue(), departureMessage);
            } else {
                TabGhostPlayers.removeNow(entry.getKey(), entry.getValue());
            }
        }
        this.tabGhostViewers.clear();
    }

    private void tickArrivalStory(ServerLevel serverLevel) {
        if (this.arrivalStoryStage < 0) return;
        // Completed progress or disabled chat cancels the story for good by setting the stage back
        // to -1.
        if (SignalProgress.isCompleted(serverLevel) || !Config.ENABLE_CHAT_MESSAGES.get()) {
            this.arrivalStoryStage = -1;
            return;
        }
        // Pre-decrement: a delay of 50 fires on the 50th call.
        if (--this.arrivalStoryDelay > 0) return;
        // The switch reads the stage and then advances it, so case 2 sends the first line and
        // leaves stage 3. Case 7 overwrites the advanced 8 with -1 to end. The default also ends
        // the story for any unexpected stage.
        switch (this.arrivalStoryStage++) {
            case 2 -> this.confessionLine(serverLevel, "Hola... ¿puedes leer esto? Yo sí puedo verte.");
            case 3 -> this.confessionLine(serverLevel, "Te escondiste en una casa cuando oíste pasos sobre el techo.");
            case 4 -> this.confessionLine(serverLevel, "La puerta se abrió sola. Me viste inmóvil en la ventana.");
            case 5 -> this.confessionLine(serverLevel, "Corriste por el bosque; mis pasos seguían justo detrás de ti.");
            case 6 -> this.confessionLine(serverLevel, "Jugador_404 intentó escapar. Lo alcancé y todo se quedó negro.");
            case 7 -> {
                this.confessionLine(serverLevel, "Si encuentras este mensaje, no te des la vuelta.");
                this.arrivalStoryStage = -1;
            }
            default -> this.arrivalStoryStage = -1;
        }
        // Between lines the delay is 42 to 60 ticks. After the last line the stage is -1, so no
        // delay is set.
        if (this.arrivalStoryStage >= 2) this.arrivalStoryDelay = 42 + this.f_19796_.m_188503_(19);
    }

    /**
     * Each story line goes to nearby players with a quiet ambient sound at a slightly random
     * pitch.
     */
    private void confessionLine(ServerLevel serverLevel, String line) {
        this.sendNearbyMessage(serverLevel, Component.m_237113_("[LA SEÑAL] " + line).m_130940_(ChatFormatting.DARK_RED));
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11899_, SoundSource.AMBIENT, 0.24F, 0.62F + this.f_19796_.m_188501_() * 0.12F);
    }

    /**
     * Uses the "[SEÑAL 04]" prefix of the direct whispers in the tick and sends the line to every
     * nearby living player.
     */
    private void sendNearbySignalLine(ServerLevel serverLevel, String line) {
        this.sendNearbyMessage(serverLevel, Component.m_237113_("[SEÑAL 04] " + line).m_130940_(ChatFormatting.DARK_RED));
    }

    private void sendNearbyMessage(ServerLevel serverLevel, Component message) {
        // Same 40 × 40 squared radius as the ghosts and the arrival check.
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_6084_() && player.m_20280_(this) <= 1600.0) {
                player.m_213846_(message);
            }
        }
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // Every path returns false. Damage, when it comes, is dealt later by applyAttackImpact.
        if (this.m_21525_() || !this.m_6084_() || this.isFriendly() || this.isBossDying() || this.slamTicks > 0) return false;
        // Touching a stalker does no damage. It triggers the transformation, passing the entity
        // only when it is a Player.
        if (!this.isMonsterForm()) {
            this.transformIntoMonster(entity instanceof Player player ? player : null);
            return false;
        }
        // Contact is ignored while a hit is pending, on cooldown or during a transformation, so
        // repeated contact cannot stack attacks.
        if (!(entity instanceof LivingEntity victim) || this.attackTicks > 0 || this.attackCooldown > 0 || this.transformationTicks > 0) return false;
        // The boss turns contact into a slam when its special is ready and ambushes are enabled.
        if (this.isFinalBoss() && this.specialCooldown == 0 && Config.ENABLE_AMBUSHES.get()) {
            this.startBossSlam();
            return false;
        }
        // Melee hits are delayed: the damage is applied later by tickTelegraphedAttack.
        this.beginAttack(victim, false);
        return false;
    }

    /**
     * A non-corrupted attacker gets a 38-tick cooldown, a corrupted one 30. The animation is
     * "lunge" for lunges and otherwise depends on corruption.
     */
    private void beginAttack(LivingEntity victim, boolean lunge) {
        this.pendingVictim = victim;
        this.lunging = lunge;
        this.attackTicks = 19;
        this.attackCooldown = this.isCorrupted() ? 30 : 38;
        this.m_21573_().m_26573_();
        this.triggerAnim("main", lunge ? "lunge" : this.isCorrupted() ? "corrupted_attack" : "monster_attack");
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215774_, SoundSource.HOSTILE, 0.7F, 0.7F);
    }

    private void tickTelegraphedAttack() {
        // The counter drops before the checks. A start of 19 reaches 12 on the 7th call and 9 on
        // the 10th.
        this.attackTicks--;
        // The hit is cancelled when the victim is gone, dead, in another level, no longer
        // attackable through m_6779_, or a Player for whom m_7500_ or m_5833_ holds.
        if (this.pendingVictim == null || !this.pendingVictim.m_6084_() || this.pendingVictim.m_9236_() != this.m_9236_()
                || this.isFriendly() || !this.m_6779_(this.pendingVictim)
                || this.pendingVictim instanceof Player p && (p.m_7500_() || p.m_5833_())) {
            this.pendingVictim = null;
            this.attackTicks = 0;
            return;
        }
        this.m_21563_().m_24960_(this.pendingVictim, 30.0f, 30.0f);
        if (this.lunging && this.attackTicks == 12 && this.m_142582_(this.pendingVictim)) {
            // The lunge pushes along the flat unit direction toward the victim, scaled by 0.95,
            // with 0.22 added upward.
            Vec3 direction = this.pendingVictim.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
            this.m_20256_(direction.m_82490_(0.95).m_82520_(0.0, 0.22, 0.0));
            this.f_19812_ = true;
        }
        // Damage lands only if the victim is still within 9 squared units (3 × 3) and in line of
        // sight at that tick. Otherwise the attack misses.
        if (this.attackTicks == 9 && this.m_20280_(this.pendingVictim) <= 9.0 && this.m_142582_(this.pendingVictim)) {
            this.applyAttackImpact(this.pendingVictim);
        }
        if (this.attackTicks == 0) this.pendingVictim = null;
    }

    private void applyAttackImpact(LivingEntity entity) {
        // Calls the superclass directly. This class's own m_7327_ would only start another
        // telegraphed attack.
        boolean hurt = super.m_7327_(entity);
        if (hurt && entity instanceof Player player && Config.ENABLE_FEAR_EFFECTS.get()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 35, 0, false, false, false));
            if (Config.ENABLE_CHAT_MESSAGES.get()) {
                player.m_213846_(Component.m_237113_("[SEÑAL] NO HAY NINGÚN LUGAR SEGURO.")
                        .m_130940_(ChatFormatting.DARK_RED));
            }
        }
        if (hurt && Config.ENABLE_BLOOD_EFFECTS.get() && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.bloodBurstAt(serverLevel, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.65, entity.m_20189_(), 18);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only orbital damage can hurt the Signal.
        if (this.isBossDying() || !OrbitalContent.isOrbital(source)) return false;
        // A lethal orbital hit on the boss starts the dying state instead of killing it. Example:
        // with 320 health, a hit of 400 sets BOSS_DYING and health 1, and the method returns true.
        // Non-boss entities take lethal hits through the superclass as usual.
        if (!this.m_9236_().f_46443_ && this.isFinalBoss() && amount >= this.m_21223_()) {
            this.f_19804_.m_135381_(BOSS_DYING, true);
            this.bossDeathTicks = 80;
            this.transformationTicks = 0;
            this.slamTicks = 0;
            this.attackTicks = 0;
            this.pendingVictim = null;
            this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.m_20256_(Vec3.f_82478_);
            this.m_21557_(true);
            // Health 1 keeps the entity alive through the 80-tick death sequence, which removes it
            // in tickBossDeath.
            this.m_21153_(1.0F);
            this.triggerAnim("main", "boss_death");
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215779_, SoundSource.HOSTILE, 1.0F, 0.55F);
            return true;
        }
        boolean hurt = super.m_6469_(source, amount);
        // Each boss hit that lands causes a 20-tick stagger freeze.
        if (hurt && this.isFinalBoss() && this.m_6084_()) {
            this.triggerAnim("main", "boss_stagger");
            this.transformationTicks = 20;
        }
        if (hurt && Config.ENABLE_BLOOD_EFFECTS.get() && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.bloodBurstAt(serverLevel, this.m_20185_(), this.m_20186_() + 1.45, this.m_20189_(), 16);
        }
        return hurt;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Uses the same orbital-only rule as m_6469_ and also covers the dying state.
        return this.isBossDying() || !OrbitalContent.isOrbital(source);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Friendly or dying entities cannot attack. tickTelegraphedAttack relies on this to cancel
        // pending hits.
        return !this.isFriendly() && !this.isBossDying() && super.m_6779_(target);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The largest blood burst, 72 particles, comes before the superclass death handling.
        if (Config.ENABLE_BLOOD_EFFECTS.get() && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.bloodBurstAt(serverLevel, this.m_20185_(), this.m_20186_() + 1.6, this.m_20189_(), 72);
        }
        super.m_6667_(source);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The "main" controller uses a 5-tick blend. The order of checks is dying, corrupted,
        // stalker, then monster walking or idle. The trigger names below must match the strings
        // passed to triggerAnim.
        controllers.add(new AnimationController<>(this, "main", 5, state -> {
            if (this.isBossDying()) return state.setAndContinue(BOSS_DEATH);
            if (this.isCorrupted()) return state.setAndContinue(state.isMoving() ? CORRUPTED_WALK_ANIMATION : CORRUPTED_IDLE_ANIMATION);
            if (!this.isMonsterForm()) return state.setAndContinue(state.isMoving() ? WALK_ANIMATION : STALK_ANIMATION);
            if (state.isMoving()) return state.setAndContinue(MONSTER_WALK_ANIMATION);
            return state.setAndContinue(MONSTER_IDLE_ANIMATION);
        }).triggerableAnim("attack", ATTACK_ANIMATION)
                .triggerableAnim("monster_attack", MONSTER_ATTACK_ANIMATION)
                .triggerableAnim("transform", TRANSFORM_ANIMATION)
                .triggerableAnim("corrupted", CORRUPTED_IDLE_ANIMATION)
                .triggerableAnim("corrupted_attack", CORRUPTED_ATTACK_ANIMATION)
                .triggerableAnim("roar", ROAR_ANIMATION)
                .triggerableAnim("lunge", LUNGE_ANIMATION)
                .triggerableAnim("boss_intro", RawAnimation.begin().thenPlay("animation.signal.boss_intro"))
                .triggerableAnim("boss_slam", RawAnimation.begin().thenPlay("animation.signal.boss_slam"))
                .triggerableAnim("boss_stagger", RawAnimation.begin().thenPlay("animation.signal.boss_stagger"))
                .triggerableAnim("boss_death", BOSS_DEATH));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    private boolean isInView(Player player) {
        // The direction from the player's position to this entity uses m_20188_ for height, on
        // both sides.
        Vec3 toSignal = new Vec3(this.m_20185_() - player.m_20185_(), this.m_20188_() - player.m_20188_(), this.m_20189_() - player.m_20189_()).m_82541_();
        // A dot product above 0.92 means the entity is within about 23 degrees of the player's
        // view direction.
        return player.m_20252_(1.0f).m_82541_().m_82526_(toSignal) > 0.92;
    }

    private boolean isBehind(Player player) {
        Vec3 playerLook = player.m_20154_();
        Vec3 horizontalLook = new Vec3(playerLook.f_82479_, 0.0, playerLook.f_82481_);
        Vec3 fromPlayer = new Vec3(this.m_20185_() - player.m_20185_(), 0.0, this.m_20189_() - player.m_20189_());
        // Near-zero flat vectors, for example when the player looks straight up or stands on this
        // entity, give false so normalising never divides by almost nothing.
        if (horizontalLook.m_82556_() < 0.01 || fromPlayer.m_82556_() < 0.01) return false;
        // Below -0.35 means the angle from the flat view is more than about 110 degrees.
        return horizontalLook.m_82541_().m_82526_(fromPlayer.m_82541_()) < -0.35;
    }

    private boolean teleportBehind(Player player) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return false;
        Vec3 look = player.m_20154_();
        Vec3 behind = new Vec3(-look.f_82479_, 0.0, -look.f_82481_);
        // When the flat look is almost zero, +Z is used as the fallback direction.
        if (behind.m_82556_() < 0.01) {
            behind = new Vec3(0.0, 0.0, 1.0);
        } else {
            behind = behind.m_82541_();
        }

        // Up to eight tries, each placed 6.5 to 11.5 blocks behind the player with up to 1 block
        // of sideways offset, at the heightmap surface. If all tries fail it returns false, and
        // the callers ignore that.
        for (int attempt = 0; attempt < 8; attempt++) {
            double distance = 6.5 + this.f_19796_.m_188503_(6);
            double sideways = (this.f_19796_.m_188500_() - 0.5) * 2.0;
            Vec3 side = new Vec3(-behind.f_82481_, 0.0, behind.f_82479_).m_82490_(sideways);
            Vec3 destination = player.m_20182_().m_82549_(behind.m_82490_(distance)).m_82549_(side);
            int x = Mth.m_14107_(destination.f_82479_);
            int z = Mth.m_14107_(destination.f_82481_);
            int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos position = new BlockPos(x, y, z);

            // The block below must pass m_60804_, and the three blocks from the spot upward must
            // pass m_60795_.
            if (!serverLevel.m_8055_(position.m_7495_()).m_60804_(serverLevel, position.m_7495_())) continue;
            boolean clear = true;
            for (int height = 0; height < 3; height++) {
                if (!serverLevel.m_8055_(position.m_6630_(height)).m_60795_()) {
                    clear = false;
                    break;
                }
            }
            if (!clear) continue;

            this.m_6021_(position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5);
            // The new rotation is the player's m_146908_ plus 180, also copied into f_19859_.
            this.m_146922_(player.m_146908_() + 180.0f);
            this.f_19859_ = this.m_146908_();
            this.m_21573_().m_26573_();
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 18, 0.35, 0.8, 0.35, 0.02);
            serverLevel.m_5594_(null, position, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.65F, 0.55F);
            return true;
        }
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11689_.m_203334_();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11849_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11900_;
    }

    /**
     * A stain is placed at the feet. Particles are spread 0.4 each way across the ground and 0.35
     * to 3.15 up, with extra particles one time in three.
     */
    private void bloodDrip(ServerLevel serverLevel) {
        AnalogHorror.placeBloodStain(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_());
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.8;
        double y = this.m_20186_() + 0.35 + this.f_19796_.m_188500_() * 2.8;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.8;
        serverLevel.m_8767_(BLOOD_DUST, x, y, z, 3, 0.05, 0.16, 0.05, 0.02);
        if (this.f_19796_.m_188503_(3) == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123798_, x, y, z, 2, 0.08, 0.12, 0.08, 0.02);
        }
    }

    private void tickBossDeath(ServerLevel level) {
        // Movement is held still each tick. A frozen, dying boss ends up here before the m_21525_
        // check in the tick.
        this.m_21573_().m_26573_();
        this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
        // Particles every 5 ticks, at 80, 75 and so on down to 5.
        if (this.bossDeathTicks % 5 == 0) {
            level.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(), 12, 0.7, 1.7, 0.7, 0.03);
            level.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 8, 1.2, 1.0, 1.2, 0.08);
        }
        // After 80 calls the count reaches 0. SignalProgress.complete runs before this entity is
        // removed, and completion then removes other instances in their own ticks.
        if (--this.bossDeathTicks <= 0) {
            SignalProgress.complete(level);
            this.m_146870_();
        }
    }

    /**
     * The 180 and 45 cooldowns only start counting after the slam, because the tick returns before
     * reaching the decrements while slamTicks is above 0.
     */
    private void startBossSlam() {
        this.slamTicks = 40;
        this.specialCooldown = 180;
        this.attackCooldown = 45;
        this.m_21573_().m_26573_();
        this.triggerAnim("main", "boss_slam");
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215772_, SoundSource.HOSTILE, 0.9F, 0.65F);
    }

    private void tickBossSlam(ServerLevel level) {
        this.m_21573_().m_26573_();
        this.slamTicks--;
        // During wind-up (39 down to 23), each multiple of 3 draws a ring of 24 particles 15
        // degrees apart at radius 6. That is six rings: 39, 36, 33, 30, 27 and 24.
        if (this.slamTicks > 22 && this.slamTicks % 3 == 0) {
            for (int i = 0; i < 24; i++) {
                double angle = Math.PI * 2.0 * i / 24.0;
                level.m_8767_(ParticleTypes.f_123746_, this.m_20185_() + Math.cos(angle) * 6.0,
                        this.m_20186_() + 0.2, this.m_20189_() + Math.sin(angle) * 6.0, 1, 0.0, 0.05, 0.0, 0.0);
            }
        }
        // Impact at tick 22 hits Players in the box grown by 6 who are within 36 squared units (6
        // × 6), in line of sight and no more than 0.7 above the boss's feet, so jumping clear
        // avoids it. Each takes 10 damage and is pushed 0.8 away across the ground and 0.35 up.
        if (this.slamTicks == 22) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1.0F, 0.5F);
            level.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 60, 4.0, 0.15, 4.0, 0.1);
            for (Player player : level.m_45976_(Player.class, this.m_20191_().m_82400_(6.0))) {
                if (player.m_7500_() || player.m_5833_() || this.m_20280_(player) > 36.0) continue;
                if (!this.m_142582_(player) || player.m_20186_() > this.m_20186_() + 0.7) continue;
                player.m_6469_(this.m_269291_().m_269333_(this), 10.0f);
                Vec3 away = player.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
                player.m_5997_(away.f_82479_ * 0.8, 0.35, away.f_82481_ * 0.8);
                player.f_19864_ = true;
            }
        }
    }

    private void bloodBurstAt(ServerLevel serverLevel, double x, double y, double z, int count) {
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int attempt = 0; attempt < 8; attempt++) {
            // Each of eight tries picks an offset of -2..2, -1..1, -2..2 around the centre.
            BlockPos pos = center.m_7918_(this.f_19796_.m_188503_(5) - 2, this.f_19796_.m_188503_(3) - 1, this.f_19796_.m_188503_(5) - 2);
            // Only spots where m_46749_ holds and the block passes m_60795_ are used.
            if (!serverLevel.m_46749_(pos) || !serverLevel.m_8055_(pos).m_60795_()) continue;
            // The first face, in Direction order, whose stain state passes m_60710_ is placed. If
            // no face fits, that try leaves nothing.
            for (Direction face : Direction.values()) {
                BlockState stain = BloodStainBlock.surfaceState(serverLevel, pos, face);
                if (stain.m_60710_(serverLevel, pos)) {
                    serverLevel.m_46597_(pos, stain);
                    break;
                }
            }
        }
        serverLevel.m_8767_(BLOOD_DUST, x, y, z, count, 0.62, 0.72, 0.62, 0.08);
        // Secondary particles are a third of the count, at least 6. For example, 18 gives 6 and 72
        // gives 24.
        serverLevel.m_8767_(ParticleTypes.f_123798_, x, y, z, Math.max(6, count / 3), 0.48, 0.55, 0.48, 0.05);
    }

    // Stats scale with elapsed in-game days, capped at day 20.
    private void applyDayAggression() {
        // Friendly entities are skipped, so the base values from acceptFriend stay.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.isFriendly()) return;
        // Negative world time is clamped to day 0.
        long days = Math.max(0L, serverLevel.m_46468_() / 24000L);
        double corruptionBonus = this.isCorrupted() ? 0.08 : 0.0;
        // Example: on day 10 a corrupted monster gets movement 0.38 + 0.12 + 0.08 = 0.58. Monster
        // form raises the floor from 0.38 to 0.48.
        double movement = Mth.m_14008_(0.38 + Math.min(days, 20L) * 0.012 + corruptionBonus, this.isMonsterForm() ? 0.48 : 0.38, 0.72);
        // Day 10 corrupted monster: 12 + 14 + 4 + 8 = 38. From day 20 on it stays 52, under the
        // cap of 60.
        double attack = Mth.m_14008_(12.0 + Math.min(days, 20L) * 1.4 + (this.isMonsterForm() ? 4.0 : 0.0) + (this.isCorrupted() ? 8.0 : 0.0), 12.0, 60.0);
        // Day 10 corrupted: 64 + 40 + 32 = 136. From day 20 on, corrupted reaches the cap of 176.
        double followRange = Mth.m_14008_(64.0 + Math.min(days, 20L) * 4.0 + (this.isCorrupted() ? 32.0 : 0.0), 64.0, 176.0);
        if (this.m_21051_(Attributes.f_22279_) != null) this.m_21051_(Attributes.f_22279_).m_22100_(movement);
        if (this.m_21051_(Attributes.f_22281_) != null) this.m_21051_(Attributes.f_22281_).m_22100_(attack);
        if (this.m_21051_(Attributes.f_22277_) != null) this.m_21051_(Attributes.f_22277_).m_22100_(followRange);
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Base values. Max health 60 is raised to 320 by initializeBoss. Movement, attack, armor
        // and follow range match what acceptFriend restores.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.38)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22282_, 1.25)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22278_, 0.75)
                .m_22268_(Attributes.f_22277_, 64.0);
    }
}
