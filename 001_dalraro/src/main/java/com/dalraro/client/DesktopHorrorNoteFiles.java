/*
 * Writes one of four fixed Spanish horror notes as a UTF-8 text file in a given directory, naming
 * the file from the message's one-based number. It only ever creates new files. A bad argument, a
 * missing directory, an existing file or any I/O or security failure makes it return false, and
 * only the last two are logged.
 */
package com.dalraro.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;

final class DesktopHorrorNoteFiles
{
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final List<String> MESSAGES = List.of(
        "Hackeando sistema...\n\nFRECUENCIA 04: Ya te vi entrar. No mires la ventana.",
        "REGISTRO 02\n\n¿Oíste los pasos? Se detuvieron cuando empezaste a leer.",
        "REGISTRO 03\n\nNo estás solo en ese mundo. La Señal ya aprendió tu nombre.",
        "ÚLTIMA TRANSMISIÓN\n\nMañana no abras la puerta. Aunque escuches tu voz."
    );

    private DesktopHorrorNoteFiles()
    {
    }

    static boolean create(Path desktopDirectory, int messageIndex)
    {
        // Valid indexes are 0 to 3; index 1 gives "La Senal - registro 02.txt".
        if (desktopDirectory == null || messageIndex < 0 || messageIndex >= MESSAGES.size())
        {
            return false;
        }

        try
        {
            if (!Files.isDirectory(desktopDirectory))
            {
                return false;
            }

            // Links are resolved first, so the parent check below compares against the real
            // directory.
            Path canonicalDesktop = desktopDirectory.toRealPath();
            Path target = canonicalDesktop.resolve(String.format(Locale.ROOT,
                "La Senal - registro %02d.txt", messageIndex + 1)).normalize();

            // Rejects any target that would land anywhere but directly inside the directory
            // itself.
            if (!target.getParent().equals(canonicalDesktop))
            {
                return false;
            }

            try
            {
                // CREATE_NEW makes the write fail instead of overwriting when the note already
                // exists.
                Files.writeString(target, MESSAGES.get(messageIndex) + System.lineSeparator(),
                    StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                return true;
            }
            catch (FileAlreadyExistsException alreadyExists)
            {
                // An existing note counts as not created and is not logged.
                return false;
            }
        }
        catch (IOException | SecurityException exception)
        {
            LOGGER.warn("No se pudieron crear los archivos opcionales de La Señal en el escritorio", exception);
            return false;
        }
    }
}
