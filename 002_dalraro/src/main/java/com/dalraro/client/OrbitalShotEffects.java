/*
 * Pure timing models for the railgun's aim, recoil and strike visuals, built on clamp and the
 * smooth easing curve. Tracker is ticked with the item's use state and cooldown, infers when a
 * shot fired, and sample interpolates its state into a HandFrame. strike maps a strike age to
 * StrikeFrame sizes and opacities, and StrikeAudio turns successive synchronized ages into one-off
 * sound cues.
 */
package com.dalraro.client;

/** Pure ADS, recoil and strike timing models. */
public final class OrbitalShotEffects {
    /**
     * CONFIRM_WINDOW_TICKS is how long after a charged release a cooldown jump still counts as a
     * shot; STRIKE_FADE_TICKS is the fade after impact.
     */
    public static final int RECOIL_TICKS = 12;
    public static final int CONFIRM_WINDOW_TICKS = 40;
    public static final int STRIKE_FADE_TICKS = 30;

    private OrbitalShotEffects() {}
    public static float clamp(float value) {
        // NaN and both infinities map to 0, so even positive infinity gives 0 rather than 1.
        if (!Float.isFinite(value)) return 0.0f;
        return Math.max(0.0f, Math.min(1.0f, value));
    }
    public static float smooth(float value) {
        float clamped = clamp(value);
        // Smoothstep 3t² - 2t³ of the clamped input: 0.25 gives 0.15625 and 0.5 gives 0.5.
        return clamped * clamped * (3.0f - 2.0f * clamped);
    }
    public static float recoil(float age) {
        if (age < 0.0f || age >= RECOIL_TICKS) return 0.0f;
        // punch rises over the first tick and settle over ages 1 to 11; age 1 gives 1, age 6 about
        // 1 × (1 - 0.432) = 0.568, and age 12 onward gives 0.
        float punch = smooth(age);
        float settle = smooth((age - 1.0f) / (RECOIL_TICKS - 1.0f));
        return punch * (1.0f - settle);
    }
    public static float fovScale(float aim) {
        return 1.0f - 0.78f * smooth(aim);
    }
    public static float scopeX(float usedTicks) {
        // scopeX ramps quadratically over the first 13.33 ticks (10 ticks give 0.5625); scopeY
        // starts only after that and ends at 26.67 ticks.
        float t = clamp(1.5f * usedTicks / 20.0f);
        return t * t;
    }
    public static float scopeY(float usedTicks) {
        float t = clamp(1.5f * usedTicks / 20.0f - 1.0f);
        return t * t;
    }

    public record HandFrame(float aim, float usedTicks, float recoil, float shotAge) {}

    /** Presentation state: smooth aim, shot detection, and recoil interpolation. */
    public static final class Tracker {
        private boolean wasUsing;
        private int lastUsedTicks;
        private float previousCooldown;
        /**
         * Both ages are -1 when idle; pendingAge counts ticks since a fully charged release while
         * waiting for the cooldown to confirm the shot.
         */
        private int pendingAge = -1;
        private int shotAge = -1;
        private float previousAim;
        private float aim;

        // Scope zoom timer
        private float scopeTicks;


        public void reset() {
            wasUsing = false;
            lastUsedTicks = 0;
            previousCooldown = 0.0f;
            shotAge = -1;
            pendingAge = -1;
            scopeTicks = 0.0f;
            aim = 0.0f;
            previousAim = 0.0f;

        }

        public void tick(boolean valid, boolean using, int usedTicks, float cooldown, int chargeTicks) {
            if (!valid) {
                reset();
                return;
            }

            // Ages advance before new events are detected, so a shot confirmed on this tick starts
            // at 0; shotAge runs 0 to 11 and pendingAge 0 to 40.
            previousAim = aim;
            if (shotAge >= 0 && ++shotAge >= RECOIL_TICKS) shotAge = -1;
            if (pendingAge >= 0 && ++pendingAge > CONFIRM_WINDOW_TICKS) pendingAge = -1;

            if (using && !wasUsing) {
                pendingAge = -1;
            }
            // lastUsedTicks holds the previous tick's value, so with chargeTicks 20 a last value
            // of 19 already counts as charged.
            if (wasUsing && !using && lastUsedTicks + 1 >= chargeTicks) {
                pendingAge = 0;
            }
            // A cooldown rise of more than 0.05 over the last tick confirms the shot, even on the
            // very tick of release.
            if (pendingAge >= 0 && cooldown > previousCooldown + 0.05f) {
                shotAge = 0;
                pendingAge = -1;
            }

            // Aim takes 8 ticks to reach 1 and 6 ticks to fall back to 0.
            aim = using ? Math.min(1.0f, aim + 1.0f / 8.0f) : Math.max(0.0f, aim - 1.0f / 6.0f);


            // While aim fades after release, scopeTicks keeps its last value and clears only once
            // aim reaches 0.
            if (using) {
                scopeTicks = Math.max(0, usedTicks);
            } else if (aim == 0.0f) {
                scopeTicks = 0.0f;
            }


            lastUsedTicks = using ? Math.max(0, usedTicks) : 0;
            wasUsing = using;
            previousCooldown = clamp(cooldown);
        }

