/*
 * A mob that never picks a fight. It haunts nearby players, freezes when looked at, twitches,
 * creeps closer and kneels to write red signs near the nearest player. On the server, each tick
 * scans players, picks the nearest as target and the nearest player looking at it as observer,
 * then chooses one behaviour. That behaviour is stored as a synced ordinal, which the GeckoLib
 * controller maps to an animation. Sign writing runs over several ticks through tickWriting and
 * ends in placeMessageSign. Cooldowns and last-used message indices survive saving, and the entity
 * removes itself once SignalProgress reports completion or its configured lifetime runs out.
 */
package com.dalraro.entity;

import com.dalraro.AnalogHorror;
import com.dalraro.Config;
import com.dalraro.world.SignalProgress;

import java.util.List;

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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FailedEntity extends Monster implements GeoEntity {
    /**
     * The ordinal is what gets synced, and getBehaviour indexes values() with it, so reordering
     * these constants changes which animation a synced value selects.
     */
    public enum Behaviour { IDLE, STALKING, WATCHED, TWITCHING, TURNING, WRITING, RECOILING }
    /**
     * Holds the current Behaviour ordinal, written on the server through setBehaviour and read by
     * registerControllers to choose the animation.
     */
    private static final EntityDataAccessor<Integer> BEHAVIOUR = SynchedEntityData.m_135353_(FailedEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Writing length in ticks. tickWriting decrements before testing, so the particle and sound
     * pulse fires at 40, 32, 24, 16 and 8, and the sign is placed at 0.
     */
    private static final int WRITE_TICKS = 48;
    /**
     * After a sign is placed, this becomes gestureTicks, so the tick returns early and the
     * place-sign animation can play out.
     */
    private static final int RECOIL_TICKS = 24;
    private static final DustParticleOptions BLOOD_DUST = new DustParticleOptions(new Vector3f(0.72F, 0.015F, 0.015F), 1.1F);
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("animation.failed_entity.idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("animation.failed_entity.walk");
    private static final RawAnimation WATCHED_ANIMATION = RawAnimation.begin().thenLoop("animation.failed_entity.watched");
    private static final RawAnimation TWITCH_ANIMATION = RawAnimation.begin().thenPlayAndHold("animation.failed_entity.twitch");
    private static final RawAnimation TURN_ANIMATION = RawAnimation.begin().thenPlayAndHold("animation.failed_entity.turn");
    private static final RawAnimation WRITE_ANIMATION = RawAnimation.begin().thenPlayAndHold("animation.failed_entity.kneel_write");
    private static final RawAnimation PLACE_SIGN_ANIMATION = RawAnimation.begin().thenPlayAndHold("animation.failed_entity.place_sign");

    /**
     * answerChat draws from these through nextMessageIndex, so the same line is never sent twice
     * in a row.
     */
    private static final String[] CHAT_MESSAGES = {
        "¿PUEDES LEERME?",
        "NO ME MIRES CUANDO ESCRIBO.",
        "MI CARA NO CARGÓ. LO DEMÁS SÍ.",
        "LA SEÑAL ME DEJÓ AQUÍ.",
        "FALLO 04: SIGUES VIVO.",
        "CUANDO MIRAS, RECUERDO CÓMO QUEDARME QUIETO.",
        "EL PASO QUE SOBRA NO ES TU ECO.",
        "EL CARTEL RECUERDA LA ÚLTIMA VEZ.",
        "ALGUIEN BORRÓ MI NOMBRE. DEJÓ TU DIRECCIÓN.",
        "NO CIERRES EL MUNDO. SIGUE SONANDO.",
        "LA TINTA SE MUEVE CUANDO PARPADEAS.",
        "ESTE SILENCIO YA OCURRIÓ.",
        "ARRIBA NO SON ESTRELLAS. SON COORDENADAS.",
        "EL OBJETIVO ORBITAL TIENE TU SOMBRA.",
        "NO VINE A GOLPEARTE. VINE A DEJAR CONSTANCIA.",
        "LA SEÑAL AÚN NO HA TERMINADO DE ESCRIBIR."
    };
    /**
     * front and back each need at least four entries, since signText reads indices 0 to 3, and
     * chat is sent to the reader when the sign is placed.
     */
    private record SignMessage(String[] front, String[] back, String chat) {}
    private static final SignMessage[] SIGN_MESSAGES = {
        new SignMessage(new String[]{ "ENTIDAD", "FALLIDA", "NO MIRES", "FALLO 04" }, new String[]{ "ESTOY", "DONDE", "NO MIRAS", "..." }, "EL CARTEL TE VIO."),
        new SignMessage(new String[]{ "NO ERA", "TU ECO", "ESPERA", "OTRO PASO" }, new String[]{ "CUENTA", "TUS PASOS", "SOBRA", "UNO" }, "EL PASO QUE FALTA ESTÁ ESCRITO."),
        new SignMessage(new String[]{ "ESTA CASA", "RECUERDA", "OTRO", "NOMBRE" }, new String[]{ "LA PUERTA", "SE ABRIÓ", "DESDE", "DENTRO" }, "LA MADERA RECUERDA."),
        new SignMessage(new String[]{ "NO BORRES", "LA TINTA", "TODAVÍA", "ESCUCHA" }, new String[]{ "ME FALTA", "UNA CARA", "NO UNA", "VOZ" }, "ESCRIBÍ LO QUE NO PUEDO DECIR."),
        new SignMessage(new String[]{ "SEÑAL", "PERDIDA", "RECEPTOR", "PRESENTE" }, new String[]{ "NO FUE", "UN SUEÑO", "VUELVE", "A LEER" }, "EL RECEPTOR SIGUE ENCENDIDO."),
        new SignMessage(new String[]{ "OBJETIVO", "ORBITAL", "SIN", "CONFIRMAR" }, new String[]{ "ARRIBA", "ALGUIEN", "AJUSTA", "TU SOMBRA" }, "ALGUIEN ESCRIBIÓ COORDENADAS SOBRE EL CIELO."),
        new SignMessage(new String[]{ "TE QUEDAS", "QUIETO", "YO TAMBIÉN", "POR AHORA" }, new String[]{ "NO HAY", "NADIE", "DETRÁS", "¿VERDAD?" }, "HE DEJADO DE ANDAR. ESCUCHA OTRA VEZ."),
        new SignMessage(new String[]{ "FALLO 04", "EL MUNDO", "NO CERRÓ", "DEL TODO" }, new String[]{ "GUARDA", "TU NOMBRE", "ANTES DE", "SALIR" }, "EL FALLO APRENDIÓ A ESCRIBIR.")
    };

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks until the next sign attempt; 100 is also the value used when a save has no stored
     * cooldown.
     */
    private int signCooldown = 100;
    /**
     * Shared by answerChat and sign placement, since both send through sendChat.
     */
    private int chatCooldown = 80;
    private int gestureCooldown = 60;
    /**
     * While positive, the tick only updates the look target and counts down, so a twitch, turn or
     * recoil cannot be interrupted by new decisions.
     */
    private int gestureTicks;
    /**
     * Refreshed to 12 whenever any player watches, then decays by one per tick, so WATCHED lingers
     * briefly after the gaze leaves.
     */
    private int watchedTicks;
    private int writeTicks;
    /**
     * -1 means no previous message, which lets nextMessageIndex choose from the full range.
     */
    private int lastChatMessage = -1;
    private int lastSignMessage = -1;
    private BlockPos writingPosition;
    private Player writingReader;

    public FailedEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 0;
    }

    @Override
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Refuses any Boat and otherwise defers to the superclass.
        return !(vehicle instanceof Boat) && super.m_7998_(vehicle, force);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BEHAVIOUR, Behaviour.IDLE.ordinal());
    }

    public Behaviour getBehaviour() {
        // A synced value outside the enum's range would throw here.
        return Behaviour.values()[this.f_19804_.m_135370_(BEHAVIOUR)];
    }

    private void setBehaviour(Behaviour behaviour) {
        this.f_19804_.m_135381_(BEHAVIOUR, behaviour.ordinal());
    }

    public BlockPos getWritingPosition() {
        return this.writingPosition;
    }

    @Override
    protected void m_8099_() {
        // FloatGoal is the only goal; all walking, stopping and facing are driven by hand in the
        // tick.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
    }

    @Override
    public void m_8119_() {
        // Removal check comes first, so a completed signal stops every further action this tick.
        if (discardIfCompleted()) return;

        Player target = null;
        Player observer = null;
        // The scan runs only on the server and only when m_21525_ is false; clients leave target
        // and observer null.
        if (!this.m_9236_().f_46443_ && !this.m_21525_()) {
            List<Player> players = this.m_9236_().m_6443_(
                Player.class,
                this.m_20191_().m_82400_(32.0D),
                player -> player.m_6084_() && !player.m_5833_()
            );
            double nearest = Double.MAX_VALUE;
            double nearestObserver = Double.MAX_VALUE;
            for (Player player : players) {
                // Squared distance, so 20.25 is 4.5 squared and 484 is 22 squared. These match the
                // 4.5 to 22 block stalking window used later with the plain distance.
                double distance = this.m_20280_(player);
                if (distance < nearest) {
                    target = player;
                    nearest = distance;
                }
                if (distance < nearestObserver && this.isWatchedBy(player)) {
                    observer = player;
                    nearestObserver = distance;
                }
            }
            this.watchedTicks = observer != null ? 12 : Math.max(0, this.watchedTicks - 1);
            // Navigation is halted before the superclass tick whenever stalking would not be
            // chosen, so no movement leaks out during watching, writing, gestures or out-of-range
            // ticks.
            if (target == null
                || this.watchedTicks > 0
                || this.writeTicks > 0
                || this.gestureTicks > 0
                || nearest <= 20.25D
                || nearest >= 484.0D) {
                this.stopStalking();
            }
        }

        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.m_21525_() || !this.m_6084_()) return;
        // The lifetime is configured in seconds and compared in ticks; for example, 300 seconds
        // gives 6000 ticks.
        if (this.f_19797_ > 20 * Config.SIGNAL_LIFETIME_SECONDS.get()) {
            this.m_146870_();
            return;
        }
        this.signCooldown = Math.max(0, this.signCooldown - 1);
        this.chatCooldown = Math.max(0, this.chatCooldown - 1);
        this.gestureCooldown = Math.max(0, this.gestureCooldown - 1);
        // An active write pre-empts target handling, gestures and chat for the whole writing
        // period.
        if (this.writeTicks > 0) {
            this.tickWriting(serverLevel);
            return;
        }
        // With no target or on peaceful difficulty, any gesture is cut short and the entity idles.
        if (target == null || serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            this.gestureTicks = 0;
            this.setBehaviour(Behaviour.IDLE);
            return;
        }

        // A player who is looking at it takes priority over the nearest player as the look target.
        this.m_21563_().m_24960_(observer != null ? observer : target, 18.0F, 12.0F);
        if (this.gestureTicks > 0) {
            this.gestureTicks--;
            return;
        }
        double distance = this.m_20270_(target);
        // A sign is tried within 26 blocks once the cooldown hits zero. If no spot is found, a
        // retry is scheduled 80 ticks later instead of searching every tick.
        if (distance < 26.0D && this.signCooldown == 0) {
            BlockPos position = findWritingPosition(serverLevel, target);
            if (position != null) {
                this.writingPosition = position;
                this.writingReader = target;
                this.writeTicks = WRITE_TICKS;
                this.setBehaviour(Behaviour.WRITING);
                this.stopStalking();
                faceWritingPosition();
                serverLevel.m_5594_(null, position, SoundEvents.f_11713_, SoundSource.HOSTILE, 0.55F, 0.55F);
                return;
            }
            this.signCooldown = 80;
        }
        // A coin flip picks TURNING for 28 ticks or TWITCHING for 14. The next gesture waits 80 to
        // 179 ticks.
        if (this.gestureCooldown == 0 && distance < 22.0D) {
            boolean turn = this.f_19796_.m_188499_();
            this.setBehaviour(turn ? Behaviour.TURNING : Behaviour.TWITCHING);
            this.gestureTicks = turn ? 28 : 14;
            this.gestureCooldown = 80 + this.f_19796_.m_188503_(100);
            this.stopStalking();
            return;
        }
        // Being watched outranks stalking. Stalking only happens between 4.5 and 22 blocks, and
        // anything else idles in place.
        if (this.watchedTicks > 0) {
            this.setBehaviour(Behaviour.WATCHED);
            this.stopStalking();
        } else if (distance > 4.5D && distance < 22.0D) {
            this.setBehaviour(Behaviour.STALKING);
            this.m_21573_().m_5624_(target, 0.68D);
        } else {
            this.setBehaviour(Behaviour.IDLE);
            this.stopStalking();
        }

        Vec3 movement = this.m_20184_();
        if (Config.ENABLE_BLOOD_EFFECTS.get()) {
            // A trail is laid every third tick while the entity is moving; ambient dust is shown
            // every eleventh tick regardless.
            if (movement.m_165925_() > 4.0E-4D && this.f_19797_ % 3 == 0) bloodTrail(serverLevel);
            if (this.f_19797_ % 11 == 0) {
                serverLevel.m_8767_(BLOOD_DUST, this.m_20185_(), this.m_20186_() + 1.3D, this.m_20189_(), 4, 0.28D, 0.75D, 0.28D, 0.02D);
            }
        }
        // Reached only on non-gesture, non-writing ticks. answerChat does its own cooldown checks.
        if (distance < 20.0D) answerChat(target);
    }

    /**
     * Returns true after discarding, so callers can abort immediately.
     */
    private boolean discardIfCompleted() {
        if (this.m_9236_() instanceof ServerLevel serverLevel && SignalProgress.isCompleted(serverLevel)) {
            this.m_146870_();
            return true;
        }
        return false;
    }

    /**
     * Requires the same level and at most 32 blocks (1024 squared). The player's look vector must
     * be within about 30.7 degrees of the eye-to-eye direction (dot product above 0.86). The final
     * check on this entity must also pass.
     */
    public boolean isWatchedBy(Player player) {
        if (!player.m_6084_() || player.m_5833_() || player.m_9236_() != this.m_9236_()) return false;
        if (this.m_20280_(player) > 1024.0D) return false;
        Vec3 toEntity = this.m_146892_().m_82546_(player.m_146892_());
        // The near-zero length guard keeps normalisation from running on coincident eye positions.
        return toEntity.m_82556_() > 1.0E-4D
            && player.m_20154_().m_82526_(toEntity.m_82541_()) > 0.86D
            && player.m_142582_(this);
    }

    /**
     * Clears the path, parks the move target on the current position at speed 0 and zeroes the
     * speeds. Vertical velocity is kept, so falling and floating still work.
     */
    private void stopStalking() {
        this.m_21573_().m_26573_();
        this.m_21566_().m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D);
        this.m_7910_(0.0F);
        this.m_21570_(0.0F);
        this.m_21564_(0.0F);
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
    }

    private BlockPos findWritingPosition(ServerLevel level, Player player) {
        // The direction to the player is flattened to the horizontal plane. When the player is
        // straight above or below, it falls back to +Z.
        Vec3 direction = player.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        if (direction.m_82556_() < 0.01D) direction = new Vec3(0.0D, 0.0D, 1.0D);
        // Perpendicular to direction in the horizontal plane; for example, a direction of (1,0,0)
        // gives a side of (0,0,1).
        Vec3 side = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
        // Each of the 10 tries lands 1.3 to 2.3 blocks toward the player and up to 1 block to
        // either side; null means all of them failed.
        for (int attempt = 0; attempt < 10; attempt++) {
            Vec3 destination = this.m_20182_()
                .m_82549_(direction.m_82490_(1.3D + this.f_19796_.m_188500_()))
                .m_82549_(side.m_82490_((this.f_19796_.m_188500_() - 0.5D) * 2.0D));
            BlockPos position = BlockPos.m_274446_(destination);
            if (canPlaceMessageSign(level, position)) return position;
        }
        return null;
    }

    /**
     * Checked when choosing a spot, on every writing tick and again at placement, so any change to
     * the spot aborts or skips the sign.
     */
    private boolean canPlaceMessageSign(ServerLevel level, BlockPos position) {
        if (!level.m_46805_(position) || level.m_151570_(position) || level.m_151570_(position.m_7494_())) return false;
        // The spot must also stay within 3 blocks (9 squared) of the entity.
        if (!level.m_6857_().m_61937_(position) || this.m_20182_().m_82557_(Vec3.m_82539_(position)) > 9.0D) return false;
        BlockState below = level.m_8055_(position.m_7495_());
        // The spot and the block above must satisfy m_60795_, the spot must hold no fluid, and
        // neither it nor the block below may have a block entity. The block below must support
        // from its upper face, a default standing sign must pass its placement check there, and no
        // live entity may occupy the spot.
        return level.m_8055_(position).m_60795_()
            && level.m_6425_(position).m_76178_()
            && level.m_7702_(position) == null
            && level.m_8055_(position.m_7494_()).m_60795_()
            && !below.m_155947_()
            && level.m_7702_(position.m_7495_()) == null
            && below.m_60783_(level, position.m_7495_(), Direction.UP)
            && Blocks.f_50095_.m_49966_().m_60710_(level, position)
            && level.m_6443_(LivingEntity.class, new AABB(position), Entity::m_6084_).isEmpty();
    }

    private void faceWritingPosition() {
        Vec3 point = Vec3.m_82512_(this.writingPosition);
        // atan2 of the offsets, converted to degrees, minus 90 gives the yaw; a spot due +Z yields
        // atan2(1,0) = 90 degrees, so the yaw is 0.
        float yaw = (float) (Mth.m_14136_(point.f_82481_ - this.m_20189_(), point.f_82479_ - this.m_20185_()) * 57.2957763671875D) - 90.0F;
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_21563_().m_24950_(point.f_82479_, point.f_82480_ + 0.5D, point.f_82481_, 18.0F, 18.0F);
    }

    private void tickWriting(ServerLevel level) {
        this.stopStalking();
        // Writing is abandoned if the spot or reader is gone, the reader fails the liveness checks
        // or leaves the level, or the reader is farther than 26 blocks (676 squared).
        if (this.writingPosition == null
            || this.writingReader == null
            || !this.writingReader.m_6084_()
            || this.writingReader.m_5833_()
            || this.writingReader.m_9236_() != level
            || this.m_20280_(this.writingReader) > 676.0D
            || !canPlaceMessageSign(level, this.writingPosition)) {
            cancelWriting();
            return;
        }

        faceWritingPosition();
        this.writeTicks--;
        if (this.writeTicks % 8 == 0 && this.writeTicks > 0) {
            Vec3 point = Vec3.m_82512_(this.writingPosition);
            level.m_8767_(ParticleTypes.f_123783_, point.f_82479_, point.f_82480_ + 0.4D, point.f_82481_, 3, 0.12D, 0.12D, 0.12D, 0.0D);
            level.m_5594_(null, this.writingPosition, SoundEvents.f_144181_, SoundSource.HOSTILE, 0.28F, 0.6F);
        }
        if (this.writeTicks == 0) {
            // The 240 to 419 tick cooldown applies whether or not the sign was placed. It
            // overwrites the 80-tick floor that cancelWriting just set.
            boolean placed = placeMessageSign(level, this.writingPosition, this.writingReader);
            cancelWriting();
            this.signCooldown = 240 + this.f_19796_.m_188503_(180);
            if (placed) {
                // Set after cancelWriting, because cancelWriting resets the behaviour to IDLE.
                this.setBehaviour(Behaviour.RECOILING);
                this.gestureTicks = RECOIL_TICKS;
            }
        }
    }

    private void cancelWriting() {
        this.writingPosition = null;
        this.writingReader = null;
        this.writeTicks = 0;
        // The existing cooldown is never lowered, and at least 80 ticks always separate attempts.
        this.signCooldown = Math.max(80, this.signCooldown);
        this.setBehaviour(Behaviour.IDLE);
    }

    private boolean placeMessageSign(ServerLevel level, BlockPos position, Player player) {
        // Completion is rechecked here because placement happens at the end of a multi-tick write.
        if (discardIfCompleted() || this.m_21525_() || !canPlaceMessageSign(level, position)) return false;

        // atan2 of the player's offset from the block centre. A player due south (+Z) gives
        // atan2(0, negative) = pi, so 8 + 8 = 16, masked to rotation 0; a player due north gives 0
        // + 8 = 8.
        double angle = Math.atan2(
            player.m_20185_() - position.m_123341_() - 0.5D,
            position.m_123343_() + 0.5D - player.m_20189_()
        );
        BlockState signState = Blocks.f_50095_.m_49966_()
            .m_61124_(
                StandingSignBlock.f_56987_,
                Mth.m_14107_(angle * 16.0D / (Math.PI * 2.0D) + 8.0D) & 15
            );
        // Flag 3 updates neighbours and sends the change to clients. If the set fails, nothing
        // else happens.
        if (!level.m_7731_(position, signState, 3)) return false;

        this.lastSignMessage = nextMessageIndex(SIGN_MESSAGES.length, this.lastSignMessage);
        SignMessage message = SIGN_MESSAGES[this.lastSignMessage];
        // The boolean argument selects the front (true) or back (false) text. The sign is then
        // marked changed and re-sent so clients see the words.
        if (level.m_7702_(position) instanceof SignBlockEntity sign) {
            sign.m_276956_(signText(sign.m_277142_(), message.front()), true);
            sign.m_276956_(signText(sign.m_277159_(), message.back()), false);
            sign.m_6596_();
            level.m_7260_(position, signState, signState, 3);
        }

        level.m_5594_(null, position, SoundEvents.f_12635_, SoundSource.HOSTILE, 0.45F, 0.65F);
        // Chat can still be refused by its own cooldown or checks; the sign still counts as
        // placed.
        sendChat(player, message.chat());
        return true;
    }

    /**
     * Replaces all four lines, then colours the text red and sets the m_277132_ flag.
     */
    private static SignText signText(SignText text, String[] lines) {
        for (int line = 0; line < 4; line++) {
            text = text.m_276913_(line, Component.m_237113_(lines[line]));
        }
        return text.m_276901_(DyeColor.RED).m_277132_(true);
    }

    private void bloodTrail(ServerLevel serverLevel) {
        AnalogHorror.placeBloodStain(serverLevel, this.m_20185_(), this.m_20186_(), this.m_20189_());
        serverLevel.m_8767_(BLOOD_DUST, this.m_20185_(), this.m_20186_() + 0.08D, this.m_20189_(), 5, 0.23D, 0.05D, 0.23D, 0.01D);
    }

    private boolean sendChat(Player player, String message) {
        if (discardIfCompleted() || this.m_21525_() || !this.m_6084_()) return false;
        // A message goes out only to a live player on the same level within 26 blocks, with the
        // cooldown elapsed and chat enabled in the config.
        if (this.chatCooldown > 0
            || player.m_9236_() != this.m_9236_()
            || !player.m_6084_()
            || player.m_5833_()
            || this.m_20280_(player) > 676.0D
            || !Config.ENABLE_CHAT_MESSAGES.get()) {
            return false;
        }

        player.m_213846_(Component.m_237113_("[ENTIDAD FALLIDA] " + message).m_130940_(ChatFormatting.DARK_RED));
        // The larger of a random 160 to 279 ticks and the configured seconds times 20 is used; for
        // example, a 10 second setting gives 200 ticks, so the random value can win.
        this.chatCooldown = Math.max(
            160 + this.f_19796_.m_188503_(120),
            20 * Config.CHAT_RESPONSE_COOLDOWN_SECONDS.get()
        );
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_11689_.m_203334_(),
                SoundSource.HOSTILE,
                0.42F,
                0.38F + this.f_19796_.m_188501_() * 0.16F
            );
        }
        return true;
    }

    /**
     * lastChatMessage is updated only when sendChat actually delivers, so a refused send does not
     * change the no-repeat state.
     */
    public void answerChat(Player player) {
        if (discardIfCompleted() || this.m_9236_().f_46443_ || this.chatCooldown > 0 || this.m_21525_()) return;
        int message = nextMessageIndex(CHAT_MESSAGES.length, this.lastChatMessage);
        if (sendChat(player, CHAT_MESSAGES[message])) this.lastChatMessage = message;
    }

    // Picks a random index, skipping the previous one when there is one.
    private int nextMessageIndex(int count, int previous) {
        // When there is a previous index, one slot fewer is drawn and any result at or above it is
        // shifted up. For example, with count 16 and previous 5, draws 0 to 14 map to 0 to 4 and 6
        // to 15.
        int index = this.f_19796_.m_188503_(previous >= 0 ? count - 1 : count);
        return previous >= 0 && index >= previous ? index + 1 : index;
    }

    @Override
    public void m_21557_(boolean noAi) {
        super.m_21557_(noAi);
        if (noAi && !this.m_9236_().f_46443_) {
            cancelWriting();
            this.gestureTicks = 0;
            this.watchedTicks = 0;
            this.stopStalking();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Writing position and reader are not saved; a write in progress is dropped on reload.
        super.m_7380_(tag);
        tag.m_128405_("FailedSignCooldown", this.signCooldown);
        tag.m_128405_("FailedChatCooldown", this.chatCooldown);
        tag.m_128405_("FailedLastChat", this.lastChatMessage);
        tag.m_128405_("FailedLastSign", this.lastSignMessage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Clears any write before restoring values. Loaded sign cooldowns keep the 80-tick floor,
        // and last indices are clamped to -1 through length minus 1 so nextMessageIndex stays in
        // range.
        cancelWriting();
        this.signCooldown = tag.m_128441_("FailedSignCooldown")
            ? Math.max(80, tag.m_128451_("FailedSignCooldown"))
            : 100;
        this.chatCooldown = Math.max(0, tag.m_128451_("FailedChatCooldown"));
        this.lastChatMessage = tag.m_128441_("FailedLastChat")
            ? Mth.m_14045_(tag.m_128451_("FailedLastChat"), -1, CHAT_MESSAGES.length - 1)
            : -1;
        this.lastSignMessage = tag.m_128441_("FailedLastSign")
            ? Mth.m_14045_(tag.m_128451_("FailedLastSign"), -1, SIGN_MESSAGES.length - 1)
            : -1;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return false;
    }

    @Override
    public boolean m_7327_(Entity target) {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 2-tick transition. While m_21525_ is true it forces the idle loop,
        // and STALKING walks only while the state reports movement.
        controllers.add(new AnimationController<>(this, "main", 2, state -> {
            if (this.m_21525_()) return state.setAndContinue(IDLE_ANIMATION);
            RawAnimation animation = switch (this.getBehaviour()) {
                case WRITING -> WRITE_ANIMATION;
                case RECOILING -> PLACE_SIGN_ANIMATION;
                case TWITCHING -> TWITCH_ANIMATION;
                case TURNING -> TURN_ANIMATION;
                case WATCHED -> WATCHED_ANIMATION;
                case STALKING -> state.isMoving() ? WALK_ANIMATION : IDLE_ANIMATION;
                case IDLE -> IDLE_ANIMATION;
            };
            return state.setAndContinue(animation);
        }).triggerableAnim("place_sign", PLACE_SIGN_ANIMATION));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    protected SoundEvent m_7515_() {
        // No ambient sound while m_21525_ is true.
        return this.m_21525_() ? null : SoundEvents.f_11689_.m_203334_();
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    /**
     * Starts from the Monster defaults and sets five attribute values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 26.0D)
            .m_22268_(Attributes.f_22281_, 0.0D)
            .m_22268_(Attributes.f_22279_, 0.2D)
            .m_22268_(Attributes.f_22277_, 48.0D)
            .m_22268_(Attributes.f_22278_, 1.0D);
    }
}
