/*
 * Drives a headless game host through console-style command lines to check the cave watcher
 * (spawning, habitat, provocation, capture into its lair, escape) and the orbital railgun (grant,
 * targeting, strike radius, block breaking, cooldown). Each test writes a config into a temporary
 * game directory, starts the host on it, then feeds commands through run, which joins the host's
 * text output so assertions can search it for messages and world events. Restarting the host on
 * the same directory checks what survives a save. A subdirectory gives a fresh world with
 * different config.
 */
package com.dalraro;

import com.dalraro.entity.CaveWatcherEntity;
import com.dalraro.orbital.OrbitalContent;
import com.dalraro.watcher.WatcherContent;
import com.dalraro.world.CaveLair;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WatcherRailgunTest {
    /**
     * A per-test temporary directory, so each test begins from a new world.
     */
    @TempDir
    Path game;
    /**
     * Set by start and read by every helper; the after-each hook stops whichever host it points to
     * last.
     */
    private Host host;

    private Host start(String config) throws Exception { return start(game, config); }

    private Host start(Path dir, String config) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The two fixed keys come first and the test's own lines are appended, so a test writes
        // only what it changes; for example "caveWatcherCapture = false\n" yields a three-line
        // file.
        Files.writeString(dir.resolve("config/dalraro-common.toml"), "naturalEvents = false\nforceSurvival = false\n" + config);
        return host = Host.start(dir);
    }

    @AfterEach
    void stop() { if (host != null) host.stop(); }

    private String run(String... lines) {
        StringBuilder out = new StringBuilder();
        // A newline follows each command's output, so one transcript string covers every command
        // in order and a single contains() can find text from any of them.
        for (String line : lines) out.append(host.run(line)).append('\n');
        return out.toString();
    }

    private List<CaveWatcherEntity> watchers() {
        // The extra e.m_6084_() filter drops watchers that are still listed but fail the same
        // check the strike test uses to tell killed entities from living ones.
        return host.level().entities().stream().filter(e -> e instanceof CaveWatcherEntity && e.m_6084_()).map(e -> (CaveWatcherEntity) e).toList();
    }

    // Hit a watcher four blocks ahead at midnight and let it carry the player off.
    private String provokeAndWait(int ticks) {
        // The watcher is summoned at z 4.5 and "look 0 0" faces it, so "attack" lands on it; the
        // tick count decides how far the capture gets: 40 ticks leaves the player carried, 80
        // reaches the lair.
        return run("/time set midnight", "/summon dalraro:cave_watcher 0.5 64 4.5", "look 0 0", "attack", "tick " + ticks);
    }

    private boolean inLair() { return host.level().m_46472_().equals(CaveLair.DIMENSION); }

    /**
     * The 20-tick wait comes before the orbital signal, and "select 2" makes the railgun the held
     * item that the later "use" lines rely on.
     */
    private String railgun() { return run("tick 20", "/signal orbital", "select 2"); }

    @Test
    void orbitalGivesTheRailgunOrDropsItWhenTheInventoryIsFull() throws Exception {
        start("");
        run("/signal orbital");
        assertSame(OrbitalContent.RAILGUN.get(), host.player().m_21205_().m_41720_());
        // 2304 stone is 36 stacks of 64, more than the slots left beside the railgun, so the
        // second signal finds no room and must drop the railgun as an item entity.
        run("/give @s minecraft:stone 2304", "/signal orbital");
        assertTrue(host.level().entities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.m_32055_().m_41720_() == OrbitalContent.RAILGUN.get()));
    }

    @Test
    void watcherGuaridaAndEscapeCommands() throws Exception {
        start("");
        assertTrue(run("/signal guarida").contains("Todavía no conoces una guarida"));
        String spawned = run("/time set midnight", "/signal watcher");
        assertTrue(spawned.contains("El Vigía está cerca."), spawned);
        // A watcher summoned by the signal must stand between 3 and 10 blocks from the player.
        double distance = watchers().get(0).m_20270_(host.player());
        assertTrue(distance >= 3 && distance <= 10, "distance " + distance);
        // The signalled watcher is killed and one tick passes so that only the freshly summoned
        // one can carry the player off.
        run("/kill @e[type=dalraro:cave_watcher]", "tick 1");
        provokeAndWait(80);
        assertTrue(inLair());
        run("/signal escape");
        assertEquals(Level.f_46428_, host.level().m_46472_());
        assertEquals(0.5, host.player().m_20185_(), 0.5);
        // The lair is remembered across the restart, so the guarida signal now sends the player
        // back into it, this time with no watcher inside.
        host.stop();
        start("");
        assertTrue(run("tick 1", "/signal guarida").contains("Puedes recuperar tus objetos"));
        assertTrue(inLair());
        assertTrue(watchers().isEmpty(), "the executioner left with the escape");
        run("/signal escape");
        assertFalse(inLair());
    }

    @Test
    void provokedWatcherWindsUpCarriesAndExecutesInItsLair() throws Exception {
        start("");
        String out = provokeAndWait(40);
        assertTrue(out.contains("[packet] dalraro:story CaveScare") && out.contains("[EL VIGÍA] AHORA."), out);
        assertTrue(out.contains("VIENES A MI GUARIDA"), out);
        // A non-null m_20202_() on the player is how these tests tell that the watcher is carrying
        // it.
        assertInstanceOf(CaveWatcherEntity.class, host.player().m_20202_());
        out = run("tick 40");
        assertTrue(inLair() && out.contains("ESTÁS EN SU GUARIDA"), out);
        // The first capture builds the room: its log shows two crying obsidian placed and a
        // watcher appearing in the guarida dimension.
        assertTrue(out.contains("2 minecraft:crying_obsidian") && out.contains("appeared dalraro:cave_watcher (dalraro:guarida"), out);
        // After 125 more ticks in the lair the watcher kills the player, and the respawn puts the
        // player outside.
        out = run("tick 125");
        assertTrue(out.contains("death.attack.mob") && out.contains("[host] respawned"), out);
        assertFalse(inLair());
        // Caught again: the crying obsidian takes the player home; logging in inside the lair does too.
        provokeAndWait(80);
        // Using the block at 0 33 -5 inside the lair sends the player home.
        run("useon 0 33 -5");
        assertFalse(inLair());
        run("tick 1");
        provokeAndWait(80);
        assertTrue(inLair());
        // Starting again with the player inside the lair must put it back outside.
        host.stop();
        start("");
        assertFalse(inLair());
    }

    @Test
    void watcherRetreatsInDaylightAndKeepsItsRageThroughASave() throws Exception {
        start("");
        run("/time set noon", "/summon dalraro:cave_watcher 0.5 64 4.5");
        String out = run("tick 61");
        assertTrue(out.contains("left dalraro:cave_watcher"), out);
        run("/time set midnight", "/summon dalraro:cave_watcher 0.5 64 4.5", "attack");
        // The watcher was hit once before the save, so after the restart it must still be
        // retaliating, still hold that 89.0 health, and call out within two ticks.
        host.stop();
        start("");
        CaveWatcherEntity watcher = watchers().get(0);
        assertTrue(watcher.isRetaliating());
        assertEquals(89.0F, watcher.m_21223_());
        assertTrue(run("tick 2").contains("[EL VIGÍA] AHORA."));
    }

    @Test
    void habitatIsTheDarkCaveOrTheOpenSkyAtNight() throws Exception {
        start("");
        // Natural events are switched on at intensity 100; the world starts in daylight, so 100
        // ticks pass with no watcher.
        run("/signal config events true", "/signal config intensity 100", "tick 100");
        assertTrue(watchers().isEmpty(), "no watcher by day");
        run("/time set midnight", "tick 40");
        assertEquals(1, watchers().size(), "one watcher at night, under the open sky");
        long cooldown = host.player().getPersistentData().m_128454_("dalraro_watcher_next") - host.level().m_46467_();
        // The cooldown is the stored "dalraro_watcher_next" tick minus the current game time. At
        // intensity 100 it is 2400 ticks. The spawn happened somewhere in the last 40 ticks, so
        // the remainder must lie in (2360, 2400].
        assertTrue(cooldown > 2400 - 40 && cooldown <= 2400, "two minutes at intensity 100: " + cooldown);
        var level = host.level();
        BlockPos cave = new BlockPos(40, 40, 40);
        assertTrue(WatcherContent.validHabitat(level, cave));
        // Height 62 fails as too near the surface, while height 40 at the same x and z passes.
        assertFalse(WatcherContent.validHabitat(level, new BlockPos(40, 62, 40)), "too close to the surface");
        // The torch two blocks from the tested spot is enough to make that cave position invalid.
        run("/setblock 40 41 42 minecraft:torch");
        assertFalse(WatcherContent.validHabitat(level, cave), "lit by a torch");
    }

    @Test
    void onlyAProvokedWatcherCapturesAndOnlyWhenCaptureIsOn() throws Exception {
        start("");
        // The watcher stands eight blocks ahead while the player turns away without attacking, so
        // it may hurt the player but must not capture.
        run("/time set midnight", "/summon dalraro:cave_watcher 0.5 64 8.5", "look 180 0");
        String out = run("tick 200");
        assertTrue(out.contains("[EL VIGÍA] AHORA."), out);
        assertTrue(host.player().m_21223_() < 20.0F && !inLair() && !out.contains("GUARIDA"), out);
        host.stop();
        // The subdirectory gives a fresh world in which capture is disabled even for a watcher
        // that was attacked.
        start(game.resolve("no-capture"), "caveWatcherCapture = false\n");
        out = provokeAndWait(120);
        assertTrue(out.contains("[EL VIGÍA] AHORA.") && !out.contains("GUARIDA") && !inLair(), out);
        assertTrue(host.player().m_21223_() < 20.0F);
        start(game.resolve("sneak"), "");
        provokeAndWait(40);
        assertNotNull(host.player().m_20202_());
        // Sneaking for 40 ticks must free the player from the watcher without reaching the lair.
        run("sneak on", "tick 40");
        assertTrue(host.player().m_20202_() == null && !inLair(), "sneaking off the watcher's grip");
    }

    @Test
    void oneLairRoomPerPlayer() throws Exception {
        start("");
        String first = provokeAndWait(80);
        assertTrue(first.contains("crying_obsidian"), first);
        run("/signal escape", "tick 1");
        String second = provokeAndWait(80);
        // A second capture reuses the existing room, so no crying obsidian is placed again and the
        // player lands at the same x of 0.5.
        assertTrue(inLair() && !second.contains("crying_obsidian"), second);
        assertEquals(0.5, host.player().m_20185_(), 0.01);
    }

    @Test
    void railgunStrikeKillsEveryMobInRangeByOrbitalDamage() throws Exception {
        start("");
        railgun();
        assertSame(OrbitalContent.RAILGUN.get(), host.player().m_21205_().m_41720_());
        // Mobs are spread along z 40 to 50 at different x offsets, so some end up inside the
        // strike radius and some outside it.
        run("/gamemode creative", "/time set midnight", "/summon minecraft:villager 0 64 40", "/summon minecraft:villager 20 64 40",
                "/summon minecraft:villager -30 64 40", "/summon dalraro:cave_watcher 10 64 50", "look 0 2.3");
        // The use is held for 70 ticks; a 50-tick hold in the cooldown test fires nothing.
        String out = run("use 70");
        assertTrue(out.contains("appeared dalraro:orbital_strike"), out);
        Entity strike = host.level().entities().stream().filter(e -> e.m_6095_() == OrbitalContent.STRIKE.get()).findFirst().orElseThrow();
        // At 99 ticks nothing within 30 blocks has died yet; the damage lands on the 100th tick.
        run("tick 99");
        assertTrue(host.level().m_6443_(LivingEntity.class, strike.m_20191_().m_82400_(30), e -> !e.m_6084_()).isEmpty());
        run("tick 1");
        for (LivingEntity e : host.level().m_6443_(LivingEntity.class, strike.m_20191_().m_82400_(40), e -> true)) {
            // Squared distance is compared with 24*24 = 576, so no square root is needed; an
            // entity 20 blocks away gives 400 and counts as inside, one 30 blocks away gives 900
            // and does not.
            boolean inside = e.m_20182_().m_82557_(strike.m_20182_()) <= 24 * 24;
            assertEquals(inside && e != host.player(), !e.m_6084_(), e + " at " + e.m_20182_());
        }
        assertTrue(host.player().m_6084_(), "creative players are spared");
        run("tick 30");
        // Thirty ticks after the hit, the strike entity must report m_213877_().
        assertTrue(strike.m_213877_());
    }

    @Test
    void strikeSparesCreativeAndSpectatorPlayersAndCratersOnlyWithBlockBreakingAndMobGriefing() throws Exception {
        start("orbitalBreakBlocks = true\n");
        railgun();
        // Switching to creative right after firing keeps the player alive while the crater forms
        // in the logged block removals.
        run("look 0 10", "use 70", "/gamemode creative");
        String out = run("tick 100");
        assertTrue(host.player().m_6084_() && out.contains("removed") && out.contains("minecraft:grass_block"), out);
        // The 2400-tick wait outlasts the railgun cooldown; with mobGriefing off, the same strike
        // must remove no blocks.
        run("/gamemode survival", "/gamerule mobGriefing false", "tick 2400", "use 70", "/gamemode creative");
        assertFalse(run("tick 100").contains("removed"));
        run("/gamemode survival", "tick 2400", "use 70", "/gamemode spectator", "tick 100");
        assertTrue(host.player().m_6084_());
    }

    @Test
    void railgunRefusesWithoutATargetShortHoldsAndDuringItsCooldown() throws Exception {
        start("");
        railgun();
        // A pitch of -60 points at the sky, so there is no target, only the action-bar refusal,
        // and no strike appears.
        String out = run("look 0 -60", "use 70");
        assertTrue(out.contains("[actionbar] SIN OBJETIVO EN LA SEÑAL") && !out.contains("orbital_strike"), out);
        assertTrue(run("look 0 0.2", "use 70").contains("SIN OBJETIVO"), "the ground 460 blocks ahead is out of range");
        // A 50-tick hold is too short to either fire or refuse.
        out = run("look 0 30", "use 50");
        assertFalse(out.contains("orbital_strike") || out.contains("SIN OBJETIVO"), out);
        // Moving the player brings ground within range at a pitch of 2.
        run("/tp 0 64 100", "look 0 2");
        assertTrue(run("use 70").contains("appeared dalraro:orbital_strike"));
        out = run("use 70");
        assertTrue(out.contains("is cooling down") && !out.contains("appeared"), out);
        // Waiting 2399 ticks still leaves the cooldown active; one more tick clears it.
        run("tick 2399");
        assertTrue(run("use 1").contains("is cooling down"));
        assertTrue(run("tick 1", "use 70").contains("appeared dalraro:orbital_strike"));
    }
}
