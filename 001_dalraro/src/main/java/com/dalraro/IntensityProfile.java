/*
 * Turns configured tuning values into effective ones for a given scare intensity: at 100 or above,
 * each method returns a fixed value; below it, each returns the configured value with a lower
 * bound, or limited to 0–1 for chances.
 */
package com.dalraro;

public final class IntensityProfile
{
    private IntensityProfile()
    {
    }

    public static boolean maximum(int intensity)
    {
        return intensity >= 100;
    }

    public static double chance(double configured, int intensity)
    {
        return maximum(intensity) ? 1.0D : Math.max(0.0D, Math.min(1.0D, configured));
    }

    public static int firstEventDelayTicks(int configured, int intensity)
    {
        return maximum(intensity) ? 0 : Math.max(0, configured);
    }

    public static int corruptionStartDay(int configured, int intensity)
    {
        return maximum(intensity) ? 0 : Math.max(0, configured);
    }

    public static int paranoiaIntervalTicks(int intensity)
    {
        return maximum(intensity) ? 40 : 200;
    }

    public static int paranoiaCooldownTicks(int chance, int intensity)
    {
        int safeChance = Math.max(0, Math.min(100, chance));
        // Below maximum, chance 12 gives 20 × max(20, 88) = 1760 ticks; any chance of 80 or more
        // hits the 400-tick floor.
        return maximum(intensity) ? 200 : 20 * Math.max(20, 100 - safeChance);
    }

    public static int stalkingPhaseSeconds(int configured, int intensity)
    {
        return maximum(intensity) ? 2 : Math.max(1, configured);
    }

    public static int screamerCooldownSeconds(int configured, int intensity)
    {
        return maximum(intensity) ? 10 : Math.max(1, configured);
    }
}
