/*
 * Writes one of six fixed fictional notes as a numbered text file under
 * config/dalraro/transmisiones in the game directory. create picks a note from the encounter
 * UUID's hash, createAtMaximumIntensity writes the last note, and shouldCreateAtWorldStart decides
 * whether the latter runs. Both writers are synchronized and share writeNote, which returns the
 * new path, or null on failure.
 */
package com.dalraro.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.UUID;

import org.slf4j.Logger;

/** Writes clearly fictional notes into the instance's config directory. */
final class SignalNoteFiles {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Cap on slot numbers; once transmision-01 to -12 all exist, no further note is written.
     */
    private static final int MAX_NOTES = 12;
    private static final String[] NOTES = {
            """
            REGISTRO 01 — La frecuencia
            No apagues la radio. Si escuchas tres golpes, ya sabe que llegaste.
            [ARCHIVO FICTICIO DEL MOD]""",
            """
            REGISTRO 02 — Jugador_404
            Me llamo Jugador_404. La casa estaba vacía cuando entré. Ahora oigo pasos arriba.
            [ARCHIVO FICTICIO DEL MOD]""",
            """
            REGISTRO 03 — Señal perdida
            ??? se ha unido al juego. No aparece en la lista de jugadores. No debería poder escribir.
            [ARCHIVO FICTICIO DEL MOD]""",
            """
            REGISTRO 04 — La ventana
            La figura no se mueve mientras la miro. Voy a dejar de mirar.
            [ARCHIVO FICTICIO DEL MOD]""",
            """
            REGISTRO 05 — Último mensaje
            Si encuentras esto, no contestes cuando diga tu nombre.
            [ARCHIVO FICTICIO DEL MOD]""",
            """
            AVISO — 100%
            Puedo verte. No cierres este archivo: cuando vuelvas al juego, ya estaré más cerca.
            [ARCHIVO FICTICIO DEL MOD]""",
    };

    private SignalNoteFiles() {
    }

    /** Only at maximum intensity, and only if no note was created before. */
    static boolean shouldCreateAtWorldStart(int intensity, boolean alreadyCreated) {
        return intensity == 100 && !alreadyCreated;
    }

    static synchronized Path create(Path gameDirectory, UUID encounter) {
        // floorMod keeps a negative hash in range, so a given UUID always maps to the same one of
        // the six notes.
        String content = NOTES[Math.floorMod(encounter.hashCode(), NOTES.length)];
        return writeNote(gameDirectory, content);
    }

    static synchronized Path createAtMaximumIntensity(Path gameDirectory) {
        return writeNote(gameDirectory, NOTES[NOTES.length - 1]);
    }

    private static Path writeNote(Path gameDirectory, String content) {
        try {
            // Normalizing before the prefix check keeps ".." segments from slipping past it.
            Path root = gameDirectory.toAbsolutePath().normalize();
            Path folder = root.resolve("config").resolve("dalraro").resolve("transmisiones").normalize();
            if (!folder.startsWith(root)) throw new IOException("La ruta de notas sale de la instancia de Minecraft");
            Files.createDirectories(folder);
            // Comparing real paths after creating the folder catches a folder that resolves
            // through links outside the root.
            Path realRoot = root.toRealPath();
            Path realFolder = folder.toRealPath();
            if (!realFolder.startsWith(realRoot)) throw new IOException("La carpeta de notas apunta fuera de Minecraft");
            for (int i = 1; i <= MAX_NOTES; i++) {
                // %02d with Locale.ROOT gives two ASCII digits, for example transmision-03.txt.
                Path note = realFolder.resolve(String.format(Locale.ROOT, "transmision-%02d.txt", i));
                if (!Files.exists(note, LinkOption.NOFOLLOW_LINKS)) {
                    // CREATE_NEW fails if the file appeared after the exists check; that surfaces
                    // as the logged IOException rather than an overwrite.
                    Files.writeString(note, content + "\n", StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                    return note;
                }
            }
        } catch (IOException | SecurityException exception) {
            // The error is only logged and the method returns null, as it also does when all
            // twelve slots are taken.
            LOGGER.warn("No se pudo guardar la nota ficticia de La Señal", exception);
        }
        return null;
    }
}
