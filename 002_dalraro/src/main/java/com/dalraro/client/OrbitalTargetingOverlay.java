/*
 * Drives the client-side presentation of the local player's orbital railgun and of nearby orbital
 * strikes. Once per tick, equipSound resets all cached state when the player or level instance
 * changes, plays strike cues, picks the railgun stack to track in visualStack and advances the
 * SHOT tracker. The FOV, camera-angle and crosshair events run at render time and read that state
 * through handFrame. handFrame returns a real sample only while visualStack is the very stack in a
 * hand and localView passes, and returns IDLE otherwise. The static fields are the only shared
 * state, and each tick reassigns them from the current player and level.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.entity.OrbitalStrikeEntity;
import com.dalraro.item.OrbitalRailgunItem;
import com.mojang.math.Axis;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only view effects for the local player's orbital railgun: equip and strike sounds, zoom,
 * visual recoil and the reticle. No gameplay decision or inventory state is written here.
 */
@Mod.EventBusSubscriber(modid = "dalraro", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OrbitalTargetingOverlay {
    /**
     * Snapshot of the player and level instances seen on the last tick. localView requires a
     * match, so until the first END tick after a change, handFrame yields IDLE and no reticle is
     * drawn.
     */
    private static LocalPlayer previousPlayer;
    private static ClientLevel previousLevel;
    /**
     * Edge detector, so the equip sound plays once on a not-held to held transition. For example,
     * false then true plays it, and a second true in a row does not.
     */
    private static boolean previouslyHeld;
    /**
     * Stack that SHOT currently describes. handFrame compares it by reference, so an equal but
     * different stack instance never reuses its recoil. The empty stack means nothing is tracked.
     */
    private static ItemStack visualStack = ItemStack.f_41583_;
    private static final OrbitalShotEffects.Tracker SHOT = new OrbitalShotEffects.Tracker();
    /**
     * Fallback sample with components 0, 0, 0 and -1. Its aim is not above zero, so zoom and
     * drawScope both skip it.
     */
    private static final OrbitalShotEffects.HandFrame IDLE =
            new OrbitalShotEffects.HandFrame(0, 0, 0, -1);
    /**
     * Keyed by object identity, so each strike instance keeps its own cue progress. Entries are
     * pruned each tick in tickStrikeSounds and cleared when the player or level changes.
     */
    private static final Map<OrbitalStrikeEntity, OrbitalShotEffects.StrikeAudio> STRIKE_AUDIO =
            new IdentityHashMap<>();

    private OrbitalTargetingOverlay() {}

    /**
     * Checks m_21211_ first, but only while m_6117_ is true, then m_21205_, then m_21206_. It
     * returns the first stack whose item is an OrbitalRailgunItem, or the empty stack when none
     * is.
     */
    private static ItemStack heldRailgun(LocalPlayer player) {
        if (player.m_6117_() && player.m_21211_().m_41720_() instanceof OrbitalRailgunItem) {
            return player.m_21211_();
        }
        if (player.m_21205_().m_41720_() instanceof OrbitalRailgunItem) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_41720_() instanceof OrbitalRailgunItem) {
            return player.m_21206_();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Compares by reference against both hand slots, and an empty stack never counts as held.
     */
    private static boolean stillHeld(LocalPlayer player, ItemStack stack) {
        return !stack.m_41619_()
                && (player.m_21205_() == stack || player.m_21206_() == stack);
    }

    /**
     * Every condition must hold: player and level are present and are the same instances as the
     * last tick's snapshot, the camera entity is the player, the f_91066_ check passes, no screen
     * is open, m_6084_ is true and m_5833_ is false.
     */
    private static boolean localView(Minecraft minecraft) {
        return minecraft.f_91074_ != null && minecraft.f_91073_ != null
                && minecraft.f_91074_ == previousPlayer && minecraft.f_91073_ == previousLevel
                && minecraft.m_91288_() == minecraft.f_91074_
                && minecraft.f_91066_.m_92176_().m_90612_()
                && minecraft.f_91080_ == null && minecraft.f_91074_.m_6084_()
                && !minecraft.f_91074_.m_5833_();
    }

    /**
     * True only while the local player is actively charging exactly this stack. Unlike
     * {@link #handFrame}, there is no post-release sample here.
     */
    public static boolean isCharging(ItemStack stack) {
        // The in-use stack must be this exact instance, not just an equal railgun.
        Minecraft minecraft = Minecraft.m_91087_();
        return stack != null && !stack.m_41619_() && localView(minecraft)
                && minecraft.f_91074_.m_6117_()
                && minecraft.f_91074_.m_21211_() == stack
                && stack.m_41720_() instanceof OrbitalRailgunItem;
    }

    /**
     * Per-frame sample consumed by the first-person renderer. {@code stack} identity prevents a new
     * hand from inheriting a remaining recoil sample from another item.
     */
    public static OrbitalShotEffects.HandFrame handFrame(ItemStack stack,
                                                         float partialTick) {
        // Beyond the identity check, a player using some item must be using this same stack. While
        // m_91104_ is true, the sample is taken with partialTick 0 so it does not drift between
        // frames.
        Minecraft minecraft = Minecraft.m_91087_();
        return stack != null && stack == visualStack && localView(minecraft)
                && stillHeld(minecraft.f_91074_, stack)
                && (!minecraft.f_91074_.m_6117_()
                || minecraft.f_91074_.m_21211_() == stack) ?
                SHOT.sample(minecraft.m_91104_() ? 0.0F : partialTick) : IDLE;
    }

    /**
     * Plays an equip sound when the railgun is first held and advances the shot tracker.
     */
    @SubscribeEvent
    public static void equipSound(TickEvent.ClientTickEvent event) {
        // Only END-phase events do any work, so all of this runs once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Any change of player or level instance drops the shot sample and all strike audio, so
        // nothing carries over into the new view.
        if (player != previousPlayer || minecraft.f_91073_ != previousLevel) {
            previousPlayer = player;
            previousLevel = minecraft.f_91073_;
            previouslyHeld = false;
            visualStack = ItemStack.f_41583_;
            SHOT.reset();
            STRIKE_AUDIO.clear();
        }
        // Runs before the held check, so strike sounds play whether or not a railgun is held.
        tickStrikeSounds(minecraft);
        boolean held = player != null && player.m_6084_() && !player.m_5833_()
                && !heldRailgun(player).m_41619_();
        if (held && !previouslyHeld) {
            player.m_5496_(SoundEvents.f_11679_, 0.55F, 1.0F);
        }
        previouslyHeld = held;
        // && binds tighter than ||, so the last clause means the player is using an item that is
        // not a railgun. That case also clears the tracker.
        if (!held || minecraft.f_91073_ == null || minecraft.f_91080_ != null
                || player.m_6117_()
                && !(player.m_21211_().m_41720_() instanceof OrbitalRailgunItem)) {
            visualStack = ItemStack.f_41583_;
            SHOT.reset();
            return;
        }
        // While paused, the tracker keeps its state and is neither reset nor advanced.
        if (minecraft.m_91104_()) {
            return;
        }
        // Keep the tracked stack while it is still held, so a release between two ticks still
        // reaches the same shot tracker.
        boolean using = player.m_6117_()
                && player.m_21211_().m_41720_() instanceof OrbitalRailgunItem;
        // Priority: the railgun being used, then the tracked stack while still in a hand, then
        // whatever heldRailgun finds. Switching to a different instance restarts SHOT.
        ItemStack active = using ? player.m_21211_()
                : stillHeld(player, visualStack) ? visualStack : heldRailgun(player);
        if (active != visualStack) {
            SHOT.reset();
            visualStack = active;
        }
        // Used ticks are passed only while charging, and 0 otherwise. Cooldown is read at partial
        // tick 0, which keeps it aligned with the tick.
        SHOT.tick(true, using, using ? player.m_21252_() : 0,
                player.m_36335_().m_41521_(active.m_41720_(), 0.0F),
                OrbitalRailgunItem.CHARGE_TICKS);
    }

    /**
     * Plays the lock, charge and impact cues of orbital strikes on the {@code PLAYERS} channel.
     */
    private static void tickStrikeSounds(Minecraft minecraft) {
        // No cues are advanced while paused or without a level.
        if (minecraft.f_91073_ == null || minecraft.m_91104_()) {
            return;
        }
        // Removed strikes and strikes from another level are pruned before iterating, so stale
        // state never fires a cue.
        STRIKE_AUDIO.keySet().removeIf(strike -> strike.m_213877_()
                || strike.m_9236_() != minecraft.f_91073_);
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            if (!(entity instanceof OrbitalStrikeEntity strike) || strike.m_213877_()) {
                continue;
            }
            // Each strike gets its own StrikeAudio on first sight. advance maps the strike's age
            // against IMPACT_TICK to at most one cue per tick.
            var audio = STRIKE_AUDIO.computeIfAbsent(strike,
                    ignored -> new OrbitalShotEffects.StrikeAudio());
            var cue = audio.advance(strike.strikeAge(), OrbitalStrikeEntity.IMPACT_TICK);
            if (cue == OrbitalShotEffects.StrikeCue.NONE) {
                continue;
            }
            SoundEvent sound = switch (cue) {
                case LOCK -> SoundEvents.f_11736_;
                case CHARGE -> SoundEvents.f_11739_;
                case IMPACT -> SoundEvents.f_215771_;
                default -> throw new IllegalStateException("Unexpected orbital cue: " + cue);
            };
            // The impact cue plays at 1.5 volume and the others at 0.80.
            float volume = cue == OrbitalShotEffects.StrikeCue.IMPACT ? 1.5F : 0.80F;
            // Charge pitch rises with age. For example, age 20 gives 0.80 + 0.20 = 1.00.
            float pitch = cue == OrbitalShotEffects.StrikeCue.CHARGE
                    ? 0.80F + strike.strikeAge() / 100.0F
                    : 0.80F;
            minecraft.f_91073_.m_7785_(strike.m_20185_(), strike.m_20186_(), strike.m_20189_(),
                    sound, SoundSource.PLAYERS, volume, pitch, false);
        }
    }

    /**
     * Applies only when the event reports the configured FOV. The FOV is multiplied by
     * fovScale(aim), so an aim of 0 leaves it untouched.
     */
    @SubscribeEvent
    public static void zoom(ViewportEvent.ComputeFov event) {
        if (!event.usedConfiguredFov()) {
            return;
        }
        var frame = handFrame(visualStack, (float) event.getPartialTick());
        if (frame.aim() > 0.0F) {
            event.setFOV(event.getFOV() * OrbitalShotEffects.fovScale(frame.aim()));
        }
    }

    /**
     * The pitch shifts by 1.8 × recoil × motion. For example, recoil 0.5 gives 0.9, or 0.27 with
     * reduced flashes.
     */
    @SubscribeEvent
    public static void recoil(ViewportEvent.ComputeCameraAngles event) {
        var frame = handFrame(visualStack, (float) event.getPartialTick());
        float motion = Config.REDUCED_FLASHES.get() ? 0.30F : 1.0F;
        event.setPitch(event.getPitch() - 1.8F * frame.recoil() * motion);
    }

    /**
     * Replaces the vanilla crosshair with a railgun reticle, a scope frame and a charge or
     * recharge bar.
     */
    @SubscribeEvent
    public static void renderReticle(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (!localView(minecraft) || minecraft.f_91066_.f_92062_) {
            return;
        }
        ItemStack held = heldRailgun(player);
        if (held.m_41619_()) {
            return;
        }
        boolean charging = player.m_6117_()
                && player.m_21211_().m_41720_() instanceof OrbitalRailgunItem;
        // While another item is in use, it returns without cancelling, so the vanilla crosshair
        // stays.
        if (player.m_6117_() && !charging) {
            return;
        }
        // For example, 10 used ticks plus partial 0.5 with a CHARGE_TICKS of 21 gives 0.5. The
        // result is clamped to [0, 1].
        float fraction = charging
                ? Mth.m_14036_((player.m_21252_() + event.getPartialTick())
                / OrbitalRailgunItem.CHARGE_TICKS, 0.0F, 1.0F) : 0.0F;
        float recharge = player.m_36335_().m_41521_(
                held.m_41720_(), event.getPartialTick());
        // Grey during cooldown, warm red at full charge, pale otherwise. While charging, the
        // override below replaces this choice even during cooldown.
        int color = recharge > 0.0F ? 0xFF909090
                : fraction >= 1.0F ? 0xFFFF6655 : 0xFFF0D5A0;
        GuiGraphics gui = event.getGuiGraphics();
        int centerX = gui.m_280182_() / 2;
        int centerY = gui.m_280206_() / 2;
        // Cancelling comes after every early return, so the vanilla crosshair is hidden only when
        // this reticle is drawn.
        event.setCanceled(true);
        var frame = handFrame(visualStack, event.getPartialTick());
        boolean reducedFlashes = Config.REDUCED_FLASHES.get();
        drawScope(gui, frame, reducedFlashes);
        if (charging) {
            color = fraction >= 1.0F ? 0xFFA7ECE6 : 0xFF58CA78;
        }
        // The reticle gap narrows with charge progress and widens with recoil.
        int gap = 5 + Math.round((1.0F - fraction) * 4.0F + frame.recoil() * 10.0F);
        // Push and pop sit in try/finally, so the translation and rotation never leak into later
        // GUI drawing, even if a fill throws.
        gui.m_280168_().m_85836_();
        try {
            gui.m_280168_().m_252880_(centerX, centerY, 0.0F);
            if (!reducedFlashes) {
                // Spins the four arms in proportion to usedTicks. This is skipped under reduced
                // flashes, so the arms stay fixed.
                gui.m_280168_().m_252781_(Axis.f_252403_.m_252977_(
                        frame.usedTicks() * 0.573F));
            }
            // Four 6×2 arms at the gap distance left, right, up and down, in coordinates centred
            // by the translation.
            gui.m_280509_(-gap - 6, -1, -gap, 1, color);
            gui.m_280509_(gap, -1, gap + 6, 1, color);
            gui.m_280509_(-1, -gap - 6, 1, -gap, color);
            gui.m_280509_(-1, gap, 1, gap + 6, color);
        } finally {
            gui.m_280168_().m_85849_();
        }
        // The centre dot is drawn after the pop, so it uses plain screen coordinates.
        gui.m_280509_(centerX, centerY, centerX + 1, centerY + 1, color);
        if (!charging && recharge <= 0.0F) {
            return;
        }
        // Progress bar: recharge while cooling down, otherwise charge progress.
        int width = 64;
        // A dark backing one pixel larger than the fill. For example, recharge 0.25 fills 64 ×
        // 0.75 = 48 pixels.
        int left = centerX - width / 2;
        gui.m_280509_(left - 1, centerY + 17, left + width + 1, centerY + 22, 0xB0000000);
        gui.m_280509_(left, centerY + 18,
                left + Math.round(width * (recharge > 0.0F ? 1.0F - recharge : fraction)),
                centerY + 21, color);
        // Remaining seconds are the recharge fraction × COOLDOWN_TICKS / 20, rounded up. For
        // example, 0.5 × 100 / 20 gives 2.5, shown as 3 s.
        String status = recharge > 0.0F
                ? "RECARGA " + (int) Math.ceil(recharge
                * OrbitalRailgunItem.COOLDOWN_TICKS / 20.0F) + " s"
                : fraction >= 1.0F ? "LISTO \u00b7 SUELTA"
                : "CARGANDO " + Math.round(fraction * 100.0F) + "%";
        gui.m_280137_(minecraft.f_91062_, status, centerX, centerY + 26, color);
    }

    private static void drawScope(GuiGraphics gui, OrbitalShotEffects.HandFrame frame,
                                  boolean reducedFlashes) {
        // The scope is drawn only while aim is above zero.
        if (frame.aim() <= 0.0F) {
            return;
        }
        int centerX = gui.m_280182_() / 2;
        int centerY = gui.m_280206_() / 2;
        int halfWidth = Math.round(gui.m_280182_() * 0.45F
                * OrbitalShotEffects.scopeX(frame.usedTicks()));
        int halfHeight = Math.round(gui.m_280206_() * 0.40F
                * OrbitalShotEffects.scopeY(frame.usedTicks()));
        // Alpha scales with aim. For example, aim 0.5 with the normal 0xAA gives 85.
        int alpha = Math.round((reducedFlashes ? 0x64 : 0xAA) * frame.aim());
        int color = alpha << 24 | 0x3DB568;
        // Corner arm length is capped at 16 and at the smaller half extent, so a small frame
        // cannot have arms longer than itself.
        int notch = Math.min(16, Math.min(halfWidth, halfHeight));
        // side is -1 for the left corners and 1 for the right. min and max keep the fill
        // coordinates ascending on both sides.
        for (int side : new int[]{-1, 1}) {
            int x = centerX + side * halfWidth;
            gui.m_280509_(Math.min(x, x - side * notch), centerY - halfHeight,
                    Math.max(x, x - side * notch) + 1, centerY - halfHeight + 1, color);
            gui.m_280509_(Math.min(x, x - side * notch), centerY + halfHeight,
                    Math.max(x, x - side * notch) + 1, centerY + halfHeight + 1, color);
            gui.m_280509_(x, centerY - halfHeight, x + 1, centerY - halfHeight + notch, color);
            gui.m_280509_(x, centerY + halfHeight - notch, x + 1, centerY + halfHeight + 1, color);
        }
        // The line sweeps from top to bottom every 80 used ticks. For example, 40 ticks places it
        // at centerY.
        if (!reducedFlashes && halfHeight > 8) {
            // Low-contrast, time-modulated scan line.
            int y = centerY - halfHeight
                    + (int) (frame.usedTicks() % 80.0F / 80.0F * 2.0F * halfHeight);
            gui.m_280509_(centerX - halfWidth, y, centerX + halfWidth, y + 1,
                    Math.round(0x12 * frame.aim()) << 24 | 0x3DB568);
        }
    }

}
