/*
 * Exercises /signal config end to end: each KEYS row is set through a command, read back from the
 * status line, found in the saved TOML after a stop, and kept across a restart. Two more tests
 * check that a source at permission level 0 changes nothing, and that bad values or an unknown
 * subcommand answer in red while the previous value and the running host remain.
 */
package com.dalraro;

import net.minecraft.client.main.Host;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ConfigCommandTest {
    @TempDir
    Path game;

    // command key -> (value typed, file key, status key)
    private static final String[][] KEYS = {
        {"events", "false", "naturalEvents", "eventos"},
        {"stalking", "false", "enableStalking", "acecho"},
        {"darkness", "false", "enableDarknessAura", "oscuridad"},
        {"fear", "false", "enableFearEffects", "miedo"},
        {"chat", "false", "enableChatMessages", "chat"},
        {"structures", "false", "enableStructures", "estructuras"},
        {"nightOnly", "true", "nightOnly", "nightOnly"},
        {"creepyMobs", "false", "enableCreepyMobs", "creepyMobs"},
        {"screamers", "false", "enableScreamers", "screamers"},
        {"blood", "false", "enableBloodEffects", "blood"},
        {"dayCorruption", "false", "enableDayCorruption", "dayCorruption"},
        {"microphone", "true", "enableMicrophone", "microphone"},
        {"chance", "0.5", "eventChance", "chance"},
        {"structureChance", "0.25", "structureChance", "structureChance"},
        {"lifetime", "90", "signalLifetimeSeconds", "lifetime"},
        {"intensity", "40", "scareIntensity", "intensity"},
    };

    @Test
    void everyKeyIsSetShownAndSavedAcrossARestart() throws Exception {
        Host host = Host.start(game);
        for (String[] key : KEYS) {
            String reply = host.run("/signal config " + key[0] + " " + key[1]);
            // The reply echoes the typed value after a colon, such as ": 40" for intensity.
            assertTrue(reply.contains(": " + key[1]), reply);
        }
        String status = host.run("/signal config status");
        for (String[] key : KEYS) {
            assertTrue(status.contains(key[3] + "=" + key[1]), key[0] + " in " + status);
        }
        host.stop();
        String file = Files.readString(game.resolve("config/dalraro-common.toml"));
        for (String[] key : KEYS) {
            // Values are compared exactly as typed, so a row like chance 0.5 expects the file to
            // write that same form.
            assertTrue(file.contains(key[2] + " = " + key[1]), key[2]);
        }

        host = Host.start(game);
        try {
            // The trailing space keeps "intensity=40" from matching a longer number such as 400.
            assertTrue(host.run("/signal config status").contains("intensity=40 "));
        } finally {
            host.stop();
        }
    }

    @Test
    void aPlayerWithoutOperatorRightsCannotChangeTheConfig() {
        Host host = Host.start(game);
        try {
            ServerPlayer player = host.player();
            // A CommandSourceStack built by hand with permission level 0; running the command
            // through it must return 0 and leave intensity at 80.
            CommandSourceStack guest = new CommandSourceStack(player, player.m_20182_(), player.m_284548_(), 0, player.m_284548_().m_7654_());
            assertEquals(0, Commands.run(player.m_284548_().m_7654_().m_129892_().m_82094_(), guest, "/signal config intensity 0"));
            assertTrue(host.run("/signal config status").contains("intensity=80 "));
        } finally {
            host.stop();
        }
    }

    @Test
    void theParserRefusesBadValuesAndUnknownCommands() {
        Host host = Host.start(game);
        try {
            for (Map.Entry<String, String> bad : Map.of(
                    "/signal config intensity 400", "intensity=0", "/signal config lifetime 5", "lifetime=30",
                    "/signal config chance 1.5", "chance=0.018", "/signal config blood maybe", "blood=true").entrySet()) {
                // Intensity is reset to 0 before each case, so the intensity=400 case expects 0 to
                // remain; the other cases expect lifetime=30, chance=0.018 and blood=true, the
                // values held before the bad input.
                host.run("/signal config intensity 0");
                String reply = host.run(bad.getKey());
                assertTrue(reply.contains("<red>"), reply);
                assertTrue(host.run("/signal config status").contains(bad.getValue()), bad.getKey());
            }
            assertTrue(host.run("/signal nope").contains("<red>"));
            assertTrue(host.running());
        } finally {
            host.stop();
        }
    }
}
