/*
 * Stateless timing math for the scares: an age in ticks is clamped and turned into eased 0..1
 * curves, which sample combines into a Frame pose for the 40-tick 3D scare and watcher into a
 * WatcherFrame for the 36-tick one. Variant is taken modulo 3, take modulo 4 and intensity is
 * clamped to 0..1, so any input lands inside the curves. The same impact tick drives both the
 * poses here and the scream timing in Scare3D.
 */
package com.dalraro.client;

public final class ScareTimeline {
    public static final int DURATION = 40;
    public static final int WATCHER_DURATION = 36;
    public static final float MIN_DISTANCE = 1.85f;
    private ScareTimeline() {}
    /**
     * Clamps to 0..1 and maps NaN to 0.
     */
    public static float unit(float value) { return Float.isNaN(value) ? 0 : Math.max(0, Math.min(1, value)); }
    /**
     * Smoothstep easing: 0.25 maps to 0.15625 and 0.5 to 0.5.
     */
    public static float smooth(float value) { float t = unit(value); return t * t * (3 - 2 * t); }
    /**
     * Clamps age into 0..duration: age 50 with duration 40 gives 40, and negative ages give 0.
     */
    private static float time(float age, int duration) { return unit(age / duration) * duration; }
    /**
     * Eased progress from start to end, 0 at or before start and 1 at or after end; between(5, 0,
     * 10) is 0.5.
     */
    private static float between(float age, float start, float end) { return smooth((age - start) / (end - start)); }
    /**
     * Tick just before impact: base 19, 16 or 23 for variants 0, 1, 2, plus take / 2, plus 3 when
     * reduced. Variant 2, take 3, reduced gives 23 + 1 + 3 - 1 = 26; callers add 1 back to get the
     * impact time.
     */
    public static int impactTick(int variant, int take, boolean reduced) {
        int base = switch (Math.floorMod(variant, 3)) {
            case 1 -> 16;
            case 2 -> 23;
            default -> 19;
        };
        return base + Math.floorMod(take, 4) / 2 + (reduced ? 3 : 0) - 1;
    }
    public static float approach(float age) { return approach(age, 0, 0, false); }
    /**
     * Eases from 0 to 1 over 7 ticks, or 10 when reduced, ending at impact; for variant 0, take 0
     * that runs from 12 to 19.
     */
    public static float approach(float age, int variant, int take, boolean reduced) {
        float impact = impactTick(variant, take, reduced) + 1;
        return between(time(age, DURATION), impact - (reduced ? 10 : 7), impact);
    }
    public static float opacity(float age) { return opacity(age, false, 1); }
    /**
     * Fades in over the first 7 ticks, 10 when reduced, stays full until 31 and fades to 0 at 40,
     * all scaled by intensity.
     */
    public static float opacity(float age, boolean reduced, float intensity) {
        float t = time(age, DURATION);
        return between(t, 0, reduced ? 10 : 7) * (1 - between(t, 31, 40)) * unit(intensity);
    }
    public static float distance(float age) { return sample(age, 0, 0, false, 1).distance(); }

    public static float cueVolume(float intensity, boolean reduced, boolean impact) {
        // Impact cues are louder than the lead-in: at full intensity 0.60 versus 0.28, or 0.38
        // versus 0.18 with reduced flashes.
        return unit(intensity) * (impact ? (reduced ? .38f : .60f) : (reduced ? .18f : .28f));
    }

    public static float contactVolume(float intensity, boolean reduced) {
        return unit(intensity) * (reduced ? .13f : .23f);
    }

    public record Frame(float opacity, float distance, float lateral, float vertical, float scale,
            float bodyPitch, float bodyYaw, float bodyRoll, float headPitch, float headYaw,
            float headRoll, float jaw, float leftReach, float rightReach, float grip, float stretch) {}

