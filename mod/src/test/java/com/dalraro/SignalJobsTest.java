/*
 * Drives the Signal's encounters through commands, chat lines and ticks on the EncounterTest
 * world: summoning, monster, corrupted and boss forms, chat answers and insults, the boss slam,
 * lifetime limits, state kept across a restart, the tuner and the victory that ends the story. In
 * these tests a melee hit and /kill leave the Signal unhurt while the railgun strike removes it,
 * so takeRailgun must run before orbitalStrike. Results are read from run() output and from
 * entities listed by all().
 */
package com.dalraro;

import com.dalraro.entity.SignalEntity;
import net.minecraft.client.main.Host;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SignalJobsTest extends EncounterTest {
    SignalEntity signal() {
        // The first SignalEntity; tests call it only when one is expected, since get(0) throws on
        // an empty list.
        return all(SignalEntity.class).get(0);
    }

    /** The program's only orbital damage: the railgun, taken first so it is in hand. */
    void takeRailgun() {
        run("/give Player dalraro:orbital_railgun");
    }

    /** Held 70 ticks at the ground, then a spectator waits out the strike. */
    String orbitalStrike() {
        return run("look 0 90", "use 70", "/gamemode spectator", "tick 200");
    }

    @Test
    void j3SummonAndScareOpenASignalBehindThePlayer() {
        assertTrue(run("/signal summon").contains("[SEÑAL] LA FRECUENCIA SE HA ABIERTO."));
        assertTrue(run("/signal scare").contains("[actionbar] La señal está detrás de ti."));
        for (SignalEntity signal : all(SignalEntity.class)) {
            assertTrue(signal.m_20189_() < 0 && signal.m_20270_(host.player()) >= 4.5 && signal.m_20270_(host.player()) <= 8.0);
        }
        // summon and scare each add one Signal, so two exist, and both must stand 4.5 to 8.0 from
        // the player.
        assertEquals(2, all(SignalEntity.class).size());
    }

    @Test
    void j5MonsterTransformsTheSignalAndTurnsMobs() {
        run("/summon minecraft:villager 2 64 2");
        assertTrue(run("/signal monster").contains("AHORA TE ESTÁ CAZANDO."));
        assertTrue(signal().isMonsterForm());
        // After the monster form appears, the villager's m_5448_ is the player.
        assertSame(host.player(), all(Villager.class).get(0).m_5448_());
    }

    @Test
    void j6CorruptAndBossMakeTheFinalForm() {
        run("/summon minecraft:villager 2 64 2");
        String out = run("/signal boss", "tick 1");
        assertTrue(out.contains("[bossbar] show \"LA SEÑAL · FRECUENCIA FINAL\""), out);
        assertTrue(out.contains("DIJISTE QUE NO. AHORA EL MUNDO VA A CAMBIAR.") && out.contains("minecraft:sculk_soul"));
        assertTrue(signal().isFinalBoss());
        // The boss reports 320.0 from m_21233_ and marks the villager with TURBID_MOB_KEY; a
        // following corrupt prints no second refusal line.
        assertEquals(320.0F, signal().m_21233_());
        assertTrue(all(Villager.class).get(0).getPersistentData().m_128471_(AnalogHorror.TURBID_MOB_KEY));
        assertFalse(run("/signal corrupt").contains("DIJISTE QUE NO"), "already corrupted");
    }

    /** Waits for the boss's slam to start (its sonic charge), jumps 15 ticks later or not, returns the health the shockwave took. */
    float healthAfterSlam(boolean jump) {
        // Ticks one at a time, up to 400, until the sonic charge sound marks the start of the
        // slam.
        for (int tick = 0; tick < 400 && !run("tick 1").contains("minecraft:entity.warden.sonic_charge volume=0.9"); tick++) { }
        run("tick 14", jump ? "jump" : "tick 1");
        float before = host.player().m_21223_();
        // before is updated on every tick without the poof, so when the poof tick ends the loop it
        // still holds the health from the tick before; a standing player loses 10.0.
        for (int tick = 0; tick < 10 && !run("tick 1").contains("minecraft:poof"); tick++) before = host.player().m_21223_();
        return before - host.player().m_21223_();
    }

    @Test
    void theBossSlamHitsAStandingPlayerAndAJumpDodgesIt() {
        run("/signal boss", "look 180 0");
        assertEquals(10.0F, healthAfterSlam(false));
        // A fresh world in a subfolder gives a second boss whose first slam can be jumped; the
        // base class's stop and start are called directly around it.
        stop();
        game = game.resolve("again");
        start();
        run("/signal boss", "look 180 0");
        assertEquals(0.0F, healthAfterSlam(true), "a first slam, on flat ground, jumped over");
    }

    @Test
    void j10VoiceAndJ11Clear() {
        assertTrue(run("/signal voice").contains("NO HAY NADIE CERCA. PERO LA FRECUENCIA TE OYÓ."));
        run("/signal summon", "tick 2");
        assertTrue(run("/signal voice").contains("[LA SEÑAL] TE OIGO RESPIRAR. ESCRIBE SI O NO."));
        run("/signal failed");
        // The count covers the Signal and the failed entity, hence 2.
        assertTrue(run("/signal clear").contains("Frecuencias disipadas: 2"));
        assertTrue(all(SignalEntity.class).isEmpty());
    }

    @Test
    void j14ChatAnswersBefriendsAndCallsTheSignal() {
        run("/signal summon", "tick 2");
        assertTrue(run("hola señal").contains("[LA SEÑAL] "));
        // Each later chat line waits 161 ticks, long enough for the per-player chat cooldown that
        // chatBranchesCooldownAndOffSwitch shows swallowing an answer.
        assertTrue(run("tick 161", "acepto").contains("ENTONCES SOMOS AMIGOS."));
        assertTrue(signal().isFriendly());
        assertTrue(run("tick 161", "hola").contains("TE ESCUCHO. NO ROMPAS NUESTRA AMISTAD."));
        run("/signal clear", "tick 161", "/signal config events true");
        String out = "";
        // With events on and no Signal present, a chat call summons one only by chance, so the
        // line is sent up to 20 times; exactly one Signal must result.
        for (int i = 0; i < 20 && !out.contains("TE ESCUCHÉ."); i++) out = run("señal, ¿estás ahí?");
        assertTrue(out.contains("[SEÑAL] TE ESCUCHÉ."));
        assertEquals(1, all(SignalEntity.class).size());
    }

    @Test
    void chatBranchesCooldownAndOffSwitch() {
        run("/signal summon", "tick 2", "hola");
        assertFalse(run("si").contains("AMIGOS"), "the per-player cooldown swallows the answer");
        // After the cooldown, no turns the Signal into the final boss.
        assertTrue(run("tick 161", "no").contains("DIJISTE QUE NO."));
        assertTrue(signal().isFinalBoss());
        run("/signal clear", "/signal summon", "tick 161", "/signal config chat false");
        // With chat off, si gets no reply and leaves the Signal unfriendly even after the
        // cooldown.
        assertFalse(run("si").contains("[LA SEÑAL]"));
        assertFalse(signal().isFriendly());
        run("/signal clear", "/signal config chat true", "/signal config events true");
        assertFalse(run("buenas tardes").contains("TE ESCUCHÉ"), "a line not calling the Signal summons nothing");
        assertTrue(all(SignalEntity.class).isEmpty());
    }

    @Test
    void anAnswerIsAWholeWordNotPartOfOne() {
        run("/signal summon", "tick 2", "es de noche");
        // noche begins with no and signal with si, so these lines guard whole-word matching of
        // answers.
        assertFalse(signal().isCorrupted(), "'noche' is no refusal");
        run("tick 161", "hola signal");
        assertFalse(signal().isFriendly(), "'signal' is no yes");
    }

    @Test
    void j15PlayerTickGuideSurvivalNightOnlyStructuresAndEncounters() {
        String out = run("/gamemode creative", "/signal config nightOnly true", "/signal config events true",
                "/signal config structures true", "tick 620");
        // After 620 ticks by day, creative has been forced back to survival and the guide book is
        // in hand, yet with nightOnly neither a red bed nor a Signal appears until the time moves
        // to 14000.
        assertTrue(out.contains("Has recibido la Guía de La Señal.") && out.contains("AQUÍ NO HAY CREATIVO"));
        assertEquals(GameType.SURVIVAL, host.player().f_8941_.m_9290_());
        assertEquals(AnalogHorror.FAILED_GUIDE_BOOK.get(), host.player().m_21205_().m_41720_());
        assertFalse(out.contains("minecraft:red_bed") || out.contains("appeared dalraro:signal"), "nothing by day with nightOnly");
        out = run("/time set 14000", "tick 20");
        assertTrue(out.contains("minecraft:red_bed") && out.contains("appeared dalraro:signal"), out);
    }

    @Test
    void j15DayCorruptionAfterARestartPastTheStartDay() {
        run("tick 7");
        host.stop();
        host = Host.start(game);
        // After a restart, time 73000 lies past three full days of 24000 ticks, so the day-3
        // corruption message, a marked villager and sculk or blood appear within 240 ticks.
        String out = run("/summon minecraft:villager 2 64 2", "/time set 73000", "tick 240");
        assertTrue(out.contains("[SEÑAL] DÍA 3. LOS MOBS YA NO SE COMPORTAN IGUAL."));
        assertTrue(all(Villager.class).get(0).getPersistentData().m_128471_(AnalogHorror.TURBID_MOB_KEY));
        assertTrue(out.contains("minecraft:sculk") || out.contains("dalraro:blood_stain"), "the world around corrupts");
    }

    @Test
    void j15IntensityHundredCorruptsFromDayZero() {
        assertFalse(run("tick 200").contains("DÍA 0"), "intensity 80 waits for the start day");
        // Matches RulesTest: at intensity 100 the corruption start day is 0.
        assertTrue(run("/signal config intensity 100", "tick 200").contains("[SEÑAL] DÍA 0. LOS MOBS YA NO SE COMPORTAN IGUAL."));
    }

    @Test
    void j16SignalDeathLine() {
        takeRailgun();
        run("/signal summon", "/tp Player 0.5 64 -3.5");
        assertTrue(orbitalStrike().contains("[SEÑAL] LA TRANSMISIÓN NO HA TERMINADO."));
        assertTrue(all(SignalEntity.class).isEmpty());
    }

    @Test
    void j17SignalLifeFromArrivalToDepartureAndAcrossASave() {
        // Timeline: join and friendship question by tick 2, the monster transform within 160 more
        // ticks and an attack within 200 after that; the corrupted boss then survives a restart
        // with its bar and 320.0 from m_21233_, and after clear and the player's death the leave
        // lines come within 425 ticks.
        String out = run("/signal summon", "tick 2");
        assertTrue(out.contains("[tab] + LaSenal_04") && out.contains("La Señal se ha unido al juego"));
        assertTrue(out.contains("¿QUIERES SER MI AMIGO? ESCRIBE SI O NO."));
        assertTrue(run("tick 160").contains("AHORA TE ESTÁ CAZANDO."), "transforms after the stalking phase");
        assertTrue(run("tick 200").contains("[SEÑAL] NO HAY NINGÚN LUGAR SEGURO."), "a monster attack lands");
        run("/signal corrupt");
        host.stop();
        host = Host.start(game);
        assertTrue(run("tick 2").contains("[bossbar] show \"LA SEÑAL"));
        assertTrue(signal().isFinalBoss() && signal().m_21233_() == 320.0F);
        out = run("/signal clear", "/kill Player", "tick 425");
        assertTrue(out.contains("La Señal ha abandonado el juego") && out.contains("[tab] - LaSenal_04"), out);
    }

    @Test
    void stalkingFreezesWhileWatchedAndTeleportsBehindWhenNot() {
        run("/signal summon", "/tp Player 0.5 64 12.5", "look 0 0", "tick 20");
        // The distance shrinks while unwatched, stays fixed to 1e-6 over 10 ticks once watched,
        // and on the next unwatched tick drops below 12.5.
        assertTrue(signal().m_20270_(host.player()) < 18.5, "walks closer unwatched");
        run("look 180 0", "tick 45");
        double watched = signal().m_20270_(host.player());
        run("tick 10");
        assertEquals(watched, signal().m_20270_(host.player()), 1e-6, "frozen while watched");
        run("look 0 0", "tick 1");
        assertTrue(signal().m_20270_(host.player()) < 12.5 && signal().m_20189_() < host.player().m_20189_(), "teleported behind");
    }

    @Test
    void orbitalOnlyDamageAndLifetime() {
        takeRailgun();
        // Chat is off, so this Signal asks no friendship question; after the hit and /kill its
        // health is still 60.0, and with lifetime 10 it is present at tick 199 and gone by tick
        // 201.
        run("/signal config chat false", "/signal config lifetime 10", "/signal summon", "/tp Player 0.5 64 -4.5", "look 180 0", "attack",
                "/kill @e[type=dalraro:signal]", "/tp Player 0.5 64 40.5");
        assertEquals(60.0F, signal().m_21223_(), "neither a hit nor /kill hurts it");
        run("tick 199");
        assertEquals(1, all(SignalEntity.class).size());
        run("tick 2");
        assertTrue(all(SignalEntity.class).isEmpty(), "gone after its lifetime");
        // With chat on, the Signal that asks for friendship is still present 201 ticks later, and
        // only the orbital strike removes it.
        run("/signal config chat true", "/signal summon", "tick 201");
        assertEquals(1, all(SignalEntity.class).size(), "one that asked for friendship stays");
        orbitalStrike();
        assertTrue(all(SignalEntity.class).isEmpty(), "orbital damage kills it");
    }

    @Test
    void j18AnInsultNearASignalKills() {
        run("/signal summon", "tick 2");
        String out = run("eres un IMBÉCIL");
        assertTrue(out.contains("DIJISTE QUE NO.") && out.contains("death.attack.mob"), out);
        assertTrue(host.player().m_21224_());
    }

    @Test
    void insultKillExemptions() throws Exception {
        // Creative and spectator players survive an insult, each later insult waiting 161 ticks
        // for the chat cooldown; turning signalKillsOnInsult off in the file before a restart
        // spares a survival player, yet the Signal still becomes the final boss.
        run("/signal summon", "tick 2", "/gamemode creative", "idiota");
        assertFalse(host.player().m_21224_(), "creative");
        run("/gamemode spectator", "tick 161", "pendejo");
        assertFalse(host.player().m_21224_(), "spectator");
        host.stop();
        Path file = game.resolve("config/dalraro-common.toml");
        Files.writeString(file, Files.readString(file).replace("signalKillsOnInsult = true", "signalKillsOnInsult = false"));
        host = Host.start(game);
        run("/gamemode survival", "tick 161", "bobo");
        assertFalse(host.player().m_21224_(), "signalKillsOnInsult = false");
        assertTrue(signal().isFinalBoss(), "the insult still corrupts it");
    }

    @Test
    void j23TheTunerFindsOrProvokesASignal() {
        // The first use, with no Signal near, provokes one; the second reports it 5 to 8 blocks
        // away, the Signal's m_5448_ becomes the player, and the held stack's m_41773_ reads 2.
        assertTrue(run("/give Player dalraro:signal_tuner", "use").contains("[SINTONIZADOR] LA FRECUENCIA HA RESPONDIDO."));
        assertTrue(run("use").matches("(?s).*FRECUENCIA DETECTADA A [5-8] BLOQUES.*"));
        assertSame(host.player(), signal().m_5448_());
        assertEquals(2, host.player().m_21205_().m_41773_());
    }

    @Test
    void j27VictoryPersistsAndGatesTheStory() {
        takeRailgun();
        // The villager at 26 64 0.5 is marked by the boss before the strike; after the victory and
        // a restart the story packet is the last log line, the mark is gone, and every encounter
        // command and chat call does nothing.
        run("/summon minecraft:villager 26 64 0.5", "/signal boss");
        assertTrue(all(Villager.class).get(0).getPersistentData().m_128471_(AnalogHorror.TURBID_MOB_KEY));
        String out = orbitalStrike();
        assertTrue(out.contains("[title] ¡VICTORIA!") && out.contains("¡HAS DERROTADO AL JEFE FINAL!"), out);
        host.stop();
        host = Host.start(game);
        assertTrue(host.lines().get(host.lines().size() - 1).contains("[packet] dalraro:story StoryState"));
        assertFalse(all(Villager.class).get(0).getPersistentData().m_128471_(AnalogHorror.TURBID_MOB_KEY), "cleansed");
        assertTrue(run("/signal boss").contains("Este mundo ya está libre de La Señal."));
        out = run("/signal config events true", "/signal summon", "/signal failed", "hola señal", "tick 300");
        assertFalse(out.contains("[SEÑAL]") || out.contains("[ENTIDAD FALLIDA]") || out.contains("appeared"), out);
        assertTrue(all(SignalEntity.class).isEmpty());
        // Killing the player and waiting 21 ticks through the respawn sends the story packet
        // again.
        assertTrue(run("/gamemode survival", "/kill Player", "tick 21").contains("[packet] dalraro:story StoryState"), "sent on respawn");
    }
}
