/*
 * Runs a headless Host through the mod's client-side behaviour: commands, ticks, key presses and
 * rendered frames go in, and each test reads back the log lines, on-screen texts, sounds or files
 * they produce. Every test starts the host through start(), which also turns natural events off so
 * only what the test triggers happens. The AfterEach hook stops the host and clears the microphone
 * property that one test sets. Helpers slice the log from a recorded size so a check sees only
 * output produced after that point.
 */
package com.dalraro;

import com.dalraro.client.CaveScreamer;
import com.dalraro.network.SignalNetwork;
import com.dalraro.world.SignalProgress;
import net.minecraft.client.main.Host;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ClientJobsTest {
    @TempDir
    Path game;
    @TempDir
    Path outside;
    Host host;

    @AfterEach
    void stop() {
        System.clearProperty("host.microphone");
        host.stop();
    }

    /**
     * With no arguments the host simply starts; otherwise config holds key/value pairs, and a
     * throwaway start and stop first writes the default TOML so its lines can be rewritten before
     * the real start.
     */
    private Host start(String... config) throws Exception {
        Path file = game.resolve("config/dalraro-common.toml");
        if (config.length > 0) {
            Host.start(game).stop();
            String text = Files.readString(file);
            // The (?m) flag anchors each pattern to one line of the file, so only the exact "key =
            // value" line is replaced; pairs are read two at a time, so an odd count runs past the
            // array.
            for (int i = 0; i < config.length; i += 2) text = text.replaceAll("(?m)^" + config[i] + " = .*$", config[i] + " = " + config[i + 1]);
            Files.writeString(file, text);
        }
        host = Host.start(game);
        host.run("/signal config events false");
        return host;
    }

    private String ticks(int n) {
        return host.run("tick " + n);
    }

    private List<String> texts() {
        return host.minecraft().renderFrame(1.0F).texts();
    }

    // The server sends CaveScare (as the Cave Watcher does); returns what the client printed then and on the next tick.
    private String caveScare() {
        int before = host.lines().size();
        SignalNetwork.caveScare(host.player());
        host.tick(1);
        return String.join("\n", host.lines().subList(before, host.lines().size()));
    }

    private Path notes() {
        return game.resolve("config/dalraro/transmisiones");
    }

    @Test
    void usingTheGuideBookOpensItsPages() throws Exception {
        // Forty ticks pass before use, and the page counter is matched only up to the slash, so
        // the total page count is free to change.
        start().run("tick 40");
        String opened = host.run("use");
        assertTrue(opened.contains("[screen] Book (BookViewScreen)") && opened.contains("[book] page 1/"), opened);
        assertTrue(host.run("press Next Page").contains("[book] page 2/"));
    }

    @Test
    void aSignalNearTheClientShowsItsOverlayAndSpeaksItsArrival() throws Exception {
        start().run("look 180 0");
        host.run("/signal summon");
        String arrival = ticks(100);
        // Chat, heartbeat sound and narrator lines must arrive in exactly this order, joined by
        // newlines.
        assertTrue(arrival.contains("[chat] [LA SEÑAL] Puedo... verte.\n[sound] minecraft:entity.warden.heartbeat volume=0.9 pitch=0.48\n[narrator] Puedo... verte."), arrival);
        assertTrue(texts().contains("[ FRECUENCIA 04 // INESTABLE ]"));
        host.run("look 0 0");
        ticks(40);
        assertTrue(texts().contains("[ TE ESTÁ OBSERVANDO ]"), String.valueOf(texts()));
        host.run("/summon dalraro:signal 0.5 64 3.5");
        assertTrue(ticks(2).contains("[chat] [LA SEÑAL] ME HAS VISTO DEMASIADO TARDE."));

        // After the server stops, the client keeps rendering its title screen, whose warning texts
        // are read next; the AfterEach stop then runs on top of this one.
        host.stop();
        assertTrue(texts().contains("No entres a un mundo solo"));
        host.run("press Singleplayer");
        assertTrue(texts().contains("ADVERTENCIA DE CONTENIDO"));
    }

    @Test
    void notesAreWrittenInTheGameFolderAndNotOnTheDesktop() throws Exception {
        // Desktop is created under a temporary home and user.home points there, so a note written
        // to the desktop path would land in a folder the test can count.
        Path home = Files.createDirectories(game.resolve("home/Desktop")).getParent();
        String userHome = System.setProperty("user.home", home.toString());
        try {
            start().run("/signal summon");
            ticks(2);
            // The first note appears two ticks after the summon; raising intensity to 100 produces
            // a second one, numbered 02.
            assertTrue(Files.readString(notes().resolve("transmision-01.txt")).contains("[ARCHIVO FICTICIO DEL MOD]"));
            host.run("/signal config intensity 100");
            ticks(2);
            assertTrue(Files.readString(notes().resolve("transmision-02.txt")).startsWith("AVISO — 100%"));
            try (var desktop = Files.list(home.resolve("Desktop"))) {
                assertEquals(0, desktop.count());
            }
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    void paranoiaEventsComeOverTicksUnlessTheChanceIsZero() throws Exception {
        // Chance 100 over 12000 ticks must show each of the three events at least once; the sound
        // line ends at a space, so any pitch matches.
        start("paranoiaEventChance", "100");
        String events = ticks(12000);
        for (String line : List.of("[chat] [FRECUENCIA 04] VEO TU REFLEJO.", "[chat] [FRECUENCIA 04] ESTOY AQUÍ.", "[sound] minecraft:entity.enderman.ambient volume=0.3 ")) {
            assertTrue(events.contains(line), line);
        }
        host.stop();
        // A fresh start with chance 0, jumped to time 120000, must stay silent for 6000 ticks, so
        // a late world time alone brings nothing.
        start("paranoiaEventChance", "0").run("/time set 120000");
        assertFalse(ticks(6000).contains("FRECUENCIA 04"));
    }

    @Test
    void theThreeDScreamerRunsItsTimeline() throws Exception {
        // Preview timeline: the heartbeat plays at once, a texture whose name contains
        // signal_corrupted is drawn by tick 10, the scream follows within the next 12 ticks, and a
        // second preview is accepted 20 ticks later.
        String started = start().run("/signalpreview acecho");
        assertTrue(started.contains("[sound] minecraft:entity.warden.heartbeat volume=0.224 pitch=0.65"), started);
        ticks(10);
        host.minecraft().renderFrame(1.0F);
        assertTrue(host.minecraft().m_91269_().m_110104_().drawn().keySet().stream().anyMatch(t -> t.contains("signal_corrupted")));
        String impact = ticks(12);
        assertTrue(impact.contains("[sound] minecraft:entity.enderman.scream volume=0.48"), impact);
        ticks(20);
        assertTrue(host.run("/signalpreview corrupta").contains("Vista previa 3D iniciada."));
    }

    @Test
    void theCaveFaceComesFromItsPacketAndFromThePreview() throws Exception {
        start();
        // The scream plays on the tick after the packet; forty ticks later CaveScreamer is no
        // longer active.
        assertTrue(caveScare().contains("[sound] dalraro:watcher_scream volume=0.44"));
        ticks(40);
        assertFalse(CaveScreamer.isActive());
        host.run("pause");
        host.run("press Configurar");
        // Two presses of > reach the settings page that holds the preview button; the preview
        // closes the menu before the scream plays.
        host.run("press >");
        host.run("press >");
        String preview = host.run("press Probar rostro de cuevas");
        assertTrue(preview.contains("[screen] closed") && preview.contains("dalraro:watcher_scream"), preview);
        assertTrue(CaveScreamer.isActive());
    }

    @Test
    void thePauseMenuOpensTheConfigAndCreditsScreens() throws Exception {
        start().run("pause");
        assertTrue(host.run("press Configurar").contains("(SignalConfigScreen)"));
        Path file = game.resolve("config/dalraro-common.toml");
        // Each press writes straight to the TOML file, so the file is read without a restart; one
        // press of the intensity button steps 80 to 90.
        host.run("press Eventos: Sí");
        assertTrue(Files.readString(file).contains("naturalEvents = false"));
        assertTrue(texts().contains("Eventos: No"));
        host.run("press >");
        host.run("press >");
        host.run("press Intensidad: 80/100");
        assertTrue(Files.readString(file).contains("scareIntensity = 90"));
        assertTrue(host.run("press Volver").contains("(PauseScreen)"));
        host.run("press Créditos");
        assertTrue(texts().contains("Autor: nodo_gris"));
        assertTrue(host.run("press Volver").contains("(PauseScreen)"));
    }

    @Test
    void horrorMusicReplacesVanillaMusic() throws Exception {
        String music = start().run("tick 400");
        // The log shows the disc starting at volume 0.0, while the matching sound among those
        // playing must report 0.35 × 0.8 = 0.28 from m_7769_, within 1e-4.
        assertTrue(music.contains("[sound] minecraft:music_disc.13 volume=0.0"), music);
        assertFalse(music.contains("minecraft:music.game"));
        float volume = host.minecraft().m_91106_().playing().stream().filter(s -> s.m_7904_().toString().contains("music_disc"))
                .findFirst().orElseThrow().m_7769_();
        assertEquals(0.35F * 0.8F, volume, 1e-4F);
        host.run("pause");
        host.run("press Configurar");
        host.run("press >");
        host.run("press >");
        // The test button stops disc 13 at once, and the next tick starts some music_disc track,
        // so the match leaves the disc name open.
        assertTrue(host.run("press Probar música de terror").contains("[sound] stop minecraft:music_disc.13"));
        assertTrue(ticks(1).contains("[sound] minecraft:music_disc."));
    }

    /**
     * Polls on wall-clock time, not a tick count: one tick every 10 ms until millis have passed,
     * returning true as soon as the voice command appears among the lines logged since the call.
     */
    private boolean voiceWithin(int millis) throws InterruptedException {
        int before = host.lines().size();
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            host.tick(1);
            if (host.lines().subList(before, host.lines().size()).contains("[command] /signal voice")) return true;
        }
        return false;
    }

    @Test
    void theMicrophoneSendsAVoiceOnlyWhenLoud() throws Exception {
        start().run("/signal config microphone true");
        assertFalse(voiceWithin(400), "no microphone line");
        // host.microphone selects the simulated input: unset and "quiet" both send no voice, and
        // only "loud" must send one within five seconds.
        System.setProperty("host.microphone", "quiet");
        assertFalse(voiceWithin(400), "quiet input");
        System.setProperty("host.microphone", "loud");
        assertTrue(voiceWithin(5000), "loud input");
    }

    // Screamer gates: intensity-100 cooldown, an open screen, screamers off, intensity 0, the story completed.
    @Test
    void screamersKeepToTheirGates() throws Exception {
        // At intensity 100 the first scare plays; another 40 ticks later it is refused by the
        // cooldown, and after 160 more (200 ticks, ten seconds at 20 per second) it is refused
        // only because the pause screen is open.
        start().run("/signal config intensity 100");
        ticks(1);
        assertTrue(caveScare().contains("watcher_scream"));
        ticks(40);
        assertFalse(caveScare().contains("watcher_scream"), "cooldown");
        ticks(160);
        host.run("pause");
        assertFalse(caveScare().contains("watcher_scream"), "screen open");
        host.run("press Back to Game");
        assertTrue(caveScare().contains("watcher_scream"), "after ten seconds at intensity 100");

        // One refusal text covers screamers off, intensity 0 and a completed story; each gate is
        // reopened before the next is closed, so only one is shut at a time.
        String refused = "Activa los screamers y su intensidad en Configurar.";
        host.run("/signal config screamers false");
        assertTrue(host.run("/signalpreview asalto").contains(refused));
        host.run("/signal config screamers true");
        host.run("/signal config intensity 0");
        assertTrue(host.run("/signalpreview asalto").contains(refused));
        host.run("/signal config intensity 80");
        SignalProgress.complete(host.level());
        ticks(1);
        assertTrue(host.run("/signalpreview asalto").contains(refused));
    }

    @Test
    void reducedFlashesSoftenTheScreamers() throws Exception {
        start().run("pause");
        host.run("press Configurar");
        host.run("press Destellos reducidos: No");
        host.run("press Volver");
        host.run("press Back to Game");
        // With reduced flashes the heartbeat drops from 0.224 to 0.144 and the scream from 0.48 to
        // 0.304, and the impact must land in ticks 19 to 22.
        assertTrue(host.run("/signalpreview acecho").contains("heartbeat volume=0.144"));
        assertFalse(ticks(18).contains("enderman.scream"), "impact comes three ticks later");
        assertTrue(ticks(4).contains("[sound] minecraft:entity.enderman.scream volume=0.304"));
    }

    @Test
    void notesStopAtTwelveAndStayInTheirFolder() throws Exception {
        // Twelve empty notes already exist, so the summon must add none and the count stays at
        // twelve.
        Files.createDirectories(notes());
        for (int i = 1; i <= 12; i++) Files.writeString(notes().resolve(String.format("transmision-%02d.txt", i)), "");
        start().run("/signal summon");
        ticks(2);
        try (var files = Files.list(notes())) {
            assertEquals(12, files.count());
        }
        host.stop();

        // The folder is then replaced by a symbolic link to another temporary directory, and a
        // fresh summon must write nothing through the link.
        for (Path note : Files.newDirectoryStream(notes())) Files.delete(note);
        Files.delete(notes());
        Files.createSymbolicLink(notes(), outside);
        start().run("/signal summon");
        ticks(2);
        try (var files = Files.list(outside)) {
            assertEquals(0, files.count());
        }
    }
}
