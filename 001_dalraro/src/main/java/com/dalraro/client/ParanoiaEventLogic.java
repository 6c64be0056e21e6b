/*
 * Integer rules for client paranoia events: the effective chance by day, a percent roll, a
 * cooldown that shrinks as the chance grows, and fixed per-stage story delays.
 */
package com.dalraro.client;

public final class ParanoiaEventLogic
{
    private static final int[] STORY_DELAYS = {60, 50, 35};

    private ParanoiaEventLogic()
    {
    }

    public static int chance(int configuredPercent, int day)
    {
        int base = Math.max(0, Math.min(100, configuredPercent));
        int escalation = Math.max(0, Math.min(30, day)) * 3;

        // A base of 0 stays 0 whatever the day; day 40 counts as 30.
        return base == 0 ? 0 : Math.min(100, base + escalation);
    }

    public static boolean roll(int percent, int rawRoll)
    {
        // Expects rawRoll in 0 to 99; percent 27 succeeds for rolls 0 through 26.
        return percent > 0 && rawRoll >= 0 && rawRoll < Math.min(100, percent);
    }

    public static int cooldownTicks(int chance)
    {
        int safeChance = Math.max(0, Math.min(100, chance));
        return 20 * Math.max(20, 100 - safeChance);
    }

    public static int storyDelay(int stage)
    {
        // Stages 0, 1 and 2 give 60, 50 and 35; any other stage gives 0.
        return stage >= 0 && stage < STORY_DELAYS.length ? STORY_DELAYS[stage] : 0;
    }
}
