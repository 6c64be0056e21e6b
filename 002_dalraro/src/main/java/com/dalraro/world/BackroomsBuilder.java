/*
 * Generates a walled, roofed square of corridors and rooms at fixed world coordinates around x=0,
 * z=0, with the floor at y=3. ensureBuilt is the entry point: it reads one marker cell and runs
 * the full build only when Blocks.f_50723_ is not there. build clears y 4..10 first. It then lays
 * the floor, outer walls and ceiling, followed by interior corridor walls, four hollow houses,
 * lanterns, the marker, a portal shape and three signs. Every write goes through set, which does
 * not check what it replaces.
 */
package com.dalraro.world;

import com.dalraro.AnalogHorror;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;

/** Builds the Backrooms pocket around the origin. */
public final class BackroomsBuilder {
    /**
     * The floor and the marker sit at this y. The other heights (4..10) are literals that assume
     * it stays 3.
     */
    private static final int FLOOR_Y = 3;
    /**
     * MIN and MAX bound both x and z inclusively, giving 57 cells a side.
     */
    private static final int MIN = -28;
    private static final int MAX = 28;

    private BackroomsBuilder() {
    }

    /**
     * The marker is written near the end of build, so a build that stops before that point leaves
     * no marker and runs again in full on the next call.
     */
    public static void ensureBuilt(ServerLevel level) {
        BlockPos marker = new BlockPos(0, FLOOR_Y, 0);
        if (!level.m_8055_(marker).m_60713_(Blocks.f_50723_)) build(level);
    }

    private static void build(ServerLevel level) {
        clearVolume(level);
        for (int x = MIN; x <= MAX; x++) {
            for (int z = MIN; z <= MAX; z++) {
                set(level, new BlockPos(x, FLOOR_Y, z), Blocks.f_50494_.m_49966_());
                if (x == MIN || x == MAX || z == MIN || z == MAX) {
                    for (int y = 4; y <= 9; y++) {
                        set(level, new BlockPos(x, y, z), Blocks.f_50505_.m_49966_());
                    }
                }
            }
        }
        // The ceiling covers only the interior, x and z -27..27. The perimeter columns stop at
        // y=9, so the outer ring at y=10 keeps what clearVolume set there.
        for (int x = MIN + 1; x < MAX; x++) {
            for (int z = MIN + 1; z < MAX; z++) {
                set(level, new BlockPos(x, 10, z), Blocks.f_50505_.m_49966_());
            }
        }

        // Partial interior walls.
        buildCorridorWall(level, -7, -22, -7, 22, true);
        // This wall runs along x at z=8 from -22 to 22, with gaps at x -18, -9, 0, 9 and 18. The
        // next wall keeps x=10 and walks z -22..0, with gaps at z -18, -9 and 0.
        buildCorridorWall(level, -22, 8, 22, 8, false);
        buildCorridorWall(level, 10, -22, 10, 0, true);

        // Each house is 9 by 8. The first one spans x -22..-14 and z -21..-14.
        buildHouse(level, -22, -21, 9, 8);
        buildHouse(level, 13, -21, 9, 8);
        buildHouse(level, -22, 13, 9, 8);
        buildHouse(level, 13, 13, 9, 8);

        // Lanterns hang at y=8: x -20..20 in steps of 10 on z=-2 and z=18, then z -18, -6, 6 and
        // 18 on x=-18 and x=18.
        for (int x = -20; x <= 20; x += 10) {
            placeLantern(level, new BlockPos(x, 8, -2));
            placeLantern(level, new BlockPos(x, 8, 18));
        }
        for (int z = -18; z <= 18; z += 12) {
            placeLantern(level, new BlockPos(-18, 8, z));
            placeLantern(level, new BlockPos(18, 8, z));
        }

        place(level, new BlockPos(0, FLOOR_Y, 0), Blocks.f_50723_.m_49966_());
        // Four cells form a T around (0, 4, 12): a two-high centre with one cell on each side at
        // y=4.
        place(level, new BlockPos(0, 4, 12), AnalogHorror.BLACK_PORTAL.get().m_49966_());
        place(level, new BlockPos(0, 5, 12), AnalogHorror.BLACK_PORTAL.get().m_49966_());
        place(level, new BlockPos(-1, 4, 12), AnalogHorror.BLACK_PORTAL.get().m_49966_());
        place(level, new BlockPos(1, 4, 12), AnalogHorror.BLACK_PORTAL.get().m_49966_());

        // Rotations 8, 0 and 12 are sign rotation steps. placeSign skips any position whose
        // current state fails its check.
        placeSign(level, new BlockPos(-3, 4, 2), 8,
                "NO HAY SALIDA", "NO CORRAS", "TE ESCUCHA", "...", DyeColor.RED);
        placeSign(level, new BlockPos(4, 4, 6), 0,
                "CASA 04", "VACIA", "DESDE 1999", "", DyeColor.BLACK);
        placeSign(level, new BlockPos(-12, 4, -4), 12,
                "MIRA LAS", "PAREDES", "NO ESTAN", "QUIETAS", DyeColor.RED);
    }

