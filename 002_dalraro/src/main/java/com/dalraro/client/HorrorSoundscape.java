/*
 * Replaces vanilla music with the mod's own score on the client. replace drops vanilla MUSIC
 * sounds. tick counts ticks and starts one Score once the previous one has ended and the scheduled
 * tick is reached. Each Score fades and ducks its own volume until it stops itself. The static
 * fields are shared by these handlers and previewMusic, and a level change or logout runs reset,
 * which stops the score and zeroes the counters.
 */
package com.dalraro.client;

import com.dalraro.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 바닐라 음악을 막고 자체 배경음을 한 번에 한 곡씩, 곡 사이에 무작위 간격을 두고 재생한다.
 */
@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class HorrorSoundscape {

    /**
     * Lowest priority, so the check sees the sound that other handlers settled on. Score instances
     * pass through, so the mod's own music is never removed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void replace(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        if (sound == null || sound instanceof Score || !enabled(Minecraft.m_91087_())) {
            return;
        }
        if (Policy.isVanillaMusic(sound.m_7904_().m_135827_(), sound.m_8070_().name())) {
            event.setSound(null);
        }
    }

    private static ClientLevel level;
    private static boolean active;
    /**
     * Counts only ticks that pass the enabled and m_91104_ checks; nextTrack is measured on this
     * counter.
     */
    private static int ticks;
    private static int nextTrack;
    private static int sequence;
    private static Score score;

    private HorrorSoundscape() {
    }

    private static boolean enabled(Minecraft mc) {
        return mc.f_91073_ != null && mc.f_91074_ != null
                && Config.REPLACE_VANILLA_SOUNDS.get()
                && Config.AMBIENT_MUSIC_VOLUME.get() > 0
                && Config.SCARE_INTENSITY.get() > 0
                && !SignalStoryClient.isCompleted();
    }

    /** 바닐라 음악 판별, 곡 선택, 음량 곡선 규칙. */
    public static final class Policy {
        private Policy() {
        }

        public static boolean isVanillaMusic(String namespace, String source) {
            return "minecraft".equals(namespace) && "MUSIC".equals(source);
        }

        /**
         * floorMod keeps the index in 0..2 even if sequence wraps negative; sequence 4 gives 1
         * before day 2 and 2 from day 2 on.
         */
        public static int track(int sequence, long day) {
            // 둘째 날부터는 곡 순서를 한 칸 민다.
            return Math.floorMod(sequence + (day >= 2 ? 1 : 0), 3);
        }

        /**
         * Fades in over 80 ticks and out over the last 100; age 40 of 1360 gives 0.5, as does age
         * 1310.
         */
        public static float envelope(int age, int duration) {
            return Math.max(0.0F, Math.min(1.0F, Math.min(age / 80.0F, (duration - age) / 100.0F)));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (level != mc.f_91073_) {
            reset();
            level = mc.f_91073_;
        }

        // When disabled, any playing score is stopped and active is cleared, so re-enabling runs
        // the start branch below again.
        if (!enabled(mc)) {
            if (active || score != null) {
                stopScore();
            }
            active = false;
            return;
        }
        // Entering the active state calls m_120186_ on m_91397_ and schedules the first track 100
        // ticks out.
        if (!active) {
            active = true;
            mc.m_91397_().m_120186_();
            nextTrack = ticks + 100;
        }
        if (mc.m_91104_()) {
            return;
        }
        ticks++;
        // The sound engine no longer reports the score, so a gap of 400 ticks plus m_188503_(500)
        // follows before the next track.
        if (score != null && !mc.m_91106_().m_120403_(score)) {
            score = null;
            nextTrack = ticks + 400 + mc.f_91073_.f_46441_.m_188503_(500);
        }

        // 화면이 열려 있거나 스크리머, 3D 연출 중에는 새 곡을 시작하지 않는다.
        if (score == null && ticks >= nextTrack && mc.f_91080_ == null && mc.f_91074_.m_6084_()
                && !CaveScreamer.isActive() && !Scare3D.active()) {
            // The day number is m_46468_ divided by 24 000, and sequence advances for every
            // started track. Track 1 is given 1360 ticks, the others 3000.
            int track = Policy.track(sequence++, mc.f_91073_.m_46468_() / 24_000L);
            SoundEvent sound = switch (track) {
                case 1 -> SoundEvents.f_12084_;
                case 2 -> SoundEvents.f_215723_;
                default -> SoundEvents.f_12085_;
            };
            score = new Score(sound, mc.f_91073_, track == 1 ? 1_360 : 3_000);
            mc.m_91106_().m_120367_(score);
        }
    }

    /** 현재 곡을 멈추고 대기 없이 새 곡을 시작하게 한다. */
    public static void previewMusic() {
        stopScore();
        active = false;
        if (enabled(Minecraft.m_91087_())) {
            active = true;
            Minecraft.m_91087_().m_91397_().m_120186_();
            // With nextTrack equal to ticks, the next tick that reaches the start check begins a
            // track without the usual wait.
            nextTrack = ticks;
        }
    }

    private static void stopScore() {
        if (score != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(score);
        }
        score = null;
    }

    public static void reset() {
        stopScore();
        level = null;
        active = false;
        ticks = nextTrack = sequence = 0;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    private static final class Score extends AbstractTickableSoundInstance {
        private final ClientLevel origin;
        private final int duration;
        private int age;
        private float duck = 1.0F;

        private Score(SoundEvent sound, ClientLevel level, int duration) {
            super(sound, SoundSource.MUSIC, SoundInstance.m_235150_());
            this.origin = level;
            this.duration = duration;
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.f_119578_ = false;
            // f_119573_ starts at 0 and is recomputed on every m_7788_ call.
            this.f_119573_ = 0.0F;
            this.f_119574_ = 1.0F;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        /**
         * Stops itself when the level changes, the soundscape is disabled, age reaches duration,
         * or m_6084_ is false. Otherwise duck moves 12 percent of the way toward 0.15 during a
         * scare or toward 1 otherwise. f_119573_ becomes music percent times intensity percent
         * times envelope times duck, so 50, 100, 1 and 1 give 0.5.
         */
        @Override
        public void m_7788_() {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != origin || !enabled(mc) || ++age >= duration
                    || !mc.f_91074_.m_6084_()) {
                m_119609_();
                return;
            }
            // 공포 연출 중에는 음악을 줄인다.
            float target = Scare3D.active() || CaveScreamer.isActive() ? 0.15F : 1.0F;
            duck = Mth.m_14179_(0.12F, duck, target);
            this.f_119573_ = (Config.AMBIENT_MUSIC_VOLUME.get() / 100.0F)
                    * (Config.SCARE_INTENSITY.get() / 100.0F)
                    * Policy.envelope(age, duration) * duck;
        }
    }
}
