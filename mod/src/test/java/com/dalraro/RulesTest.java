/*
 * Unit checks of pure rule helpers without a host: insult word matching, the kill decision,
 * paranoia chance, roll, cooldown and story delay, and the IntensityProfile timings at intensity
 * 100 set against lower intensities.
 */
package com.dalraro;

import com.dalraro.chat.SignalChatRules;
import com.dalraro.client.ParanoiaEventLogic;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RulesTest {
    @Test
    void insultsAreFoundAsWholeWordsWithoutAccents() {
        // Accent and case differences still match, and so does a two-word phrase, while a longer
        // word such as tontería, blank text and null all return false.
        assertTrue(SignalChatRules.isInsult("eres un IMBÉCIL, señal"));
        assertTrue(SignalChatRules.isInsult("hijo de puta"));
        assertFalse(SignalChatRules.isInsult("hijo de nadie"));
        assertFalse(SignalChatRules.isInsult("tontería"));
        assertFalse(SignalChatRules.isInsult("   "));
        assertFalse(SignalChatRules.isInsult(null));
    }

    @Test
    void insultKillsOnlyAliveSurvivalPlayersBeforeTheEnd() {
        // Only the first call returns true; setting the fourth argument to false, or the fifth to
        // true, turns the result false.
        assertTrue(SignalChatRules.shouldKill(true, false, false, true, false));
        assertFalse(SignalChatRules.shouldKill(true, false, false, false, false));
        assertFalse(SignalChatRules.shouldKill(true, false, false, true, true));
    }

    @Test
    void paranoiaChanceEscalatesByDayAndIsCapped() {
        // Worked values: chance(10, 5) is 25 and chance(90, 30) reaches 100; chance(0, 400) stays
        // 0.
        assertEquals(25, ParanoiaEventLogic.chance(10, 5));
        assertEquals(100, ParanoiaEventLogic.chance(90, 30));
        assertEquals(0, ParanoiaEventLogic.chance(0, 400));
        // roll(30, 29) passes and roll(30, 30) fails, so a roll succeeds here only when the second
        // value is below the first; roll(0, 0) fails.
        assertFalse(ParanoiaEventLogic.roll(0, 0));
        assertTrue(ParanoiaEventLogic.roll(30, 29));
        assertFalse(ParanoiaEventLogic.roll(30, 30));
        assertEquals(400, ParanoiaEventLogic.cooldownTicks(100));
        assertEquals(35, ParanoiaEventLogic.storyDelay(2));
        assertEquals(0, ParanoiaEventLogic.storyDelay(3));
    }

    @Test
    void intensityHundredTakesTheFastestTimings() {
        // At 100 a 0.01 chance becomes 1.0 and start day 3 becomes 0, while at 99 and 50 the
        // inputs come back unchanged; stalkingPhaseSeconds turns 40 into 2 at intensity 100 and
        // returns 1, not 0, for input 0 at intensity 10.
        assertEquals(1.0D, IntensityProfile.chance(0.01D, 100));
        assertEquals(0.5D, IntensityProfile.chance(0.5D, 99));
        assertEquals(0, IntensityProfile.corruptionStartDay(3, 100));
        assertEquals(3, IntensityProfile.corruptionStartDay(3, 50));
        assertEquals(2, IntensityProfile.stalkingPhaseSeconds(40, 100));
        assertEquals(1, IntensityProfile.stalkingPhaseSeconds(0, 10));
        // Paranoia cooldown: 200 ticks at intensity 100, 1600 ticks for input 20 at 99.
        assertEquals(200, IntensityProfile.paranoiaCooldownTicks(0, 100));
        assertEquals(1600, IntensityProfile.paranoiaCooldownTicks(20, 99));
    }
}
