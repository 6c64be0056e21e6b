/*
 * Checks the mod's world builders and world-changing blocks through the host inherited from
 * EncounterTest: structure and house placement, the backrooms dimension and its portals, villager
 * remains turning into body blocks, and the placement rules for blood stains and body blocks.
 * Tests run commands with host.run and read the returned log ("[world] placed ...", "[screen]
 * ...", "smoke xN at ..."), then inspect block states in the level directly. Each builder marks
 * its centre with a smoke puff of a different count, which centre parses so furniture can be
 * checked at offsets from it.
 */
package com.dalraro;

import com.dalraro.block.BloodStainBlock;
import com.dalraro.block.BodyDecorationBlock;
import com.dalraro.entity.VillagerRemainsEntity;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

class WorldJobsTest extends EncounterTest {
    /** The block under the smoke puff a builder leaves over its centre ("smoke xN at x y z"). */
    private static BlockPos centre(String out, int puff) {
        // Only the first puff with exactly this count is matched; the coordinates are parsed as
        // doubles.
        Matcher m = Pattern.compile("smoke x" + puff + " at (\\S+) (\\S+) (\\S+)").matcher(out);
        assertTrue(m.find(), out);
        // One is subtracted from y because the puff hangs a block above the centre block.
        return BlockPos.m_274561_(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)) - 1, Double.parseDouble(m.group(3)));
    }

    private BlockState at(int x, int y, int z) {
        return host.level().m_8055_(new BlockPos(x, y, z));
    }

    private static Block block(String id) {
        // Looks a block up by id in the mod's namespace, so assertSame can compare it with the
        // block found in the world.
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(AnalogHorror.MODID, id));
    }

    @Test
    void structureIsBuiltThirtyTwoToSeventyTwoBlocksAway() {
        // Four runs exercise the placement repeatedly. Only x and z enter Math.hypot, so height is
        // ignored; a centre at (30, y, 40) is 50 blocks away and passes.
        for (int i = 0; i < 4; i++) {
            String out = host.run("/signal structure");
            assertTrue(out.contains("LA ESTRUCTURA HA SIDO ENCONTRADA.") && out.contains("[world] placed "), out);
            BlockPos c = centre(out, 28);
            double distance = Math.hypot(c.m_123341_(), c.m_123343_());
            assertTrue(distance > 30.5D && distance < 73.5D, out);
        }
    }

    @Test
    void houseHasItsFurnitureBodiesSignsAndFilledChests() throws Exception {
        String out = host.run("/signal house");
        assertTrue(out.contains("LA CASA ABANDONADA YA ESTÁ CERCA."), out);
        BlockPos c = centre(out, 36);
        int x = c.m_123341_(), y = c.m_123342_(), z = c.m_123343_();
        // The host is restarted on the same directory so the checks below read the saved world,
        // not the live one.
        host.stop();
        host = Host.start(game);
        // Every position below is an offset from the parsed centre: door top, bed head, two body
        // blocks and the sign.
        assertEquals(DoubleBlockHalf.UPPER, at(x, y + 2, z - 3).m_61143_(DoorBlock.f_52730_));
        assertEquals(BedPart.HEAD, at(x - 1, y + 1, z - 2).m_61143_(BedBlock.f_49440_));
        assertSame(block("body_spiked_villager"), at(x - 2, y + 1, z).m_60734_());
        assertSame(block("body_cordycepsfarmer"), at(x + 2, y + 1, z + 1).m_60734_());
        SignBlockEntity sign = (SignBlockEntity) host.level().m_7702_(new BlockPos(x - 2, y + 1, z - 4));
        assertTrue(sign.m_277142_().toString().startsWith("TÚ SERÁS / EL SIGUIENTE"), sign.m_277142_().toString());

        host.run("/tp " + x + " " + (y + 1) + " " + z);
        // Each chest must open a screen titled with one of the two names and listing at least one
        // counted item.
        for (String chest : new String[] {(x - 3) + " " + (y + 1) + " " + (z + 1), (x + 3) + " " + (y + 1) + " " + (z - 1)}) {
            String opened = host.run("useon " + chest);
            assertTrue(opened.matches("(?s).*\\[screen] (Suministros olvidados|Pertenencias del siguiente): \\d+ minecraft:.*"), opened);
        }
        String barrel = host.run("useon " + (x - 3) + " " + (y + 1) + " " + (z - 2));
        // The barrel must show four iron ingots and an item named "Registro de la órbita".
        assertTrue(barrel.contains("[screen] Reserva de la órbita: 4 minecraft:iron_ingot") && barrel.contains("\"Registro de la órbita\""), barrel);
        String recipe;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("data/dalraro/recipes/orbital_railgun.json")) {
            recipe = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the three three-character rows of the railgun recipe's pattern.
        Matcher pattern = Pattern.compile("\"pattern\": \\[\"(...)\", \"(...)\", \"(...)\"]").matcher(recipe);
        assertTrue(pattern.find());
        // Only the last row has its spaces turned into underscores; rows "ABA", "BCB", " D " give
        // "Receta (arriba a abajo): ABA / BCB / _D_".
        String note = "Receta (arriba a abajo): " + String.join(" / ", pattern.group(1), pattern.group(2), pattern.group(3).replace(' ', '_'));
        assertTrue(barrel.contains(note), note + " in " + barrel);

        // "casa" must trigger the same house message.
        assertTrue(host.run("/signal casa").contains("LA CASA ABANDONADA YA ESTÁ CERCA."));
    }

    @Test
    void backroomsCommandTakesThePlayerInPastTheFailedEntityAndBack() {
        String in = host.run("/signal backrooms");
        assertTrue(in.contains("BIENVENIDO A LOS PASILLOS AMARILLOS."), in);
        // Entering spawns the failed entity at (9.5, 4, 9.5) and puts the player at x 0.5, y 4.
        assertTrue(in.contains("appeared dalraro:failed_entity (dalraro:backrooms 9.5, 4.0, 9.5)"), in);
        assertEquals(AnalogHorror.BACKROOMS, host.level().m_46472_());
        assertEquals(0.5D, host.player().m_20185_());
        assertEquals(4.0D, host.player().m_20186_());
        // The same command run inside the backrooms takes the player back to the overworld at y
        // 64.
        String back = host.run("/signal backrooms");
        assertTrue(back.contains("HAS VUELTO. PERO ALGO TE SIGUIÓ."), back);
        assertEquals(Level.f_46428_, host.level().m_46472_());
        assertEquals(64.0D, host.player().m_20186_());
    }

    @Test
    void villagerRemainsAndLegacyVillagerBodiesBecomeBodyBlocks() {
        host.run("/summon dalraro:villager_remains 3 64 3");
        String out = host.run("tick 20");
        // Within 20 ticks the remains entity becomes a body_spiked_villager block and leaves.
        assertTrue(out.contains("placed 1 dalraro:body_spiked_villager; left dalraro:villager_remains"), out);

        ServerLevel level = host.level();
        // A plain villager is saved to NBT, given the old body name and flags, then loaded back,
        // which reproduces a body entity from before the remains entity existed.
        Villager legacy = EntityType.f_20492_.m_20615_(level);
        CompoundTag saved = legacy.m_20240_(new CompoundTag());
        saved.m_128359_("CustomName", Component.Serializer.m_130703_(Component.m_237113_("Cuerpo de aldeano")));
        saved.m_128379_("Silent", true);
        saved.m_128379_("Invulnerable", true);
        saved.m_128379_("NoAI", true);
        saved.m_128379_("PersistenceRequired", true);
        legacy.m_20258_(saved);
        // A yaw of 90 faces it west; that is the facing the resulting body block must take.
        legacy.m_7678_(-3.5D, 64.0D, 3.5D, 90.0F, 0.0F);
        level.m_7967_(legacy);
        out = host.run("tick 20");
        // The villager is first swapped for a remains entity at the same spot, and 20 more ticks
        // turn that into the block at (-4, 64, 3).
        assertTrue(out.contains("appeared dalraro:villager_remains (-3.5, 64.0, 3.5); left minecraft:villager"), out);
        host.tick(20);
        BlockState body = at(-4, 64, 3);
        assertInstanceOf(BodyDecorationBlock.class, body.m_60734_());
        assertEquals(Direction.WEST, body.m_61143_(HorizontalDirectionalBlock.f_54117_));
        assertTrue(level.entities().stream().noneMatch(VillagerRemainsEntity.class::isInstance));
    }

    @Test
    void bloodStainDriesTintsWashesAwayAndNeedsItsSupport() {
        host.run("/give Player dalraro:blood_stain 2");
        host.run("useon 1 63 1");
        BlockPos stain = new BlockPos(1, 64, 1);
        var colors = host.minecraft().m_91298_();
        // A fresh stain has the tint 0xffffff.
        assertEquals(0xffffff, colors.m_92577_(host.level().m_8055_(stain), host.level(), stain, 0));
        // Up to 60 steps of 1000 ticks are allowed for drying; the cap keeps the loop finite, and
        // the tint assertion then catches a stain that never dried.
        for (int i = 0; i < 60 && !at(1, 64, 1).m_61143_(BloodStainBlock.DRY); i++) host.tick(1000);
        assertEquals(0x79524A, colors.m_92577_(host.level().m_8055_(stain), host.level(), stain, 0));
        host.run("/weather rain");
        // Rain must wash the stain away, leaving m_60795_() true at its position, within the same
        // bounded wait.
        for (int i = 0; i < 60 && !at(1, 64, 1).m_60795_(); i++) host.tick(1000);
        assertTrue(at(1, 64, 1).m_60795_(), "rain washed the stain");

        host.run("/setblock 3 64 3 minecraft:stone");
        assertTrue(host.run("useon 3 64 3").contains("placed 1 dalraro:blood_stain"));
        // Removing the stone that supports the side stain also removes the stain.
        assertTrue(host.run("/setblock 3 64 3 minecraft:air").contains("removed 1 minecraft:stone, 1 dalraro:blood_stain"));
    }

    @Test
    void bodyBlockFacesThePlacerAndNeedsASturdyFloor() {
        host.run("/give Player dalraro:body_rotten_body 2");
        // The player looks along yaw 90, and the body placed in front of it must face east, back
        // toward it.
        host.run("look 90 40");
        host.run("useon -2 63 0");
        assertEquals(Direction.EAST, at(-2, 64, 0).m_61143_(HorizontalDirectionalBlock.f_54117_));
        // A soul lantern's top is refused as a floor: the use reports FAIL and the world does not
        // change.
        host.run("/setblock -2 63 3 minecraft:soul_lantern");
        String refused = host.run("useon -2 63 3");
        assertTrue(refused.contains(": FAIL") && refused.contains("[world] no change"), refused);
    }

    @Test
    void noHouseNorStructureWhereTheGroundIsUnsafe() {
        host.run("/signal backrooms");
        // The spot at 300 4 300 inside the backrooms offers no safe ground, so both builders
        // refuse and their output ends with "no change".
        host.run("/tp 300 4 300");
        String house = host.run("/signal house");
        assertTrue(house.contains("NO ENCUENTRO UN LUGAR SEGURO PARA LA CASA.") && house.endsWith("[world] no change"), house);
        String structure = host.run("/signal structure");
        assertTrue(structure.contains("NO HAY UN LUGAR SEGURO PARA CONSTRUIRLA.") && structure.endsWith("[world] no change"), structure);
    }

    @Test
    void stainVariantBandFollowsSurfaceAndFace() {
        host.run("/give Player dalraro:blood_stain 16");
        // A stain on a support's top lands one block above it; on the side of a block at z 3 it
        // lands at z 2. Each surface and face selects a band of four variants: the stone top gives
        // 0–3, the stone side 8–11, dark oak 4–7 on either face, gravel 12–15.
        String[][] cases = {
            // support block, where it goes, where the stain lands, lowest variant of its band
            {"stone", "3 63 -3", "3 64 -3", "0"},
            {"dark_oak_planks", "5 63 -3", "5 64 -3", "4"},
            {"gravel", "7 63 -3", "7 64 -3", "12"},
            {"stone", "3 64 3", "3 64 2", "8"},
            {"dark_oak_planks", "-3 64 3", "-3 64 2", "4"},
        };
        for (String[] c : cases) {
            host.run("/setblock " + c[1] + " minecraft:" + c[0]);
            host.run("useon " + c[1]);
            String[] p = c[2].split(" ");
            BlockState state = at(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            int variant = state.m_61143_(BloodStainBlock.VARIANT);
            assertTrue(variant >= Integer.parseInt(c[3]) && variant < Integer.parseInt(c[3]) + 4, c[0] + " " + c[1] + ": " + state);
            // Only the cases placed at z -3 go on a top, so only those must face UP.
            assertEquals(c[1].endsWith("-3"), state.m_61143_(BloodStainBlock.FACING) == Direction.UP, state.toString());
        }
        host.run("/setblock 7 63 3 minecraft:soul_lantern");
        assertTrue(host.run("useon 7 63 3").contains("[world] no change"), "no stain on a lantern's top");
    }

    @Test
    void blackPortalBlockLeadsToTheBackroomsAndItsPortalLeadsBack() {
        host.run("/give Player dalraro:black_portal");
        // The portal goes on top of the clicked block at 2 63 0; using it at 2 64 0 enters the
        // backrooms.
        assertTrue(host.run("useon 2 63 0").contains("placed 1 dalraro:black_portal"));
        String in = host.run("useon 2 64 0");
        assertTrue(in.contains("BIENVENIDO A LOS PASILLOS AMARILLOS."), in);
        assertEquals(AnalogHorror.BACKROOMS, host.level().m_46472_());
        // Using the backrooms-side portal at 0 4 12 returns the player, and the overworld portal
        // block stays in place.
        String back = host.run("useon 0 4 12");
        assertTrue(back.contains("HAS VUELTO. PERO ALGO TE SIGUIÓ."), back);
        assertEquals(Level.f_46428_, host.level().m_46472_());
        assertSame(block("black_portal"), at(2, 64, 0).m_60734_());
    }

    @Test
    void backroomsAreNotRebuiltWhileTheirMarkerStands() {
        host.run("/signal backrooms");
        host.run("/setblock 5 4 5 minecraft:stone");
        // This first signal leaves the backrooms and the next one re-enters them; a build would
        // show yellow_concrete in that second output.
        host.run("/signal backrooms");
        String again = host.run("/signal backrooms");
        assertFalse(again.contains("yellow_concrete"), again);
        assertEquals("minecraft:stone", String.valueOf(ForgeRegistries.BLOCKS.getKey(at(5, 4, 5).m_60734_())));
        // Overwriting the block at 0 3 0 makes the next entry rebuild the backrooms, which also
        // clears the stone placed at 5 4 5.
        host.run("/setblock 0 3 0 minecraft:stone");
        host.run("/signal backrooms");
        String rebuilt = host.run("/signal backrooms");
        assertTrue(rebuilt.contains("yellow_concrete"), rebuilt);
        assertTrue(at(5, 4, 5).m_60795_());
    }
}
