/*
 * Shared base for the encounter tests: each test gets a new Host in its own temporary folder, with
 * natural events and structures turned off before it runs. run() sends several lines and joins
 * their outputs with newlines; all() lists the level's entities of one class.
 */
package com.dalraro;

import net.minecraft.client.main.Host;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

/** A world with natural encounters and structures off: only what a test starts happens. */
abstract class EncounterTest {
    @TempDir
    Path game;
    Host host;

    @BeforeEach
    void start() {
        host = Host.start(game);
        run("/signal config events false", "/signal config structures false");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(host.run(line)).append('\n');
        return out.toString();
    }

    <T extends Entity> List<T> all(Class<T> type) {
        // Entities for which m_213877_ is true are left out.
        return host.level().entities().stream().filter(e -> type.isInstance(e) && !e.m_213877_()).map(type::cast).toList();
    }
}
