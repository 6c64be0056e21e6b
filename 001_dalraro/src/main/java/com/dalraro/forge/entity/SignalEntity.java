/*
 * Defines a hostile mob that asks the nearest player for friendship in chat and turns on players
 * who refuse. Its state is four synced boolean flags: asked, friendly, monster form and corrupted.
 * answerPlayerChat, askFriend, becomeCorrupted and transformIntoMonster change these flags, tick
 * drives the proximity prompt and corruption effects, and the client renderer reads them through
 * the public getters. Friendly and corrupted exclude each other, and no method here clears
 * corrupted once it is set. Two counters, decremented every tick, rate-limit chat replies and
 * blood stains.
 */
package com.dalraro.forge.entity;

import com.dalraro.forge.DalraRoForge;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.level.Level;

public final class SignalEntity extends Monster {
    private static final EntityDataAccessor<Boolean> MONSTER_FORM = SynchedEntityData.defineId(SignalEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FRIEND_ASKED = SynchedEntityData.defineId(SignalEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> FRIENDLY = SynchedEntityData.defineId(SignalEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> CORRUPTED = SynchedEntityData.defineId(SignalEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Ticks left before another off-topic chat reply; set to 100 after each one.
     */
    private int chatCooldown;
    /**
     * Ticks left before the next blood stain while corrupted; reset to 30 after each stain.
     */
    private int bloodCooldown;

    public SignalEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        this.setInvulnerable(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.24D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.FOLLOW_RANGE, 80.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // All four flags start false, so a fresh spawn is unasked, unfriendly and in normal form.
        // Defining them here lets the values reach clients for the renderer.
        builder.define(MONSTER_FORM, false);
        builder.define(FRIEND_ASKED, false);
        builder.define(FRIENDLY, false);
        builder.define(CORRUPTED, false);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15D, true));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 48.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isMonsterForm() { return this.entityData.get(MONSTER_FORM); }
    public boolean hasAskedFriend() { return this.entityData.get(FRIEND_ASKED); }
    public boolean isFriendly() { return this.entityData.get(FRIENDLY); }
    public boolean isCorrupted() { return this.entityData.get(CORRUPTED); }

    public void askFriend(Player player) {
        // Only the first question counts: once the entity has asked, been befriended or been
        // corrupted, later calls do nothing, so repeated greetings or tick prompts never resend
        // it.
        if (hasAskedFriend() || isFriendly() || isCorrupted()) return;
        this.entityData.set(FRIEND_ASKED, true);
        tell(player, "¿QUIERES SER MI AMIGO? ESCRIBE SI O NO.");
        playSound(SoundEvents.ENDERMAN_AMBIENT, 0.7F, 0.32F);
    }

    public void answerPlayerChat(Player player, String rawText) {
        // Locale.ROOT keeps case folding independent of the server's default locale.
        String text = rawText.toLowerCase(Locale.ROOT);
        // Splits on runs of anything but letters and digits, then pads with spaces so whole words
        // match as " x ". Example: "¡Sí, acepto!" becomes "¡sí, acepto!", splits to "", "sí",
        // "acepto", and ends as "  sí acepto ", which contains " sí "; "nosotros" never matches "
        // no ".
        String words = " " + String.join(" ", text.split("[^\\p{L}\\p{N}]+")) + " ";
        // The greeting check uses the unsplit text, so "hola" also matches inside longer words.
        if (!hasAskedFriend() && !isCorrupted() && (text.contains("hola") || text.contains("señal"))) {
            askFriend(player);
            return;
        }
        // Acceptance needs a prior question, so a yes before being asked falls through to the
        // later checks.
        if (hasAskedFriend() && !isFriendly() && !isCorrupted() && (words.contains(" si ") || words.contains(" sí ") || words.contains(" acepto "))) {
            this.entityData.set(FRIENDLY, true);
            this.entityData.set(MONSTER_FORM, false);
            this.setTarget(null);
            this.getNavigation().stop();
            tell(player, "ENTONCES SOMOS AMIGOS. LA FRECUENCIA CONTINÚA NORMALMENTE.");
            return;
        }
        // Any refusal word corrupts the signal, even after friendship
        if (words.contains(" no ") || words.contains(" rechazo ") || words.contains(" vete ") || words.contains(" largo ")) {
            becomeCorrupted(player);
            return;
        }
        // A friend whose message matched nothing above gets a fixed reply with no cooldown.
        if (isFriendly()) {
            tell(player, "TE ESCUCHO. NO ROMPAS NUESTRA AMISTAD.");
            return;
        }
        // Other messages get one of two random taunts, at most once per 100 ticks.
        if (chatCooldown <= 0) {
            tell(player, random.nextBoolean() ? "NO CAMBIES DE TEMA. RESPÓNDEME." : "ESTOY DETRÁS DE TI.");
            chatCooldown = 100;
        }
    }

    public void becomeCorrupted(Player target) {
        // Captured before the flags change, so the threats and world corruption happen only on the
        // first call; later calls just retarget and reapply the speed.
        boolean first = !isCorrupted();
        // Marking the question as asked keeps askFriend and the greeting path from firing after
        // corruption.
        this.entityData.set(FRIEND_ASKED, true);
        this.entityData.set(CORRUPTED, true);
        this.entityData.set(FRIENDLY, false);
        this.entityData.set(MONSTER_FORM, true);
        this.setTarget(target);
        this.setGlowingTag(true);
        // 0.42 is faster than the 0.34 used for plain monster form.
        if (getAttribute(Attributes.MOVEMENT_SPEED) != null) getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.42D);
        if (first) {
            tell(target, "DIJISTE QUE NO. AHORA EL MUNDO VA A CAMBIAR.");
            tell(target, "MUÉRETE MUCHAS VECES. TAMBIÉN COMERÉ TU CARNE CUANDO MUERAS.");
            if (this.level() instanceof ServerLevel serverLevel) {
                DalraRoForge.corruptWorldAround(serverLevel, target.blockPosition());
            }
        }
    }

    public void transformIntoMonster(Player target) {
        // Does nothing for a friend or an already corrupted entity, so it cannot undo either
        // state.
        if (isFriendly() || isCorrupted()) return;
        this.entityData.set(MONSTER_FORM, true);
        this.setTarget(target);
        this.setGlowingTag(true);
        if (getAttribute(Attributes.MOVEMENT_SPEED) != null) getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.34D);
        tell(target, "LA SEÑAL TE HA ENCONTRADO.");
        playSound(SoundEvents.WARDEN_EMERGE, 1.0F, 0.55F);
    }

    @Override
    public void tick() {
        super.tick();
        // Both counters count down on client and server before the server-only check, and stop at
        // zero.
        if (chatCooldown > 0) chatCooldown--;
        if (bloodCooldown > 0) bloodCooldown--;
        // The rest runs only on the server, and is skipped entirely once the entity is friendly.
        if (!(this.level() instanceof ServerLevel serverLevel) || isFriendly()) return;

        // Only the single nearest player within 48 blocks is considered. If that player is in
        // creative or spectator mode, the prompt and blood stain are skipped this tick even when
        // other players are near.
        Player nearest = serverLevel.getNearestPlayer(this, 48.0D);
        if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
            // 484 = 22 blocks squared
            if (!hasAskedFriend() && this.distanceToSqr(nearest) < 484.0D && tickCount % 80 == 0) {
                askFriend(nearest);
            }
            if (isCorrupted() && bloodCooldown == 0) {
                DalraRoForge.placeBloodStain(serverLevel, this.blockPosition());
                bloodCooldown = 30;
            }
        }
        // Smoke appears every tenth tick while corrupted, whether or not a player is near.
        if (isCorrupted() && tickCount % 10 == 0) {
            serverLevel.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 1.0D, getZ(), 5, 0.35D, 0.8D, 0.35D, 0.01D);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() { return isCorrupted() ? SoundEvents.WARDEN_HEARTBEAT : SoundEvents.ENDERMAN_AMBIENT; }
    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.WARDEN_HURT; }
    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.WARDEN_DEATH; }

    private void tell(Player player, String message) {
        // Each line gets the speaker tag, is coloured dark red, and goes to chat rather than the
        // action bar.
        player.displayClientMessage(Component.literal("[LA SEÑAL] " + message).withStyle(ChatFormatting.DARK_RED), false);
    }
}
