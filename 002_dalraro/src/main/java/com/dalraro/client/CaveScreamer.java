/*
 * Shows a timed full-screen image scare with a sound on the client. trigger starts a run by
 * setting age to 0 and playing the scream, tick advances age once per client tick end and ends the
 * run at DURATION, and render draws it from the HUD post event, or from the screen post event
 * during a preview. The four static state fields are shared by these handlers. Whenever the
 * client's level differs from the stored one, trigger and tick reset first and render ends the
 * run, so a run never carries into another level.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.audio.HorrorSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CaveScreamer {

    private static final ResourceLocation IMAGE =
            new ResourceLocation("dalraro", "textures/gui/cave_screamer.png");
    /**
     * Pixel size of the texture; used both for the on-screen scale and as the full UV and texture
     * size when blitting.
     */
    private static final int IMAGE_WIDTH = 718;
    private static final int IMAGE_HEIGHT = 793;
    private static final int DURATION = 36; // 36틱, 약 1.8초

    private static ClientLevel level;
    /**
     * -1 means idle; a run counts from 0 up to DURATION - 1 while isActive holds.
     */
    private static int age = -1;
    /**
     * Preview runs skip the cooldown, f_91080_ and m_91104_ checks in trigger, keep advancing in
     * tick under those conditions, and are also drawn by renderPreview.
     */
    private static boolean previewing;
    private static SoundInstance scream;

    private CaveScreamer() {
    }

    /**
     * Returns true only if a run started. A failed check leaves the state untouched, and the
     * cooldown is reserved even for previews.
     */
    public static boolean trigger(boolean preview) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != level) {
            reset();
            level = mc.f_91073_;
        }
        if (!allowed(mc) || isActive() || Scare3D.active()
                || (!preview && (Scare3D.automaticCooldownActive()
                || mc.f_91080_ != null || mc.m_91104_()))) {
            return false;
        }
        age = 0;
        previewing = preview;
        Scare3D.reserveAutomaticCooldown();
        // Turns the config percent into 0..1; the scream gets intensity times 0.38 with reduced
        // flashes, else 0.55, so a setting of 80 gives 0.44.
        float intensity = Config.SCARE_INTENSITY.get() / 100.0F;
        scream = SimpleSoundInstance.m_119766_(HorrorSounds.WATCHER_SCREAM.get(), 1.0F,
                intensity * (Config.REDUCED_FLASHES.get() ? 0.38F : 0.55F));
        mc.m_91106_().m_120367_(scream);
        return true;
    }

    public static boolean isActive() {
        return age >= 0 && age < DURATION;
    }

    public static void reset() {
        finish();
        level = null;
    }

    private static void finish() {
        if (scream != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(scream);
        }
        scream = null;
        age = -1;
        previewing = false;
    }

    private static boolean allowed(Minecraft mc) {
        return mc.f_91073_ != null && mc.f_91074_ != null && mc.f_91074_.m_6084_()
                && !SignalStoryClient.isCompleted()
                && Config.ENABLE_SCREAMERS.get()
                && Config.ENABLE_CAVE_SCREAMER.get()
                && Config.SCARE_INTENSITY.get() > 0;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != level) {
            reset();
            level = mc.f_91073_;
        }
        if (!allowed(mc)) {
            finish();
            return;
        }
        if (mc.m_91104_() && !previewing) {
            return;
        }
        if (isActive() && !previewing && mc.f_91080_ != null) {
            finish();
            return;
        }
        if (isActive() && ++age >= DURATION) {
            finish();
        }
    }

    // 가장 낮은 우선순위로 그려 HUD와 채팅 위를 덮는다.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void renderHud(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ == null) {
            render(event.getGuiGraphics(), event.getPartialTick());
        }
    }

    // 미리보기 중에는 열린 화면 위에도 보간 없이 그린다.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void renderPreview(ScreenEvent.Render.Post event) {
        if (previewing) {
            render(event.getGuiGraphics(), 0.0F);
        }
    }

    /**
     * Rechecks the gate and the level at draw time, so a run stops even if a frame arrives before
     * the next tick.
     */
    private static void render(GuiGraphics gui, float partialTick) {
        if (!isActive()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (!allowed(mc) || mc.f_91073_ != level) {
            finish();
            return;
        }

        // The partial tick, clamped to 0..1, keeps the fades smooth between ticks.
        float time = age + Mth.m_14036_(partialTick, 0.0F, 1.0F);
        boolean safe = Config.REDUCED_FLASHES.get();
        float intensity = Config.SCARE_INTENSITY.get() / 100.0F;
        float opacity = Visual.opacity(time, safe, intensity);
        // At the very start, time 0 gives zero fade-in, so nothing is drawn.
        if (opacity <= 0.0F) {
            return;
        }

        float width = gui.m_280182_();
        float height = gui.m_280206_();
        // Wobble amplitude in pixels equals intensity, 0.8 at 80 percent, and is zero with reduced
        // flashes.
        float jitter = safe ? 0.0F : intensity;
        float scale = Visual.scale(width, height, jitter);
        // Centers the scaled image. On a 480x270 GUI with jitter 0.8, scale is min(478.4/718,
        // 268.4/793) = 0.3385, giving a 243x268 image at x about 118.5 and y about 0.8.
        float x = (width - IMAGE_WIDTH * scale) / 2.0F;
        float y = (height - IMAGE_HEIGHT * scale) / 2.0F;

        gui.m_280168_().m_85836_();
        try {
            gui.m_280168_().m_252880_(0.0F, 0.0F, 1000.0F);
            // Darkens the whole screen: alpha 255 times opacity in the top byte with the color
            // bits zero, so the veil is black.
            gui.m_280509_(0, 0, (int) width, (int) height,
                    ((int) (255 * opacity)) << 24);
            gui.m_280262_();
            // Sine offsets at two rates; the vertical swing is half the horizontal one.
            gui.m_280168_().m_252880_(
                    x + Mth.m_14031_(time * 1.7F) * jitter,
                    y + Mth.m_14031_(time * 1.1F) * jitter * 0.5F,
                    1.0F);
            gui.m_280168_().m_85841_(scale, scale, 1.0F);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            gui.m_280246_(1.0F, 1.0F, 1.0F, opacity);
            gui.m_280163_(IMAGE, 0, 0, 0.0F, 0.0F,
                    IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);
        } finally {
            // Restores the tint, blend and pose even if drawing throws, so later GUI rendering is
            // unaffected.
            gui.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
            gui.m_280168_().m_85849_();
        }
    }

    static final class Visual {
        private Visual() {
        }

        /**
         * Fades in over 5 ticks (9 with reduced flashes) and out over the last 10, scaled by the
         * clamped intensity. At time 2.5, not safe, intensity 0.8: fadeIn 0.5, fadeOut 1, result
         * 0.4.
         */
        static float opacity(float time, boolean safe, float intensity) {
            float fadeIn = Math.max(0.0F,
                    Math.min(1.0F, time / (safe ? 9.0F : 5.0F)));
            float fadeOut = Math.max(0.0F,
                    Math.min(1.0F, (DURATION - time) / 10.0F));
            return Math.min(fadeIn, fadeOut)
                    * Math.max(0.0F, Math.min(1.0F, intensity));
        }

        /**
         * Largest scale that fits both dimensions after leaving jitter pixels on each side;
         * clamped to zero for very small screens.
         */
        static float scale(float width, float height, float jitter) {
            return Math.max(0.0F, Math.min(
                    (width - jitter * 2.0F) / IMAGE_WIDTH,
                    (height - jitter * 2.0F) / IMAGE_HEIGHT));
        }
    }

    /**
     * Clears the run and the stored level so nothing survives into the next session.
     */
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }
}
