/*
 * Adds fixed decorations to a structure around an origin: a console column, attic framing, a
 * chimney stack, and a named barrel with a sign and a note above it. decorate runs four builders
 * in order. Every block goes through place, which takes offsets from the origin, rejects anything
 * outside a box of x and z from -5 to 5 and y from 0 to 6, and skips cells that fail its world
 * checks. Because place reports success, barrel contents and sign text are written only when their
 * block was actually set.
 */
package com.dalraro.world;

import com.dalraro.block.BodyDecorationBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.SlabType;

public final class AbandonedHouseDetails {
    private AbandonedHouseDetails() {
    }

    /**
     * A block that place rejects is skipped without error, so decorating ground that is already
     * partly built still places whatever fits.
     */
    public static void decorate(ServerLevel level, BlockPos origin) {
        transmissionConsole(level, origin);
        attic(level, origin);
        chimney(level, origin);
        supplies(level, origin);
    }

    private static void transmissionConsole(ServerLevel level, BlockPos origin) {
        // Three blocks are stacked at x=2, z=-2 for y 1..3. The lever is one cell further along z
        // at y=2, with its attach-face property set to WALL and its facing set to SOUTH.
        place(level, origin, 2, 1, -2, Blocks.f_50138_.m_49966_());
        place(level, origin, 2, 2, -2, Blocks.f_50261_.m_49966_());
        place(level, origin, 2, 2, -1, Blocks.f_50164_.m_49966_()
                .m_61124_(LeverBlock.f_53179_, AttachFace.WALL)
                .m_61124_(LeverBlock.f_54117_, Direction.SOUTH));
        place(level, origin, 2, 3, -2, Blocks.f_50184_.m_49966_());
    }