    /**
     * Resets every cell of the 57 by 57 square for y 4..10, which is 22,743 set calls.
     */
    private static void clearVolume(ServerLevel level) {
        for (int x = MIN; x <= MAX; x++) {
            for (int z = MIN; z <= MAX; z++) {
                for (int y = 4; y <= 10; y++) set(level, new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
            }
        }
    }

    private static void buildCorridorWall(ServerLevel level, int x1, int z1, int x2, int z2, boolean xAxis) {
        // When xAxis is true, x stays at x1 and the wall walks along z, otherwise z stays at z1.
        // Only one coordinate pair varies, so the other end value is ignored.
        int length = xAxis ? Math.abs(z2 - z1) : Math.abs(x2 - x1);
        int step = xAxis ? Integer.signum(z2 - z1) : Integer.signum(x2 - x1);
        for (int offset = 0; offset <= length; offset++) {
            // For the first call, from z=-22 to 22 (length 44), offsets 4, 13, 22, 31 and 40 are
            // skipped. That leaves openings at z -18, -9, 0, 9 and 18.
            if (offset % 9 == 4) continue; // corridor crossings
            int x = xAxis ? x1 : x1 + offset * step;
            int z = xAxis ? z1 + offset * step : z1;
            // Rows 4..6 use one block and row 7 another, so each wall is four blocks tall and
            // leaves y 8..9 open below the ceiling.
            for (int y = 4; y <= 7; y++) {
                set(level, new BlockPos(x, y, z), y == 7
                        ? Blocks.f_50505_.m_49966_()
                        : Blocks.f_50494_.m_49966_());
            }
        }
    }

    private static void buildHouse(ServerLevel level, int left, int front, int width, int depth) {
        // right and back are inclusive. For example, left=-22 and width=9 give right=-14.
        int right = left + width - 1;
        int back = front + depth - 1;
        for (int x = left; x <= right; x++) {
            for (int z = front; z <= back; z++) {
                // Only the outline gets walls. Interior cells whose x+z is a multiple of 5 get a
                // y=4 block instead, and Java's % returns 0 for negative multiples too.
                boolean shell = x == left || x == right || z == front || z == back;
                if (shell) {
                    for (int y = 4; y <= 7; y++) {
                        // The doorway is in the back wall, at x = left + width/2 (left + 4 for
                        // width 9), and is two blocks high (y 4 and 5).
                        boolean doorway = z == back && x == left + width / 2 && y <= 5;
                        if (!doorway) {
                            set(level, new BlockPos(x, y, z), y == 7
                                    ? Blocks.f_50505_.m_49966_()
                                    : Blocks.f_50494_.m_49966_());
                        }
                    }
                } else if ((x + z) % 5 == 0) {
                    set(level, new BlockPos(x, 4, z), Blocks.f_50350_.m_49966_());
                }
            }
        }
        // The furnishings are placed relative to the house edges: two blocks near the front
        // corners, one at y=6 near the front centre, and one by the back-right corner.
        place(level, new BlockPos(left + 2, 4, front + 2), Blocks.f_50078_.m_49966_());
        place(level, new BlockPos(right - 2, 4, front + 2), Blocks.f_50087_.m_49966_());
        place(level, new BlockPos(left + width / 2, 6, front + 1), Blocks.f_50682_.m_49966_());
        place(level, new BlockPos(right - 1, 4, back - 1), Blocks.f_50033_.m_49966_());
    }

    private static void placeLantern(ServerLevel level, BlockPos pos) {
        // The lantern is written only when the current state passes m_60795_.
        if (level.m_8055_(pos).m_60795_()) {
            set(level, pos, Blocks.f_50682_.m_49966_());
        }
    }

    private static void placeSign(ServerLevel level, BlockPos pos, int rotation,
                                  String one, String two, String three, String four, DyeColor color) {
        if (!level.m_8055_(pos).m_60795_()) return;
        // Masking with 15 keeps the rotation within 0..15. For example, 12 stays 12 and 16 would
        // become 0.
        BlockState state = Blocks.f_50095_.m_49966_().m_61124_(StandingSignBlock.f_56987_, rotation & 15);
        set(level, pos, state);
        // The text is applied only if a SignBlockEntity is present at the position after the set
        // call.
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            SignText text = sign.m_277142_()
                    .m_276913_(0, Component.m_237113_(one))
                    .m_276913_(1, Component.m_237113_(two))
                    .m_276913_(2, Component.m_237113_(three))
                    .m_276913_(3, Component.m_237113_(four))
                    .m_276901_(color)
                    .m_277132_(true);
            sign.m_276956_(text, true);
            level.m_7260_(pos, state, state, 3);
        }
    }

    /**
     * Always writes with flag 3, whatever the existing state is.
     */
    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }

    /**
     * Delegates to set unchanged, so the marker, the portal and house furnishings replace whatever
     * occupies their cells.
     */
    private static void place(ServerLevel level, BlockPos pos, BlockState state) {
        set(level, pos, state);
    }
}
