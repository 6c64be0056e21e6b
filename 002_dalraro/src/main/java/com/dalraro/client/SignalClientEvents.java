/*
 * Drives client-side horror effects around the nearest hostile signal entity and paints two menu
 * screens. Each client tick updates shared static counters from the player's distance to the
 * signal, view direction and facing, and may start a scripted scare through Scare3D. The GUI
 * overlay handler then reads those same counters to draw static, darkness, veils and labels, so
 * only the tick path writes them. The counters are cleared whenever the guard at the top of the
 * tick fails, which includes having no level or player or a completed story. The two screen
 * handlers work on their own and draw fixed warning text over the world creation and title
 * screens.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.entity.SignalEntity;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SignalClientEvents {
    private static final ResourceLocation MENU_BACKGROUND =
            new ResourceLocation("dalraro", "textures/gui/analog_horror_menu.png");

    private static final ResourceLocation HANGER_SCREAMER =
            new ResourceLocation("dalraro", "textures/gui/screamer_hanger.png");

    /**
     * Static interference strength, kept within 0 to 20 by every update. The overlay turns it into
     * a translucent fill and scanlines.
     */
    private static int staticTicks;
    /**
     * Ticks left in the current scare, set to 40 by startScare. While it is positive, the
     * frequency and watched labels are hidden.
     */
    private static int jumpscareTicks;
    /**
     * Shared scare cooldown in ticks. Each scare that starts sets it to the configured seconds
     * times 20, and it gates the rear, hanger and jumpscare triggers but not the monster reveal.
     */
    private static int encounterCooldown;
    /**
     * Cooldown for chat hallucinations, set to 240 or 200 ticks after a message. It also gates the
     * hanger scare.
     */
    private static int hallucinationCooldown;
    /**
     * Rises by 1 per tick while the player looks at the signal, up to 80, and falls by 3 per tick
     * otherwise.
     */
    private static int watchedTicks;
    /**
     * Darkness aura strength, 0 to 20, raised by 2 per tick while the signal approaches from
     * behind.
     */
    private static int darknessTicks;
    /**
     * Ticks until the next faint ambient sound, reset to 90 after each one.
     */
    private static int audioCooldown;
    private static int behindScreamerCooldown;
    /**
     * Entity id of the monster-form signal whose reveal has already played. A value of -1 means
     * none, so the next monster form seen triggers a reveal.
     */
    private static int lastMonsterId = -1;
    private static boolean monsterScreamer;
    private static boolean hangerScreamer;
    /**
     * Replaced at each scare start and combined with game time, so overlay scanlines stay fixed
     * within a tick and change between ticks.
     */
    private static long effectSeed;

    private SignalClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so counters change once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // When any guard fails, microphone monitoring stops and the visual counters are reset
        // before returning.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.f_91080_ != null || SignalStoryClient.isCompleted()) {
            MicrophoneMonitor.stop();
            clearEffects();
            return;
        }
        MicrophoneMonitor.tick();

        // Every countdown drops by one per tick and stops at zero, before the checks below read
        // them.
        if (encounterCooldown > 0) {
            encounterCooldown--;
        }
        if (hallucinationCooldown > 0) {
            hallucinationCooldown--;
        }
        if (jumpscareTicks > 0) {
            jumpscareTicks--;
        }
        if (audioCooldown > 0) {
            audioCooldown--;
        }
        if (behindScreamerCooldown > 0) {
            behindScreamerCooldown--;
        }

        SignalEntity signal = findClosest(minecraft.f_91073_, minecraft.f_91074_);
        // With no hostile signal nearby, the effects fade instead of stopping at once: static and
        // darkness lose 2 per tick and the watch counter loses 3. The reveal memory is cleared, so
        // a later monster form will reveal again.
        if (signal == null || signal.isFriendly() || signal.isBossDying()) {
            staticTicks = Math.max(0, staticTicks - 2);
            watchedTicks = Math.max(0, watchedTicks - 3);
            darknessTicks = Math.max(0, darknessTicks - 2);
            lastMonsterId = -1;
            return;
        }

        double distance = minecraft.f_91074_.m_20270_(signal);
        // The darkness aura needs the config flag, a distance under 14 blocks and the signal
        // behind the player's horizontal facing.
        boolean rearApproach = Config.ENABLE_DARKNESS_AURA.get() && distance < 14.0 && isBehind(minecraft.f_91074_, signal);
        if (rearApproach) {
            darknessTicks = Math.min(20, darknessTicks + 2);
            staticTicks = Math.min(20, staticTicks + 2);
        } else {
            darknessTicks = Math.max(0, darknessTicks - 2);
        }

        // Fires once per monster-form entity id. The id is stored before startScare, so if Scare3D
        // refuses the scare, the reveal is not retried for that entity. This check ignores
        // encounterCooldown.
        if (screamersActive() && signal.isMonsterForm() && lastMonsterId != signal.m_19879_()) {
            lastMonsterId = signal.m_19879_();
            triggerMonsterReveal(minecraft, signal);
        }

        // Each scare that starts sets encounterCooldown, so at most one of the rear, hanger and
        // jumpscare checks can start a scare in the same tick, unless the configured cooldown is
        // zero.
        if (screamersActive() && signal.isMonsterForm() && rearApproach && distance < 10.0
                && encounterCooldown <= 0 && behindScreamerCooldown <= 0) {
            triggerBehindScreamer(minecraft, signal);
        }

        // A random draw bounded by 420 must come up zero, which makes this scare rare on any
        // eligible tick. It also waits on the hallucination cooldown.
        if (screamersActive() && distance < 16.0 && encounterCooldown <= 0 && hallucinationCooldown <= 0
                && minecraft.f_91073_.f_46441_.m_188503_(420) == 0) {
            triggerHangerScreamer(minecraft, signal);
        }

        // Watching needs the signal farther than 5.5 blocks, a true result from the player's
        // entity check on the signal, and the signal inside the narrow cone of isInView.
        boolean watching = distance > 5.5
                && minecraft.f_91074_.m_142582_(signal)
                && isInView(minecraft.f_91074_, signal);

        if (watching) {
            watchedTicks = Math.min(80, watchedTicks + 1);
            staticTicks = Math.min(20, staticTicks + 1);

            // Matching exactly 28 makes the warning fire only as the counter climbs through 28,
            // since it rises by 1 per tick. Holding at 80 never repeats it.
            if (Config.ENABLE_CHAT_MESSAGES.get() && watchedTicks == 28 && hallucinationCooldown <= 0) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("NO APARTES LA MIRADA"), false);
                minecraft.f_91074_.m_5496_(SoundEvents.f_11899_, 0.42F, 0.55F);
                hallucinationCooldown = 240;
            }
        } else {
            watchedTicks = Math.max(0, watchedTicks - 3);
        }

        if (distance < 13.0) {
            // Closer means more static. At 5 blocks the pressure is (13-5)*2+1 = 17, while at 12.6
            // blocks the product truncates to 0 and the pressure is 1.
            int pressure = (int) ((13.0 - distance) * 2.0) + 1;
            staticTicks = Math.min(20, staticTicks + pressure);
        } else {
            staticTicks = Math.max(0, staticTicks - 1);
        }

        // Game time modulo 80 and 120 spaces these two sounds to one play each 80 or 120 ticks, if
        // the distance holds on that tick.
        if (distance < 8.0 && minecraft.f_91073_.m_46467_() % 80L == 0L) {
            minecraft.f_91074_.m_5496_(SoundEvents.f_11689_.m_203334_(), 0.65F, 0.55F + minecraft.f_91073_.f_46441_.m_188501_() * 0.18F);
        }
        if (distance < 11.0 && minecraft.f_91073_.m_46467_() % 120L == 0L) {
            minecraft.f_91074_.m_5496_(SoundEvents.f_11899_, 0.28F, 0.45F);
        }

        // Under 18 blocks a faint sound plays, then audioCooldown holds the next one off for 90
        // ticks.
        if (distance < 18.0 && audioCooldown <= 0) {
            minecraft.f_91074_.m_5496_(SoundEvents.f_11899_, 0.12F, 0.35F + minecraft.f_91073_.f_46441_.m_188501_() * 0.12F);
            audioCooldown = 90;
        }

        // A coin flip picks one of two lines, and a 200-tick cooldown follows.
        if (Config.ENABLE_CHAT_MESSAGES.get() && distance < 13.0 && hallucinationCooldown <= 0 && minecraft.f_91073_.f_46441_.m_188503_(180) == 0) {
            Component message = minecraft.f_91073_.f_46441_.m_188499_()
                    ? Component.m_237113_("[SEÑAL 04] TRANSMISIÓN INTERRUMPIDA")
                    : Component.m_237113_("NO HAY NADIE DETRÁS DE TI");
            minecraft.f_91074_.m_5661_(message, false);
            hallucinationCooldown = 200;
        }

        // The jumpscare is checked last, so the other triggers get the first chance at the shared
        // cooldown this tick.
        if (screamersActive() && distance < 4.75 && encounterCooldown <= 0) {
            triggerJumpscare(minecraft, signal);
        }
    }

    @SubscribeEvent
    public static void renderOverlay(RenderGuiOverlayEvent.Post event) {
        // Matching the vignette overlay's post event draws these effects right after it, once per
        // frame.
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || SignalStoryClient.isCompleted()) {
            return;
        }
        // Returns early when there is no static and no 3D scare, so darkness alone is not drawn in
        // that case.
        if (staticTicks <= 0 && !Scare3D.active()) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // Seeding with effectSeed XOR game time repeats the same scanlines on every frame of one
        // tick.
        Random random = new Random(effectSeed ^ minecraft.f_91073_.m_46467_());
        SignalEntity signal = findClosest(minecraft.f_91073_, minecraft.f_91074_);

        if (staticTicks > 0) {
            // Fill alpha is 18 plus 4 per static tick: a static of 12 gives 66, and the cap of 20
            // gives 98.
            int alpha = Mth.m_14045_(18 + staticTicks * 4, 0, 110);
            graphics.m_280509_(0, 0, width, height, (alpha << 24) | 0x101015);

            // Scanlines are skipped entirely under reduced flashes. Otherwise there are 6 plus
            // half the static (16 at full static), each 1 to 3 pixels tall and either red or pale.
            for (int i = 0; !Config.REDUCED_FLASHES.get() && i < 6 + staticTicks / 2; i++) {
                int y = random.nextInt(Math.max(1, height));
                int lineHeight = 1 + random.nextInt(3);
                int lineAlpha = 24 + random.nextInt(55);
                int color = (lineAlpha << 24) | (random.nextBoolean() ? 0x8E1018 : 0xD8D8D8);
                graphics.m_280509_(0, y, width, Math.min(height, y + lineHeight), color);
            }
        }

        if (darknessTicks > 0) {
            // A black fill whose alpha is 90 plus 4 per tick, reaching 170 at the cap of 20.
            int alpha = Mth.m_14045_(90 + darknessTicks * 4, 0, 175);
            graphics.m_280509_(0, 0, width, height, alpha << 24);
        }

        if (Scare3D.active()) {
            // The top and bottom 12-pixel bars darken as the eased scare progress rises; an eased
            // value of 0.5 gives alpha 47.
            float eased = ScareTimeline.approach(Scare3D.progress());
            int veil = (int) (25 + eased * 45);
            graphics.m_280509_(0, 0, width, 12, (veil << 24) | 0x270008);
            graphics.m_280509_(0, height - 12, width, height, (veil << 24) | 0x270008);
            // The centered text appears only when Scare3D reports that it is not drawing in 3D.
            if (!Scare3D.rendering3d()) {
                graphics.m_280653_(minecraft.f_91062_, Component.m_237113_("LA SEÑAL ESTÁ AQUÍ"), width / 2, height / 2, 0xFFDDBBBB);
            }
        }

        if (staticTicks >= 12 && jumpscareTicks <= 0) {
            Component identity = Component.m_237113_("[ FRECUENCIA 04 // INESTABLE ]");
            graphics.m_280430_(minecraft.f_91062_, identity, 8, height - 62, 0xFFD8A0A0);
        }

        // The boss title wins while a final boss is alive, and a dying final boss shows neither
        // label. Otherwise the watched label needs 38 watched ticks and no running scare.
        if (signal != null && signal.isFinalBoss() && !signal.isBossDying()) {
            graphics.m_280653_(minecraft.f_91062_, Component.m_237113_("LA SEÑAL · FRECUENCIA FINAL"), width / 2, 3, 0xFFFFFFFF);
        } else if (watchedTicks >= 38 && jumpscareTicks <= 0 && !(signal != null && signal.isFinalBoss())) {
            Component watched = Component.m_237113_("[ TE ESTÁ OBSERVANDO ]");
            graphics.m_280653_(minecraft.f_91062_, watched, width / 2, 8, 0xFFE0BABA);
        }
    }

    @SubscribeEvent
    public static void renderContentWarning(ScreenEvent.BackgroundRendered event) {
        if (!(event.getScreen() instanceof CreateWorldScreen)) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // Darkens the whole screen, then puts a solid black panel behind the text.
        graphics.m_280509_(0, 0, width, height, 0xD0000000);
        graphics.m_280509_(10, 10, width - 10, 87, 0xFF000000);
        // Text is squeezed horizontally only when the screen is narrower than 388 pixels. At width
        // 298 the scale is 270/360 = 0.75.
        float scale = Math.min(1.0F, (width - 28.0F) / 360.0F);
        // These pose calls move the origin to the horizontal center and scale X only, so text
        // drawn centered at x 0 stays mid-screen. The final pose call undoes them.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(width / 2.0F, 0.0F, 0.0F);
        graphics.m_280168_().m_85841_(scale, 1.0F, 1.0F);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_("ADVERTENCIA DE CONTENIDO"), 0, 18, 0xFFFF2222);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_("No entres a un mundo solo"), 0, 32, 0xFFFF2222);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_("Sangre, gritos, sustos e interferencias."), 0, 46, 0xFFFFFFFF);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_("Incluye secuestros ficticios dentro del juego."), 0, 58, 0xFFFFFFFF);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237113_("Ajusta los efectos desde Esc > Configurar."), 0, 72, 0xFFFFFFFF);
        graphics.m_280168_().m_85849_();
    }

    @SubscribeEvent
    public static void renderTitleScreen(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof TitleScreen)) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();

        // The 1792 by 1024 menu image is stretched over the title screen that has already been
        // drawn. The widgets are then rendered again so they sit on top of it.
        graphics.m_280398_(MENU_BACKGROUND, 0, 0, 0, 0.0F, 0.0F, width, height, 1792, 1024);
        for (Renderable widget : event.getScreen().f_169369_) {
            widget.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
        }

        // Frames advance every 90 ms. The flicker is a triangle wave from 18 down to 0 and back
        // over 18 frames, so the tint alpha swings between 66 and 84.
        long frame = System.currentTimeMillis() / 90L;
        int flicker = (int) (Math.abs(frame % 18L - 9L) * 2L);
        graphics.m_280509_(0, 0, width, height, (66 + flicker) << 24 | 0x120207);
        // Seeding with the frame number keeps the 12 scanlines still for each 90 ms frame.
        Random random = new Random(0x51A7L ^ frame);
        for (int i = 0; i < 12; i++) {
            int y = random.nextInt(Math.max(1, height));
            int lineHeight = 1 + random.nextInt(2);
            int alpha = 22 + random.nextInt(34);
            graphics.m_280509_(0, y, width, Math.min(height, y + lineHeight), (alpha << 24) | (random.nextBoolean() ? 0x8C111B : 0xD3C7C7));
        }

        graphics.m_280509_(0, 8, width, 61, 0xFF000000);
        // Uses the same centered, X-only scaling as the content warning, against a 320-pixel line
        // width: width 260 gives 0.75.
        float scale = Math.min(1.0F, (width - 20.0F) / 320.0F);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(width / 2.0F, 0.0F, 0.0F);
        graphics.m_280168_().m_85841_(scale, 1.0F, 1.0F);
        graphics.m_280653_(minecraft.f_91062_, Component.m_237113_("No entres a un mundo solo"), 0, 16, 0xFFFF2222);
        graphics.m_280653_(minecraft.f_91062_, Component.m_237113_("Sangre, gritos, sustos e interferencias."), 0, 32, 0xFFFFFFFF);
        graphics.m_280653_(minecraft.f_91062_, Component.m_237113_("Secuestros ficticios dentro del juego. Ajustes: Esc."), 0, 46, 0xFFFFFFFF);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Searches a box 16 blocks out from the player's bounds, using the given filter, and keeps the
     * candidate with the smallest distance value. Ties keep the first one found, and an empty
     * search returns null.
     */
    private static SignalEntity findClosest(Level level, Entity player) {
        SignalEntity closest = null;
        double best = Double.MAX_VALUE;
        for (SignalEntity candidate : level.m_6443_(SignalEntity.class, player.m_20191_().m_82400_(16.0), Entity::m_6084_)) {
            double distance = player.m_20280_(candidate);
            if (distance < best) {
                best = distance;
                closest = candidate;
            }
        }
        return closest;
    }

    private static boolean isInView(Entity player, Entity entity) {
        Vec3 toEntity = new Vec3(entity.m_20185_() - player.m_20185_(), entity.m_20188_() - player.m_20188_(), entity.m_20189_() - player.m_20189_()).m_82541_();
        // A dot product of unit vectors above 0.92 means the direction to the entity lies within
        // about 23 degrees of the look vector.
        return player.m_20252_(1.0F).m_82541_().m_82526_(toEntity) > 0.92;
    }

    private static boolean isBehind(Entity player, Entity entity) {
        Vec3 look = player.m_20252_(1.0F);
        // Vertical parts are dropped so only the horizontal bearing matters. Near-zero vectors,
        // such as looking straight up or standing on the signal, return false instead of being
        // normalized.
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        Vec3 toEntity = new Vec3(entity.m_20185_() - player.m_20185_(), 0.0, entity.m_20189_() - player.m_20189_());
        if (flatLook.m_82556_() < 0.01 || toEntity.m_82556_() < 0.01) {
            return false;
        }
        // A dot product below -0.35 puts the signal more than about 110 degrees from the
        // horizontal facing.
        return flatLook.m_82541_().m_82526_(toEntity.m_82541_()) < -0.35;
    }

    private static void startScare(Minecraft minecraft, SignalEntity signal, int kind, String message) {
        // When Scare3D declines, nothing below runs: no cooldown, static change or message.
        if (!Scare3D.trigger(kind, false)) {
            return;
        }

        // A scare sets 40 scare ticks, sets static to 12, converts the configured seconds to ticks
        // at 20 each, and draws a fresh overlay seed.
        jumpscareTicks = 40;
        staticTicks = 12;
        encounterCooldown = 20 * Config.SCREAMER_COOLDOWN_SECONDS.get();
        effectSeed = minecraft.f_91073_.f_46441_.m_188505_();
        if (Config.ENABLE_CHAT_MESSAGES.get()) {
            minecraft.f_91074_.m_5661_(Component.m_237113_("[LA SEÑAL] " + message), false);
        }
    }

    private static void triggerJumpscare(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, 0, "ME HAS VISTO DEMASIADO TARDE.");
    }

    private static void triggerMonsterReveal(Minecraft minecraft, SignalEntity signal) {
        // Corrupted signals reveal with scare kind 2, all others with kind 1.
        startScare(minecraft, signal, signal.isCorrupted() ? 2 : 1, "ESCUCHA. AHORA CORRE.");
    }

    private static void triggerBehindScreamer(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, 1, "NO DEBISTE DARTE LA VUELTA.");
    }

    private static void triggerHangerScreamer(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, 2, "HAY ALGO EN LA OSCURIDAD.");
    }

    /**
     * Leaves encounterCooldown, hallucinationCooldown and effectSeed untouched, so a running scare
     * cooldown survives this reset.
     */
    private static void clearEffects() {
        staticTicks = 0;
        jumpscareTicks = 0;
        watchedTicks = 0;
        darknessTicks = 0;
        audioCooldown = 0;
        behindScreamerCooldown = 0;
        lastMonsterId = -1;
        monsterScreamer = false;
        hangerScreamer = false;
    }

    private static boolean screamersActive() {
        // Screamers need both the toggle and an intensity above zero; an intensity of 0 disables
        // them even when the toggle is on.
        return Config.ENABLE_SCREAMERS.get() && Config.SCARE_INTENSITY.get() > 0;
    }
}