    private static void attic(ServerLevel level, BlockPos origin) {
        // Z-axis beams run z -2..2 at y=4 along both x=-2 and x=2, which is ten cells. An X-axis
        // ridge of seven cells, x -3..3, sits above them at y=5, z=0.
        BlockState beam = Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z);
        for (int side : new int[]{-2, 2}) {
            for (int z = -2; z <= 2; z++) place(level, origin, side, 4, z, beam);
        }
        BlockState ridge = Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X);
        for (int x = -3; x <= 3; x++) place(level, origin, x, 5, 0, ridge);
        // Three top-type slabs at x=-3, y=3, z -1..1 form a shelf, and the next three placements
        // put one block on each of them at y=4.
        BlockState shelf = Blocks.f_50403_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP);
        for (int z = -1; z <= 1; z++) place(level, origin, -3, 3, z, shelf);
        place(level, origin, -3, 4, -1, Blocks.f_50247_.m_49966_());
        place(level, origin, -3, 4, 0, Blocks.f_50335_.m_49966_());
        place(level, origin, -3, 4, 1, Blocks.f_50033_.m_49966_());
    }

    private static void chimney(ServerLevel level, BlockPos origin) {
        // The column at x=2, z=4 has a base at y=0, a body at y 1, 2, 4 and 5, and a cap at y=6,
        // the highest y that place accepts. y=3 is left untouched.
        place(level, origin, 2, 0, 4, Blocks.f_50079_.m_49966_());
        for (int y : new int[]{1, 2, 4, 5}) place(level, origin, 2, y, 4, Blocks.f_50076_.m_49966_());
        place(level, origin, 2, 6, 4, Blocks.f_50222_.m_49966_());
    }

    private static void supplies(ServerLevel level, BlockPos origin) {
        // The barrel's absolute position is kept so its block entity can be looked up after place
        // succeeds. Items go into spaced slots 0, 2, 4, 6, 9, 11 and 13, and the note is placed
        // last, in slot 13.
        BlockPos barrel = origin.m_7918_(-3, 1, -2);
        if (place(level, origin, -3, 1, -2, Blocks.f_50618_.m_49966_()
                .m_61124_(BarrelBlock.f_49042_, Direction.EAST)) && level.m_7702_(barrel) instanceof BarrelBlockEntity container) {
            container.m_58638_(Component.m_237113_("Reserva de la órbita"));
            container.m_6836_(0, new ItemStack(Items.f_42416_, 4));
            container.m_6836_(2, new ItemStack(Items.f_151052_, 6));
            container.m_6836_(4, new ItemStack(Items.f_42451_, 8));
            container.m_6836_(6, new ItemStack(Items.f_42403_, 4));
            container.m_6836_(9, new ItemStack(Items.f_42406_, 3));
            container.m_6836_(11, new ItemStack(Items.f_42000_, 8));
            container.m_6836_(13, orbitalNote());
            container.m_6596_();
        }

        // The sign entity is looked up at this position, derived from the barrel, so it must match
        // the place coordinates (-3, 2, -2) used below.
        BlockPos sign = barrel.m_7494_();
        // Rotation 0 is one of the sign's sixteen rotation steps.
        BlockState signState = Blocks.f_50149_.m_49966_().m_61124_(StandingSignBlock.f_56987_, 0);
        if (place(level, origin, -3, 2, -2, signState) && level.m_7702_(sign) instanceof SignBlockEntity signEntity) {
            signEntity.m_276956_(signEntity.m_277142_()
                            .m_276913_(0, Component.m_237113_("LA ÓRBITA"))
                            .m_276913_(1, Component.m_237113_("CORTA LA SEÑAL"))
                            .m_276913_(2, Component.m_237113_("RECETA EN PAPEL"))
                            .m_276913_(3, Component.m_237113_("BAJO EL CARTEL"))
                            .m_276901_(DyeColor.ORANGE)
                            .m_277132_(true),
                    true);
            signEntity.m_6596_();
            level.m_7260_(sign, signState, signState, 2);
        }
    }

    /**
     * Builds a named item whose lore lists the eight lines below.
     */
    private static ItemStack orbitalNote() {
        ItemStack note = new ItemStack(Items.f_42516_);
        note.m_41714_(Component.m_237113_("Registro de la órbita").m_130940_(ChatFormatting.GOLD));
        ListTag lore = new ListTag();
        String[] lines = {
                "La órbita cruza el cielo. Corta la señal.",
                "Receta (arriba a abajo): GNE / SBN / LR_",
                "G: panel de vidrio. N: lingote de netherita.",
                "E: esmeralda. S: estrella del Nether.",
                "B: bloque de netherita. L: lapislázuli.",
                "R: redstone. _: casilla vacía.",
                "Prepara la defensa antes de responder.",
                "Dejé comida y luz para el regreso."
        };
        // Each line becomes a gray text component. That component is serialized and wrapped in a
        // StringTag so the list can be stored under the "Lore" key of the item's "display"
        // compound.
        for (String line : lines) {
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line).m_130940_(ChatFormatting.GRAY))));
        }
        note.m_41698_("display").m_128365_("Lore", lore);
        return note;
    }

    /**
     * Offsets are relative to origin. Returns true only when every check passes and the final set
     * call reports success. supplies relies on that result before touching block entities.
     */
    private static boolean place(ServerLevel level, BlockPos origin, int x, int y, int z, BlockState state) {
        // For example, the chimney cap at (2, 6, 4) passes this bound, while a cell at y=7 or at
        // x=6 returns false before any world access.
        if (x < -5 || x > 5 || z < -5 || z > 5 || y < 0 || y > 6) return false;
        BlockPos pos = origin.m_7918_(x, y, z);
        // Four level checks on the target cell. One of them rejects any cell that already has a
        // block entity.
        if (level.m_151570_(pos) || !level.m_46805_(pos) || !level.m_8055_(pos).m_60795_() || level.m_7702_(pos) != null) {
            return false;
        }
        // Nothing is placed on top of a ChestBlock, BedBlock or BodyDecorationBlock beneath the
        // target.
        Block below = level.m_8055_(pos.m_7495_()).m_60734_();
        if (below instanceof ChestBlock
                || below instanceof BedBlock
                || below instanceof BodyDecorationBlock) {
            return false;
        }
        // The state's own check against the level and position runs last, and the set uses flag 3.
        if (!state.m_60710_(level, pos)) return false;
        return level.m_7731_(pos, state, 3);
    }
}