        public HandFrame sample(float partialTick) {
            float partial = clamp(partialTick);

            return new HandFrame(
                    previousAim + (aim - previousAim) * partial,
                    scopeTicks + (wasUsing ? partial : 0.0f),
                    recoil(shotAge < 0 ? -1.0f : shotAge + partial),
                    shotAge < 0 ? -1.0f : shotAge + partial
            );
        }
    }

    public record StrikeFrame(
            boolean impact, float alpha, float beamRadius, float ringRadius,
            float convergenceRadius, float satelliteRadius, float satelliteHeight,
            float shockRadius, float secondShockRadius, float flash
    ) {
    }

    /** Converts a synchronized entity age to a render age that never reaches the next tick. */
    public static float strikeRenderAge(int synchronizedAge, float partialTick) {
        if (synchronizedAge < 0) return -1.0f;

        // Continuous addition stays positive but can round to synchronizedAge + 1.0f.
        return Math.min(
                synchronizedAge + clamp(partialTick),
                Math.nextDown(synchronizedAge + 1.0f)
        );
    }

    public enum StrikeCue {
        NONE,
        LOCK,
        CHARGE,
        IMPACT
    }

    /** Client-local cue dispatcher for one synchronized strike age. */
    public static final class StrikeAudio {
        private int latestAge = -1;

        public void reset() {
            latestAge = -1;
        }


        public StrikeCue advance(int age, int impactTick) {
            if (age < 0 || impactTick <= 0 || age <= latestAge) return StrikeCue.NONE;

            int previous = latestAge;
            latestAge = age;
            // A first age, or a jump of more than 5 ticks, only records the age, so joining a
            // strike late or after lag plays no stale cue.
            if (previous < 0 || age - previous > 5) return StrikeCue.NONE;

            if (age >= impactTick) {
                // IMPACT fires once, on the first age at or past impactTick, and only within 2
                // ticks of it.
                return previous < impactTick && age - impactTick <= 2
                        ? StrikeCue.IMPACT
                        : StrikeCue.NONE;
            }

            if (previous < 1 && age <= 3) return StrikeCue.LOCK;

            // With previous 39 and age 41, the beat of 40 is crossed and CHARGE plays; age 43
            // after 41 plays nothing.
            int beat = age / 20 * 20;
            return beat > 0 && previous < beat && age - beat <= 2
                    ? StrikeCue.CHARGE
                    : StrikeCue.NONE;
        }
    }

    /**
     * Maps a strike age to discrete geometry: satellites spread out and collapse
     * before impact, then shock rings expand and fade. Reduced mode lowers
     * opacity and drops the flash.
     */
    public static StrikeFrame strike(float age, int impactTick, double radius, boolean reduced) {
        if (!Float.isFinite(age) || age < 0.0f || impactTick <= 0 || !Double.isFinite(radius) || radius <= 0.0) {
            return new StrikeFrame(false, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        float targetRadius = (float) radius;
        float progress = clamp(age / impactTick);
        boolean impact = age >= impactTick;
        float sinceImpact = age - impactTick;
        // recess fades in over the first 12% of progress, and after impact fades out to 0 at 30
        // ticks.
        float recess = impact ? 1.0f - smooth(sinceImpact / STRIKE_FADE_TICKS) : smooth(progress / 0.12f);
        float alpha = recess * (reduced ? 0.32f : 0.68f);

        float separation = smooth((progress - 0.18f) / 0.82f);
        // At progress 0.59 separation is 0.5, so the satellites reach 0.78 of the radius; they are
        // back at 0 by impact.
        float satelliteRadius = impact ? 0.0f : targetRadius * 0.78f * (float) Math.sin(Math.PI * separation);
        float satelliteHeight = impact
                ? 0.0f
                : smooth((progress - 0.30f) / 0.25f) * (1.0f - smooth((progress - 0.84f) / 0.16f));
        // Before impact the beam is an absolute 0.08 to 0.20 wide whatever the radius; after
        // impact it widens over 3 ticks while recess fades it.
        float beamRadius = impact
                ? targetRadius * (0.008f + 0.65f * smooth(sinceImpact / 3.0f)) * recess
                : (0.08f + 0.12f * smooth(progress));
        // The flash peaks at 0.24 two ticks after impact, is gone by tick 12, and is always 0 in
        // reduced mode.
        float flash = impact && !reduced
                ? 0.24f * smooth(sinceImpact / 2.0f) * (1.0f - smooth((sinceImpact - 2.0f) / 10.0f))
                : 0.0f;

        // The first shock ring reaches 2.4 times the radius 24 ticks after impact; the second
        // starts 4 ticks later and reaches 1.6 times.
        return new StrikeFrame(
                impact,
                alpha,
                beamRadius,
                targetRadius * smooth(progress / 0.22f),
                targetRadius * (1.0f - smooth((progress - 0.5f) / 0.5f)),
                satelliteRadius,
                satelliteHeight,
                impact ? targetRadius * (0.10f + 2.30f * smooth(sinceImpact / 24.0f)) : 0.0f,
                impact ? targetRadius * (0.10f + 1.50f * smooth((sinceImpact - 4.0f) / 26.0f)) : 0.0f,
                flash
        );
    }
}
