/*
 * Drives the client-side horror effects from Forge client events: entity joins, client ticks, HUD
 * overlay rendering and screen rendering. The tick handler updates shared static counters (static,
 * darkness, watching, cooldowns and paranoia story state) from the nearest SignalEntity's distance
 * and the player's view angle, and starts scares through Scare3D. The overlay handler reads those
 * same counters every frame to draw noise, darkness and text. At maximum intensity it also writes
 * numbered desktop notes in a fixed order. It draws a content warning over the world-creation
 * screen and restyles the title screen. All state lives in static fields, so it is reset when the
 * world or player is gone, and mostly reset when a screen is open or the story is completed.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.IntensityProfile;
import com.dalraro.entity.SignalEntity;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus for the client side only, so every handler below runs on the client
 * and shares the static fields without needing an instance.
 */
@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SignalClientEvents {
    /**
     * Full-screen texture drawn by renderTitleScreen, which passes its source size of 1792x1024
     * when drawing it.
     */
    private static final ResourceLocation MENU_BACKGROUND =
            new ResourceLocation("dalraro", "textures/gui/analog_horror_menu.png");
    private static final ResourceLocation HANGER_SCREAMER =
            new ResourceLocation("dalraro", "textures/gui/screamer_hanger.png");

    /**
     * Static noise strength, kept in 0..20 by the tick handler and read by renderOverlay for the
     * overlay alpha and the number of noise lines.
     */
    private static int staticTicks;
    /**
     * Counts down from 40 after a scare starts; while it is above zero, the frequency label and
     * the watching warning are hidden.
     */
    private static int jumpscareTicks;
    /**
     * Shared scare cooldown in ticks, set only by startScare; clearEffects does not reset it, so
     * it keeps running while a screen is open.
     */
    private static int encounterCooldown;
    private static int hallucinationCooldown;
    /**
     * Rises by 1 per tick while the player looks at the signal, up to 80, and falls by 3
     * otherwise; 28 sends the chat line and 38 shows the warning.
     */
    private static int watchedTicks;
    /**
     * Darkness veil strength in 0..20, raised by 2 per tick while the signal stands behind the
     * player.
     */
    private static int darknessTicks;
    private static int audioCooldown;
    private static int behindScreamerCooldown;
    private static int paranoiaCooldown;
    private static int paranoiaStaticTicks;
    private static int paranoiaMessageTicks;
    /**
     * Story stage index, or -1 when no paranoia story is running; stages 0..2 wait on
     * paranoiaStoryDelay.
     */
    private static int paranoiaStoryStage = -1;
    private static int paranoiaStoryDelay;
    /**
     * Last paranoia line; it is drawn 24 pixels below screen centre while paranoiaMessageTicks is
     * positive.
     */
    private static Component paranoiaMessage;
    /**
     * Entity id of the last monster form that got a reveal scare, or -1 for none, so one monster
     * form reveals only once until decay clears the id.
     */
    private static int lastMonsterId = -1;
    private static boolean monsterScreamer;
    private static boolean hangerScreamer;
    /**
     * Seed for the overlay noise; it is reseeded on each paranoia event and each scare, so the
     * noise pattern changes then.
     */
    private static long effectSeed;
    /**
     * Maps each signal UUID to the ticks left before its arrival line plays; an entry is dropped
     * once the line plays or once the signal can no longer be found.
     */
    private static final Map<UUID, Integer> ARRIVAL_VOICE_DELAYS = new HashMap<>();
    private static boolean maxIntensityNoteCreated;
    /**
     * One flag per desktop note slot 0..3, cleared only when the world or player is gone.
     */
    private static final boolean[] maxIntensityDesktopNotesAttempted = new boolean[4];
    /**
     * Set when a signal joins; it lets the night check attempt note slot 2 before day 3.
     */
    private static boolean maxIntensitySignalSeen;

    private SignalClientEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Does nothing unless the level's f_46443_ flag is set, the entity is a SignalEntity and
        // the story is not completed.
        if (!event.getLevel().f_46443_ || !(event.getEntity() instanceof SignalEntity signal)
                || SignalStoryClient.isCompleted()) {
            return;
        }

        maxIntensitySignalSeen = true;
        // Has an effect only at maximum intensity and after slot 1 was attempted; otherwise the
        // call returns early, and the night check retries later because maxIntensitySignalSeen is
        // now set.
        createMaximumIntensityDesktopNote(2);

        if (Config.CREATE_HORROR_NOTES.get()
                && Config.SCARE_INTENSITY.get() < 100) {
            // Below intensity 100, the per-signal note goes through SignalNoteFiles, keyed by the
            // signal's UUID, under the path taken from f_91069_.
            SignalNoteFiles.create(Minecraft.m_91087_().f_91069_.toPath(), signal.m_20148_());
        }
        if (Config.ENABLE_CHAT_MESSAGES.get()) {
            // putIfAbsent keeps any existing countdown, so a signal that joins again before its
            // line plays does not restart the 75-tick delay.
            ARRIVAL_VOICE_DELAYS.putIfAbsent(signal.m_20148_(), 75);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so the START phase does not advance every counter a second
        // time.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            // With no level or player, the per-world flags are cleared so the next world can write
            // its notes again, and all effects stop.
            maxIntensityNoteCreated = false;
            Arrays.fill(maxIntensityDesktopNotesAttempted, false);
            maxIntensitySignalSeen = false;
            MicrophoneMonitor.stop();
            clearEffects();
            return;
        }
        if (SignalNoteFiles.shouldCreateAtWorldStart(Config.SCARE_INTENSITY.get(), maxIntensityNoteCreated)) {
            // A null result leaves the flag false, so the write is retried on later ticks for as
            // long as shouldCreateAtWorldStart allows it.
            maxIntensityNoteCreated = SignalNoteFiles.createAtMaximumIntensity(minecraft.f_91069_.toPath()) != null;
        }
        if (IntensityProfile.maximum(Config.SCARE_INTENSITY.get())) {
            createMaximumIntensityDesktopNote(0);

            long dayTime = minecraft.f_91073_.m_46468_();
            // Example: dayTime 85000 gives daysElapsed 3 and timeOfDay 13000, so slots 0, 1, 2 and
            // 3 are all attempted in this one tick; floorMod keeps a negative dayTime within
            // 0..23999.
            long daysElapsed = dayTime / 24000L;
            long timeOfDay = Math.floorMod(dayTime, 24000L);
            // Night has fallen
            if (timeOfDay >= 13_000L) {
                createMaximumIntensityDesktopNote(1);

                if (maxIntensitySignalSeen) {
                    createMaximumIntensityDesktopNote(2);
                }
            }
            // From day 3 on, slot 2 no longer needs a signal sighting, but it still waits for slot
            // 1, which needs night.
            if (daysElapsed >= 3L) {
                createMaximumIntensityDesktopNote(2);
                createMaximumIntensityDesktopNote(3);
            }
        }
        // An open screen (f_91080_ set) or a completed story pauses everything; encounterCooldown
        // and hallucinationCooldown are left as they are.
        if (minecraft.f_91080_ != null || SignalStoryClient.isCompleted()) {
            MicrophoneMonitor.stop();
            clearEffects();
            return;
        }
        MicrophoneMonitor.tick();
        tickArrivalVoice(minecraft);

        // Each cooldown and timer loses one tick here, before any trigger below can set it again
        // in the same tick.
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
        if (paranoiaCooldown > 0) {
            paranoiaCooldown--;
        }
        if (paranoiaStaticTicks > 0) {
            paranoiaStaticTicks--;
        }
        if (paranoiaMessageTicks > 0) {
            paranoiaMessageTicks--;
        }
        // The story tick runs before tickParanoia, so a story that begins in this tick first
        // counts down on the next tick.
        tickParanoiaStory(minecraft);
        tickParanoia(minecraft);

        SignalEntity signal = findClosest(minecraft.f_91073_, minecraft.f_91074_);
        // No living signal within findClosest's 16-unit search, a friendly signal or a dying boss
        // makes the effects fade through decay instead of stopping at once.
        if (signal == null || signal.isFriendly() || signal.isBossDying()) {
            decay();
            return;
        }

        double distance = minecraft.f_91074_.m_20270_(signal);
        // Counting as behind needs the aura option, a distance under 14 and the signal more than
        // about 110 degrees off the flat look direction (see isBehind).
        boolean behind = Config.ENABLE_DARKNESS_AURA.get() && distance < 14.0
                && isBehind(minecraft.f_91074_, signal);

        if (behind) {
            darknessTicks = Math.min(20, darknessTicks + 2);
            staticTicks = Math.min(20, staticTicks + 2);
        } else {
            darknessTicks = Math.max(0, darknessTicks - 2);
        }

        // Fires once per entity id, because lastMonsterId blocks repeats until decay resets it.
        // Unlike the scares after it, this check ignores encounterCooldown.
        if (screamersActive() && signal.isMonsterForm()
                && lastMonsterId != signal.m_19879_()) {
            lastMonsterId = signal.m_19879_();
            triggerMonsterReveal(minecraft, signal);
        }

        // Order matters: if a scare started above, encounterCooldown is now positive and blocks
        // this screamer and the later ones in the same tick.
        if (screamersActive() && signal.isMonsterForm() && behind
                && distance < 10.0
                && encounterCooldown <= 0
                && behindScreamerCooldown <= 0) {
            triggerBehindScreamer(minecraft, signal);
        }

        // Base chance is 1/420 per tick, scaled by IntensityProfile.chance and compared with a
        // draw from the level's f_46441_.
        if (screamersActive()
                && distance < 16.0
                && encounterCooldown <= 0
                && hallucinationCooldown <= 0
                && minecraft.f_91073_.f_46441_.m_188500_() < IntensityProfile.chance(
                        1.0 / 420.0,
                        Config.SCARE_INTENSITY.get())) {
            triggerHangerScreamer(minecraft, signal);
        }

        // Watching needs the signal farther than 5.5, a passing m_142582_ check and the signal
        // inside about 23 degrees of the look direction (see isInView).
        boolean looking = distance > 5.5 && minecraft.f_91074_.m_142582_(signal) && isInView(minecraft.f_91074_, signal);
        if (looking) {
            watchedTicks = Math.min(80, watchedTicks + 1);
            staticTicks = Math.min(20, staticTicks + 1);
            // watchedTicks rises by one per tick, so it equals 28 exactly once per climb; the
            // 240-tick hallucinationCooldown stops a quick look away and back from repeating the
            // line.
            if (Config.ENABLE_CHAT_MESSAGES.get() && watchedTicks == 28 && hallucinationCooldown <= 0) {
                minecraft.f_91074_.m_5661_(Component.m_237113_("NO APARTES LA MIRADA"), false);
                minecraft.f_91074_.m_5496_(SoundEvents.f_11899_, 0.42f, 0.55f);
                hallucinationCooldown = 240;
            }
        } else {
            watchedTicks = Math.max(0, watchedTicks - 3);
        }

        if (distance < 13.0) {
            // Closer means more static: distance 5 gives 1 + 16 = 17, and distance 12.6 gives 1 +
            // 0 = 1; the total is still capped at 20.
            int intensity = 1 + (int) ((13.0 - distance) * 2.0);
            staticTicks = Math.min(20, staticTicks + intensity);
        } else {
            staticTicks = Math.max(0, staticTicks - 1);
        }

        // Game time modulo 80 plays this sound at most once every 80 ticks while within 8; the
        // modulo 120 check below works the same way.
        if (distance < 8.0 && minecraft.f_91073_.m_46467_() % 80 == 0) {
            minecraft.f_91074_.m_5496_(SoundEvents.f_11689_.m_203334_(), 0.65f,
                    0.55f + minecraft.f_91073_.f_46441_.m_188501_() * 0.18f);
        }

        if (distance < 11.0 && minecraft.f_91073_.m_46467_() % 120 == 0) {
            minecraft.f_91074_.m_5496_(SoundEvents.f_11899_, 0.28f, 0.45f);
        }

        // A faint cue within 18, spaced by the 90-tick audioCooldown rather than by game time.
        if (distance < 18.0 && audioCooldown <= 0) {
            minecraft.f_91074_.m_5496_(SoundEvents.f_11899_, 0.12f,
                    0.35f + minecraft.f_91073_.f_46441_.m_188501_() * 0.12f);
            audioCooldown = 90;
        }

        // Base chance is 1/180 per tick within 13, scaled the same way as the hanger chance and
        // limited by a 200-tick hallucinationCooldown.
        if (Config.ENABLE_CHAT_MESSAGES.get() && distance < 13.0 && hallucinationCooldown <= 0
                && minecraft.f_91073_.f_46441_.m_188500_() < IntensityProfile.chance(
                        1.0 / 180.0,
                        Config.SCARE_INTENSITY.get())) {
            Component message = minecraft.f_91073_.f_46441_.m_188499_()
                    ? Component.m_237113_("[SEÑAL 04] TRANSMISIÓN INTERRUMPIDA")
                    : Component.m_237113_("NO HAY NADIE DETRÁS DE TI");
            minecraft.f_91074_.m_5661_(message, false);
            hallucinationCooldown = 200;
        }

        // The last check of the tick; within 4.75 it starts variant 0 whenever encounterCooldown
        // has run out.
        if (screamersActive() && distance < 4.75 && encounterCooldown <= 0) {
            triggerJumpscare(minecraft, signal);
        }
    }


    /**
     * Ignores slots outside 0..3. Only a maximum intensity setting lets any note be written.
     */
    private static void createMaximumIntensityDesktopNote(int slot) {
        // Each note is attempted once; note 2 requires note 1 to have been attempted first
        if (!IntensityProfile.maximum(Config.SCARE_INTENSITY.get())
                || slot < 0 || slot >= maxIntensityDesktopNotesAttempted.length
                || maxIntensityDesktopNotesAttempted[slot]
                || (slot == 2 && !maxIntensityDesktopNotesAttempted[1])) {
            return;
        }

        // The flag is set before writing, so a failed write is not tried again in this world.
        maxIntensityDesktopNotesAttempted[slot] = true;
        String operatingSystem = System.getProperty("os.name", "");
        // Only an os.name that starts with Windows gets a Desktop folder under user.home; on other
        // systems DesktopHorrorNoteFiles.create receives null.
        Path desktop = operatingSystem.startsWith("Windows")
                ? Path.of(System.getProperty("user.home", ""), "Desktop") : null;
        DesktopHorrorNoteFiles.create(desktop, slot);
    }
    /**
     * Counts each pending arrival line down by one per tick and plays it when the count reaches
     * zero; a stored 75 plays on the 75th tick after the join.
     */
    private static void tickArrivalVoice(Minecraft minecraft) {
        Iterator<Map.Entry<UUID, Integer>> entries = ARRIVAL_VOICE_DELAYS.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<UUID, Integer> entry = entries.next();
            SignalEntity signal = findArrivalSignal(minecraft, entry.getKey());
            // Entries whose signal is gone from the 48-unit search, or whose line is no longer
            // allowed, are removed through the iterator, which avoids a concurrent modification
            // error.
            if (signal == null || !Config.ENABLE_CHAT_MESSAGES.get()
                    || SignalStoryClient.isCompleted()) {
                entries.remove();
                continue;
            }

            int remaining = entry.getValue() - 1;
            if (remaining > 0) {
                entry.setValue(remaining);
                continue;
            }

            // Plays a chat line, a sound and, when narration is on, spoken text through m_240477_;
            // the entry is then removed so the line plays once.
            Component message = Component.m_237113_("[LA SEÑAL] Puedo... verte.")
                    .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC);
            minecraft.f_91074_.m_5661_(message, false);
            minecraft.f_91074_.m_5496_(SoundEvents.f_215762_, 0.9f, 0.48f);
            if (Config.ENABLE_SIGNAL_NARRATION.get()) {
                minecraft.m_240477_().m_93319_("Puedo... verte.");
            }
            entries.remove();
        }
    }

    /**
     * Returns the first living SignalEntity with the given UUID inside the player's box grown by
     * 48, or null.
     */
    private static SignalEntity findArrivalSignal(Minecraft minecraft, UUID id) {
        for (SignalEntity entity : minecraft.f_91073_.m_6443_(SignalEntity.class,
                minecraft.f_91074_.m_20191_().m_82400_(48.0),
                candidate -> candidate.m_6084_() && candidate.m_20148_().equals(id))) {
            return entity;
        }
        return null;
    }
    /**
     * Hooks the post-render of the vignette layer, so the effects are drawn once per frame at that
     * point of the HUD.
     */
    @SubscribeEvent
    public static void renderOverlay(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null
                || SignalStoryClient.isCompleted()) {
            return;
        }
        // Nothing is drawn unless some static remains or a Scare3D scare is active.
        if (staticTicks <= 0 && paranoiaStaticTicks <= 0 && !Scare3D.active()) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // Seeding with effectSeed XOR game time keeps the same noise lines for every frame of a
        // tick and changes them on the next tick.
        Random random = new Random(effectSeed ^ minecraft.f_91073_.m_46467_());
        SignalEntity signal = findClosest(minecraft.f_91073_, minecraft.f_91074_);
        boolean finalBoss = signal != null && signal.isFinalBoss();
        // Whichever is stronger, proximity static or paranoia static, decides the look.
        int visibleStaticTicks = Math.max(staticTicks, paranoiaStaticTicks);

        if (visibleStaticTicks > 0) {
            // Example: 20 visible ticks give alpha 18 + 80 = 98, and the clamp caps alpha at 110;
            // the low 24 bits are a near-black ARGB tint.
            int alpha = Mth.m_14045_(18 + visibleStaticTicks * 4, 0, 110);
            int baseColor = (alpha << 24) | 0x101015;
            graphics.m_280509_(0, 0, width, height, baseColor);

            for (int i = 0; !Config.REDUCED_FLASHES.get() && i < 6 + (visibleStaticTicks / 2); i++) {
                int y = random.nextInt(Math.max(1, height));
                int lineHeight = 1 + random.nextInt(3);
                int lineAlpha = 24 + random.nextInt(55);
                int color = (lineAlpha << 24) | (random.nextBoolean() ? 0x8e1018 : 0xd8d8d8);
                graphics.m_280509_(0, y, width, Math.min(height, y + lineHeight), color);
            }
        }

        if (darknessTicks > 0) {
            // darknessTicks of 20 gives alpha 170 against the 175 cap; even 1 tick gives 94, so
            // the veil shows strongly right away.
            int alpha = Mth.m_14045_(90 + darknessTicks * 4, 0, 175);
            graphics.m_280509_(0, 0, width, height, alpha << 24);
        }

        // Hidden during a Scare3D scare so it does not compete with the scare text.
        if (paranoiaMessageTicks > 0 && paranoiaMessage != null && !Scare3D.active()) {
            graphics.m_280653_(minecraft.f_91062_, paranoiaMessage, width / 2, height / 2 + 24, 0xFFD2C4C4);
        }

        if (Scare3D.active()) {
            // Draws two 12-pixel bars at the top and bottom of the screen; a phase of 0.5 gives
            // alpha (int) 47.5 = 47.
            float phase = ScareTimeline.approach(Scare3D.progress());
            int alpha = (int) (25 + phase * 45);
            int color = (alpha << 24) | 0x270008;
            graphics.m_280509_(0, 0, width, 12, color);
            graphics.m_280509_(0, height - 12, width, height, color);
            // The text fallback shows only when the scare is not rendered in 3D.
            if (!Scare3D.rendering3d()) {
                graphics.m_280653_(minecraft.f_91062_, Component.m_237113_("LA SEÑAL ESTÁ AQUÍ"),
                        width / 2, height / 2, 0xFFDDBBBB);
            }
        }

        // Shown at staticTicks of 12 or more, and hidden while jumpscareTicks counts down after a
        // scare.
        if (staticTicks >= 12 && jumpscareTicks <= 0) {
            Component label = Component.m_237113_("[ FRECUENCIA 04 // INESTABLE ]");
            graphics.m_280430_(minecraft.f_91062_, label, 8, height - 62, 0xFFD8A0A0);
        }

        // A living final boss takes the top line; otherwise the warning shows once watchedTicks
        // reaches 38 outside a scare.
        if (finalBoss && !signal.isBossDying()) {
            graphics.m_280653_(minecraft.f_91062_,
                    Component.m_237113_("LA SEÑAL · FRECUENCIA FINAL"), width / 2, 3, 0xFFFFFFFF);
        } else if (watchedTicks >= 38 && jumpscareTicks <= 0 && !finalBoss) {
            Component warning = Component.m_237113_("[ TE ESTÁ OBSERVANDO ]");
            graphics.m_280653_(minecraft.f_91062_, warning, width / 2, 8, 0xFFE0BABA);
        }
    }

    /**
     * Draws over the world-creation screen's background: a dark overlay, a black band from y 10 to
     * 99, and centred warning lines.
     */
    @SubscribeEvent
    public static void renderContentWarning(ScreenEvent.BackgroundRendered event) {
        if (!(event.getScreen() instanceof CreateWorldScreen)) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int guiWidth = graphics.m_280182_();
        int guiHeight = graphics.m_280206_();
        graphics.m_280509_(0, 0, guiWidth, guiHeight, 0xD0000000);
        graphics.m_280509_(10, 10, guiWidth - 10, 99, 0xFF000000);
        // Text is laid out for 360 pixels: a GUI width of 200 gives a scale of (200 - 28) / 360 ≈
        // 0.48, squeezing only the x axis, and widths of 388 or more keep a scale of 1.
        float scale = Math.min(1.0F, (guiWidth - 28F) / 360F);
        graphics.m_280168_().m_85836_();
        // Moving the origin to the horizontal centre lets each line be centred at x 0; the pose is
        // restored at the end so later drawing is not shifted.
        graphics.m_280168_().m_252880_(guiWidth / 2F, 0F, 0F);
        graphics.m_280168_().m_85841_(scale, 1F, 1F);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237113_("ADVERTENCIA DE CONTENIDO"), 0, 18, 0xFFFF2222);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237113_("No entres a un mundo solo"), 0, 32, 0xFFFF2222);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237113_("Sangre, gritos, sustos e interferencias."), 0, 46, 0xFFFFFFFF);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237113_("Incluye secuestros ficticios dentro del juego."), 0, 58, 0xFFFFFFFF);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237113_("Ajusta los efectos desde Esc > Configurar."), 0, 70, 0xFFFFFFFF);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_,
                Component.m_237113_("Con intensidad 100, genera 4 mensajes en el escritorio de Windows."),
                0, 84, 0xFFFFAAAA);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Restyles the title screen after it has rendered, adding a custom background, redrawn
     * widgets, animated noise and a black warning band.
     */
    @SubscribeEvent
    public static void renderTitleScreen(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof TitleScreen)) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // Stretches the 1792x1024 texture over the whole screen, covering what the title screen
        // drew.
        graphics.m_280398_(MENU_BACKGROUND, 0, 0, 0, 0F, 0F, width, height, 1792, 1024);
        // Redraw the menu widgets on top of the custom background
        for (Renderable widget : event.getScreen().f_169369_) {
            widget.m_88315_(graphics, event.getMouseX(), event.getMouseY(), event.getPartialTick());
        }
        // Time in 90 ms steps; staticAlpha is a triangle wave, |t mod 18 - 9| * 2, in 0..18, so
        // the tint's alpha moves between 66 and 84.
        long time = System.currentTimeMillis() / 90L;
        int staticAlpha = (int) (Math.abs((time % 18L) - 9L) * 2L);
        graphics.m_280509_(0, 0, width, height, (66 + staticAlpha) << 24 | 0x120207);

        // Seeded from the same 90 ms step, so the 12 lines hold still for one step and jump on the
        // next.
        Random random = new Random(0x51A7L ^ time);
        for (int i = 0; i < 12; i++) {
            int y = random.nextInt(Math.max(1, height));
            int lineHeight = 1 + random.nextInt(2);
            int alpha = 22 + random.nextInt(34);
            int color = alpha << 24 | (random.nextBoolean() ? 0x8c111b : 0xd3c7c7);
            graphics.m_280509_(0, y, width, Math.min(height, y + lineHeight), color);
        }

        graphics.m_280509_(0, 8, width, 61, 0xFF000000);
        // The same squeeze as the content warning, but based on 320 pixels: a width of 180 gives
        // (180 - 20) / 320 = 0.5.
        float scale = Math.min(1.0F, (width - 20F) / 320F);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(width / 2F, 0F, 0F);
        graphics.m_280168_().m_85841_(scale, 1F, 1F);
        graphics.m_280653_(minecraft.f_91062_,
                Component.m_237113_("No entres a un mundo solo"), 0, 16, 0xFFFF2222);
        graphics.m_280653_(minecraft.f_91062_,
                Component.m_237113_("Sangre, gritos, sustos e interferencias."), 0, 32, 0xFFFFFFFF);
        graphics.m_280653_(minecraft.f_91062_,
                Component.m_237113_("Secuestros ficticios dentro del juego. Ajustes: Esc."), 0, 46, 0xFFFFFFFF);
        graphics.m_280168_().m_85849_();
    }

    /**
     * Returns the living SignalEntity nearest the player among those in the box grown by 16, or
     * null; on a tie the first one found wins because the comparison is strict.
     */
    private static SignalEntity findClosest(Level level, Entity player) {
        SignalEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (SignalEntity entity : level.m_6443_(SignalEntity.class, player.m_20191_().m_82400_(16.0),
                Entity::m_6084_)) {
            double distance = player.m_20280_(entity);
            if (distance < closestDistance) {
                closest = entity;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Rolls a paranoia event on a schedule tied to game time and applies one of five randomly
     * chosen types.
     */
    private static void tickParanoia(Minecraft minecraft) {
        // Skipped when paranoia or screamers are off, when intensity is 0 or less, when the
        // m_7500_, m_5833_ or m_6084_ checks rule the player out, or when the story is completed.
        if (!Config.ENABLE_PARANOIA_EVENTS.get() || !Config.ENABLE_SCREAMERS.get()
                || Config.SCARE_INTENSITY.get() <= 0
                || minecraft.f_91074_.m_7500_() || minecraft.f_91074_.m_5833_()
                || !minecraft.f_91074_.m_6084_() || SignalStoryClient.isCompleted()) {
            return;
        }

        long time = minecraft.f_91073_.m_46467_();
        int intensity = Config.SCARE_INTENSITY.get();
        // No event happens before the first-event delay (1200 ticks, scaled by intensity), on
        // ticks that are not a multiple of the interval, or during paranoiaCooldown.
        if (time < IntensityProfile.firstEventDelayTicks(1200, intensity)
                || time % IntensityProfile.paranoiaIntervalTicks(
                        intensity) != 0 || paranoiaCooldown > 0) {
            return;
        }

        // The day count is clamped to 0..30; for example, dayTime 1,000,000 gives day 41, which is
        // clamped to 30.
        int day = (int) Math.min(30L, Math.max(0L, minecraft.f_91073_.m_46468_() / 24000L));
        // Maximum intensity forces a chance of 100; otherwise ParanoiaEventLogic derives the
        // chance from the configured value and the day.
        int chance = IntensityProfile.maximum(intensity)
                ? 100
                : ParanoiaEventLogic.chance(Config.PARANOIA_EVENT_CHANCE.get(), day);
        if (!ParanoiaEventLogic.roll(chance, minecraft.f_91073_.f_46441_.m_188503_(100))) {
            return;
        }

        // The cooldown is set as soon as the roll passes and before the type is chosen, so story
        // events also start a cooldown.
        paranoiaCooldown = IntensityProfile.paranoiaCooldownTicks(chance, intensity);
        effectSeed = minecraft.f_91073_.f_46441_.m_188505_();
        // Types 0..4: 0 is a message, 1 a whisper, 2 static, 3 all three together, and 4 a timed
        // story.
        int type = minecraft.f_91073_.f_46441_.m_188503_(5);

        if (type == 4) {
            beginParanoiaStory(minecraft);
            return;
        }

        // Type 3 combines message, whisper and static
        if (type == 0 || type == 3) {
            String[] messages = {
                "[FRECUENCIA 04] NO CIERRES LA PARTIDA.",
                "[FRECUENCIA 04] TE OIGO RESPIRAR.",
                "[FRECUENCIA 04] ESA CASA NO ESTABA AHÍ.",
                "[FRECUENCIA 04] NO MIRES LA VENTANA."
            };
            paranoiaMessage = Component.m_237113_(messages[minecraft.f_91073_.f_46441_.m_188503_(messages.length)]);
            // Only type 0 can go to chat; type 3, or type 0 with chat off, shows the line on the
            // overlay for 70 ticks. Setting the timer to 0 for chat hides any older overlay line.
            if (Config.ENABLE_CHAT_MESSAGES.get() && type == 0) {
                paranoiaMessageTicks = 0;
                minecraft.f_91074_.m_5661_(paranoiaMessage, false);
            } else {
                paranoiaMessageTicks = 70;
            }
        }

        if (type == 1 || type == 3) {
            Vec3 look = minecraft.f_91074_.m_20154_();
            // The sound source sits 3 units opposite the look vector and 1 unit up, so the whisper
            // seems to come from behind.
            Vec3 behind = minecraft.f_91074_.m_20182_().m_82546_(look.m_82490_(3.0));
            minecraft.f_91073_.m_7785_(behind.f_82479_, behind.f_82480_ + 1.0, behind.f_82481_,
                    SoundEvents.f_11899_, SoundSource.AMBIENT, 0.30f,
                    0.42f + minecraft.f_91073_.f_46441_.m_188501_() * 0.16f, false);
        }

        if (type == 2 || type == 3) {
            // Gives 8..14 ticks of static, capped at 9 when reduced flashes is on.
            paranoiaStaticTicks = 8 + minecraft.f_91073_.f_46441_.m_188503_(7);
            if (Config.REDUCED_FLASHES.get()) {
                paranoiaStaticTicks = Math.min(paranoiaStaticTicks, 9);
            }
        }
    }

    /**
     * Starts the story at stage 0 with its first line; tickParanoiaStory advances it each time the
     * delay runs out.
     */
    private static void beginParanoiaStory(Minecraft minecraft) {
        paranoiaStoryStage = 0;
        paranoiaStoryDelay = ParanoiaEventLogic.storyDelay(0);
        showParanoiaLine(minecraft, "[FRECUENCIA 04] VEO TU REFLEJO.");
    }

    private static void tickParanoiaStory(Minecraft minecraft) {
        if (paranoiaStoryStage < 0) {
            return;
        }
        // Pre-decrement means a delay of 1 or less advances on the next call, and a delay of 40
        // advances after 40 calls.
        if (--paranoiaStoryDelay > 0) {
            return;
        }

        paranoiaStoryStage++;
        // Stages 1 and 2 each show a line and set the next delay; the third advance lands on
        // default, which shows the last line and returns the stage to -1.
        switch (paranoiaStoryStage) {
            case 1 -> {
                playWhisperBehind(minecraft);
                showParanoiaLine(minecraft, "[FRECUENCIA 04] NO TE DES LA VUELTA.");
                // Math.max keeps any stronger static already running from being shortened.
                paranoiaStaticTicks = Math.max(paranoiaStaticTicks, 5);
                paranoiaStoryDelay = ParanoiaEventLogic.storyDelay(1);
            }
            case 2 -> {
                showParanoiaLine(minecraft, "[FRECUENCIA 04] ESE REFLEJO NO ERES TÚ.");
                paranoiaStaticTicks = Math.max(paranoiaStaticTicks, 8);
                paranoiaStoryDelay = ParanoiaEventLogic.storyDelay(2);
            }
            default -> {
                playWhisperBehind(minecraft);
                showParanoiaLine(minecraft, "[FRECUENCIA 04] ESTOY AQUÍ.");
                paranoiaStoryStage = -1;
                paranoiaStoryDelay = 0;
            }
        }
    }

    /**
     * Sends the line to chat when chat messages are on, zeroing the overlay timer so the line is
     * not shown twice; otherwise shows it on the overlay for 55 ticks.
     */
    private static void showParanoiaLine(Minecraft minecraft, String text) {
        paranoiaMessage = Component.m_237113_(text);
        if (Config.ENABLE_CHAT_MESSAGES.get()) {
            paranoiaMessageTicks = 0;
            minecraft.f_91074_.m_5661_(paranoiaMessage, false);
        } else {
            paranoiaMessageTicks = 55;
        }
    }

    /**
     * Plays the whisper 3 units behind the player's look direction and 1 unit up, at volume 0.34
     * and pitch 0.38..0.50.
     */
    private static void playWhisperBehind(Minecraft minecraft) {
        Vec3 behind = minecraft.f_91074_.m_20182_().m_82546_(minecraft.f_91074_.m_20154_().m_82490_(3.0));
        minecraft.f_91073_.m_7785_(behind.f_82479_, behind.f_82480_ + 1.0, behind.f_82481_,
                SoundEvents.f_11899_, SoundSource.AMBIENT, 0.34f,
                0.38f + minecraft.f_91073_.f_46441_.m_188501_() * 0.12f, false);
    }

    /**
     * True when the signal lies within about 23 degrees of the look direction: the dot product of
     * the two unit vectors must exceed 0.92, and acos(0.92) is about 23 degrees.
     */
    private static boolean isInView(Entity player, Entity entity) {
        Vec3 toEntity = new Vec3(entity.m_20185_() - player.m_20185_(), entity.m_20188_() - player.m_20188_(),
                entity.m_20189_() - player.m_20189_()).m_82541_();
        Vec3 look = player.m_20252_(1.0f).m_82541_();
        return look.m_82526_(toEntity) > 0.92;
    }

    /**
     * Compares directions on the horizontal plane only, so looking up or down does not change the
     * result.
     */
    private static boolean isBehind(Entity player, Entity entity) {
        Vec3 look = player.m_20252_(1.0f);
        look = new Vec3(look.f_82479_, 0, look.f_82481_);
        Vec3 toEntity = new Vec3(entity.m_20185_() - player.m_20185_(), 0, entity.m_20189_() - player.m_20189_());
        // Near-zero flat vectors, as when the player looks straight down or the signal stands
        // directly above, cannot be normalised in a useful way, so they count as not behind.
        if (look.m_82556_() < 0.01 || toEntity.m_82556_() < 0.01) {
            return false;
        }
        // A dot product below -0.35 means more than about 110 degrees away from where the player
        // faces.
        return look.m_82541_().m_82526_(toEntity.m_82541_()) < -0.35;
    }

    /**
     * The shared path for all four scares: if Scare3D refuses the trigger, nothing changes, so no
     * cooldown starts for a scare that did not play.
     */
    private static void startScare(Minecraft minecraft, SignalEntity signal, int variant,
            String message) {
        if (!Scare3D.trigger(variant, false)) {
            return;
        }
        jumpscareTicks = 40;
        staticTicks = 12;
        // Cooldown in ticks at 20 per second; for example, 30 scaled seconds give 600 ticks.
        encounterCooldown = 20 * IntensityProfile.screamerCooldownSeconds(
                Config.SCREAMER_COOLDOWN_SECONDS.get(), Config.SCARE_INTENSITY.get());
        effectSeed = minecraft.f_91073_.f_46441_.m_188505_();
        if (Config.ENABLE_CHAT_MESSAGES.get()) {
            minecraft.f_91074_.m_5661_(Component.m_237113_("[LA SEÑAL] " + message), false);
        }
    }

    private static void triggerJumpscare(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, 0, "ME HAS VISTO DEMASIADO TARDE.");
    }

    /**
     * A corrupted signal reveals with variant 2 and any other with variant 1; the behind screamer
     * also uses 1, the hanger uses 2 and the close-range jumpscare uses 0.
     */
    private static void triggerMonsterReveal(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, signal.isCorrupted() ? 2 : 1,
                "ESCUCHA. AHORA CORRE.");
    }

    private static void triggerBehindScreamer(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, 1, "NO DEBISTE DARTE LA VUELTA.");
    }

    private static void triggerHangerScreamer(Minecraft minecraft, SignalEntity signal) {
        startScare(minecraft, signal, 2, "HAY ALGO EN LA OSCURIDAD.");
    }
    /**
     * A gradual fade used when no hostile signal is near: counters drop by 2 or 3 per tick,
     * cooldowns and paranoia state keep running, and clearing lastMonsterId lets the next monster
     * form reveal again.
     */
    private static void decay() {
        staticTicks = Math.max(0, staticTicks - 2);
        watchedTicks = Math.max(0, watchedTicks - 3);
        darknessTicks = Math.max(0, darknessTicks - 2);
        lastMonsterId = -1;
    }

    /**
     * A hard reset on leaving the world, opening a screen or finishing the story;
     * encounterCooldown, hallucinationCooldown and effectSeed keep their values.
     */
    private static void clearEffects() {
        staticTicks = 0;
        jumpscareTicks = 0;
        watchedTicks = 0;
        darknessTicks = 0;
        audioCooldown = 0;
        behindScreamerCooldown = 0;
        paranoiaCooldown = 0;
        paranoiaStaticTicks = 0;
        paranoiaMessageTicks = 0;
        paranoiaMessage = null;
        paranoiaStoryStage = -1;
        paranoiaStoryDelay = 0;
        lastMonsterId = -1;
        monsterScreamer = false;
        hangerScreamer = false;
    }

    /**
     * Screamers need the option turned on and an intensity above 0; all four scare triggers in the
     * tick check this.
     */
    private static boolean screamersActive() {
        return Config.ENABLE_SCREAMERS.get() && Config.SCARE_INTENSITY.get() > 0;
    }
}
