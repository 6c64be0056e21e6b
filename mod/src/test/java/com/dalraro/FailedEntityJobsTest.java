/*
 * Drives the FailedEntity through commands and ticks on the EncounterTest world: its spawn
 * position and chat lines, its stalking, freezing, chat answer and timed departure, and the signs
 * it writes, whose rotation is checked against where the player stands.
 */
package com.dalraro;

import com.dalraro.entity.FailedEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class FailedEntityJobsTest extends EncounterTest {
    List<FailedEntity> failed() {
        return all(FailedEntity.class);
    }

    double distance() {
        // Measured from the first FailedEntity; when none is left, get(0) throws.
        return failed().get(0).m_20270_(host.player());
    }

    @Test
    void j4FailedAppearsBehindThePlayer() {
        String out = run("/signal failed");
        assertTrue(out.contains("[ENTIDAD FALLIDA] NO MIRES DETRÁS DE TI.") && out.contains("[ENTIDAD FALLIDA] HE DEJADO UN CARTEL CERCA DE TI."));
        assertTrue(failed().get(0).m_20189_() < 0 && distance() >= 4.5 && distance() <= 8.0);
    }

    @Test
    void j19StalksFreezesWhenWatchedAnswersAndLeaves() {
        // Lifetime 10 is 200 ticks; the ticks run here total 20 + 1 + 80 + 100 = 201, just past
        // it, so the entity is gone at the emptiness check.
        String out = run("/signal config lifetime 10", "/signal failed", "/tp Player 0.5 64 14.5", "tick 20");
        assertTrue(out.contains("[tab] + EntidadFallida") && out.contains("Entidad Fallida se ha unido al juego"));
        assertTrue(distance() < 20.9, "walks closer while unwatched");
        run("look 180 0", "tick 1");
        double watched = distance();
        assertTrue(run("tick 80", "hola").contains("[ENTIDAD FALLIDA] "), "answers a line in chat");
        assertEquals(watched, distance(), 1e-6, "frozen while watched");
        out = run("tick 100");
        assertTrue(failed().isEmpty(), "gone after its lifetime");
        out += run("tick 400");
        assertTrue(out.contains("Entidad Fallida ha abandonado el juego") && out.contains("[tab] - EntidadFallida"), out);
    }

    @Test
    void signsAreWrittenFacingTheReaderNorthOrSouth() {
        for (int yaw : new int[] {0, 180}) {
            run("look " + yaw + " 0", "/signal failed");
            // After 300 ticks the log must report one oak sign.
            assertTrue(run("tick 300").contains(" 1 minecraft:oak_sign"));
            BlockPos sign = host.level().blockEntities().entrySet().stream()
                    .filter(e -> e.getValue() instanceof SignBlockEntity).map(e -> e.getKey()).findFirst().orElseThrow();
            String text = ((SignBlockEntity) host.level().m_7702_(sign)).m_277142_().toString();
            assertTrue(text.matches("[A-ZÁÉÍÓÚÑ0-9¿?. ]+ / .+\\(red, glowing\\)"), text);
            // dx and dz run from the sign block's centre, hence the 0.5, to the player.
            double dx = host.player().m_20185_() - sign.m_123341_() - 0.5, dz = host.player().m_20189_() - sign.m_123343_() - 0.5;
            // A standing sign's text faces the yaw rotation * 22.5 degrees; the reader sits at yaw atan2(-dx, dz).
            int toward = (int) Math.round(Math.toDegrees(Math.atan2(-dx, dz)) / 22.5) & 15;
            int rotation = host.level().m_8055_(sign).m_61143_(StandingSignBlock.f_56987_);
            // Adding 24 keeps the sum positive and maps equal values to 8, so the check passes
            // when rotation is within one step of toward, wrapping 15 to 0: rotation 15 and toward
            // 0 give 39 % 16 = 7, and |7 - 8| = 1.
            assertTrue(Math.abs(((rotation - toward + 24) % 16) - 8) <= 1, "rotation " + rotation + " faces " + toward);
            // Clearing the entity and removing the sign lets the next yaw's search find only the
            // new sign.
            run("/signal clear", "/setblock " + sign.m_123341_() + " " + sign.m_123342_() + " " + sign.m_123343_() + " minecraft:air");
        }
    }
}