    /**
     * presence scales pose offsets and motion scales travel, both damped when reduced; side is +1
     * for even takes and -1 for odd ones and mirrors lateral, yaw, roll and which arm reaches
     * first. Many offsets fade with (1 - approach), so the figure squares up to the camera as it
     * closes in.
     */
    public static Frame sample(float rawAge, int rawVariant, int rawTake, boolean reduced, float rawIntensity) {
        float age = time(rawAge, DURATION); int variant = Math.floorMod(rawVariant, 3); int take = Math.floorMod(rawTake, 4);
        float side = (take & 1) == 0 ? 1 : -1; float intensity = unit(rawIntensity);
        float presence = intensity * (reduced ? .38f : 1f); float motion = intensity * (reduced ? .55f : 1f);
        float approach = approach(age, variant, take, reduced);
        float impact = impactTick(variant, take, reduced) + 1;
        float glance = between(age, 2, 11); float recover = between(age, 31, 40);
        // recoil rises over the 2 ticks after impact and falls back over the next 4.
        float recoil = between(age, impact, impact + 2) * (1 - between(age, impact + 2, impact + 6));
        float hold = between(age, impact + 3, 31);
        float micro = reduced ? 0 : (float) Math.sin(age * .32f + take * .7f) * .012f * intensity;
        // Starts at 3.65 and closes as approach rises: for variant 0, take 0 at age 19 with full
        // intensity, glance and approach are 1 and recoil and hold 0, giving 0.65, which the floor
        // lifts to 1.05.
        float distance = Math.max(1.05f, 3.65f - motion * (.22f * glance + 2.78f * approach + .06f * hold) + motion * (.14f * recoil + .65f * recover));
        float direction = side * presence * (1 - approach);
        float lateral = direction * (variant == 2 ? -.38f : (variant == 1 ? .12f : .72f * (1 - .45f * glance)));
        float vertical = .02f + presence * (variant == 1 ? -.42f * (1 - approach) + .07f * recoil : (variant == 2 ? .18f : .05f) * (1 - approach));
        float bodyPitch = presence * ((variant == 1 ? .32f : .12f) * (1 - approach) + .06f * recoil);
        float bodyYaw = side * presence * (variant == 2 ? -.32f : .16f) * (1 - approach);
        float bodyRoll = side * presence * (variant == 2 ? .24f : .12f) * (1 - approach);
        float headPitch = presence * (-.15f * (1 - glance) + .08f * approach - .09f * recoil);
        float headYaw = -side * presence * (variant == 0 ? .34f : .18f) * (1 - glance);
        float headRoll = side * presence * (variant == 2 ? -.64f * (1 - between(age, impact - 5, impact + 1)) + .12f * between(age, impact - 5, impact + 1) : (variant == 0 ? .42f * (1 - approach) : -.13f * (1 - glance)));
        // The left arm starts reaching 5 ticks before impact, 7 when reduced, the right only 2
        // before; odd takes swap them.
        float leftStart = impact - (reduced ? 7 : 5);
        float leftReach = between(age, leftStart, impact) * (1 - .45f * recover);
        float rightReach = between(age, impact - 2, impact + 3) * (1 - .45f * recover);
        if (side < 0) { float old = leftReach; leftReach = rightReach; rightReach = old; }
        leftReach *= presence; rightReach *= presence;
        float jaw = .10f + presence * (variant == 2 ? 1.15f : .92f) * between(age, impact - 5, impact + 1) * (1 - .35f * recover);
        float grip = presence * between(age, impact, impact + 5) * (1 - .40f * recover);
        float stretch = 1 + (variant == 2 ? .24f : .04f) * presence * between(age, impact - 5, impact + 1);
        // Grows from 1.40 to 1.65 with full motion, glance and approach.
        float scale = 1.40f + .25f * motion * (.25f * glance + .75f * approach);
        // micro is a small sine jitter, zero when reduced; on lateral it is scaled by approach, so
        // it shows there only near impact.
        return new Frame(opacity(age, reduced, intensity), distance, lateral + micro * approach, vertical + micro * .5f, scale, bodyPitch, bodyYaw, bodyRoll, headPitch, headYaw, headRoll + micro, jaw, leftReach, rightReach, grip, stretch);
    }

    /**
     * Unlike impactTick there is no - 1 here: 15 + take / 2, plus 3 when reduced.
     */
    public static int watcherImpactTick(int take, boolean reduced) { return 15 + Math.floorMod(take, 4) / 2 + (reduced ? 3 : 0); }
    public record WatcherFrame(float opacity, float size, float lateral, float vertical) {}

    /**
     * Fades in over 8 ticks, 9 when reduced, and out from 26 to 36. Size starts at 0.94 - 0.25 *
     * presence, 0.69 at full intensity, reaches 0.94 at impact and drops by up to 0.08 * presence
     * during recovery; sideways and vertical drift are zero when reduced.
     */
    public static WatcherFrame watcher(float rawAge, int rawTake, boolean reduced, float rawIntensity) {
        float age = time(rawAge, WATCHER_DURATION); float intensity = unit(rawIntensity); int take = Math.floorMod(rawTake, 4);
        float side = (take & 1) == 0 ? 1 : -1; float impact = watcherImpactTick(take, reduced) + 1;
        float appear = between(age, 0, reduced ? 9 : 8); float depart = 1 - between(age, 26, 36);
        float approach = between(age, impact - (reduced ? 11 : 7), impact); float recover = between(age, 27, 36);
        float presence = intensity * (reduced ? .25f : 1f);
        return new WatcherFrame(appear * depart * intensity, .94f - presence * (.25f * (1 - approach) + .08f * recover),
                reduced ? 0 : side * .11f * intensity * (1 - approach), reduced ? 0 : .055f * intensity * (1 - approach));
    }

    /**
     * Largest scale at which 718 by 793 fits the screen less the margin on each side: 1920 by 1080
     * with margin 20 gives min(1880 / 718, 1040 / 793), about 1.31. Non-finite input gives 0, and
     * negative results are clamped to 0.
     */
    public static float imageFit(float screenWidth, float screenHeight, float reservedMargin) {
        if (!Float.isFinite(screenWidth) || !Float.isFinite(screenHeight) || !Float.isFinite(reservedMargin)) return 0;
        float margin = Math.max(0, reservedMargin) * 2;
        return Math.max(0, Math.min((screenWidth - margin) / 718f, (screenHeight - margin) / 793f));
    }
}
