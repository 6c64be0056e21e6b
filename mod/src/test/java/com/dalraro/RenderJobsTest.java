/*
 * Checks what the client draws for the mod's entities and the railgun. The "screenshot" command
 * prints a [frame] line listing each rendered model with its animation, render type, texture and
 * vertex count, and renderFrame returns the HUD texts and an image for pixel checks. The head
 * tests compare the GeckoLib head bone's Y rotation with an angle computed from the client
 * entity's own fields, and expect it to track only while the entity's behaviour or form allows.
 */
package com.dalraro;

import com.dalraro.entity.FailedEntity;
import com.dalraro.entity.SignalEntity;
import com.dalraro.entity.VillagerRemainsEntity;
import java.nio.file.Path;
import java.util.Arrays;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Host;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import static org.junit.jupiter.api.Assertions.*;

class RenderJobsTest {
    @TempDir
    Path game;
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    private Host start(String... lines) {
        host = Host.start(game);
        // Natural events are switched off before the listed lines run, so only what they summon
        // appears.
        host.run("/signal config events false");
        for (String line : lines) host.run(line);
        return host;
    }

    private String frame() {
        // Only the first [frame] line is kept; a screenshot without one throws
        // NoSuchElementException.
        return Arrays.stream(host.run("screenshot").split("\n")).filter(l -> l.startsWith("[frame]")).findFirst().orElseThrow();
    }

    private <T extends Entity> T client(Class<T> type) {
        // Returns the first match from host.minecraft().f_91073_.m_104735_(), so tests read the
        // client's copy rather than the server's.
        for (Entity e : host.minecraft().f_91073_.m_104735_()) if (type.isInstance(e)) return type.cast(e);
        throw new AssertionError("no client " + type.getSimpleName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private float headYaw(Entity entity, String bone) {
        // A frame is rendered first so the animation processor holds current bone rotations before
        // getRotY is read.
        frame();
        GeoEntityRenderer renderer = (GeoEntityRenderer) host.minecraft().m_91290_().m_114382_(entity);
        return renderer.getGeoModel().getAnimationProcessor().getBone(bone).getRotY();
    }

    private static float follow(LivingEntity e, float limit) {
        // Passes the difference of f_20885_ and f_20883_ through m_14177_, bounds it with -limit
        // and limit in m_14036_, then scales by 0.017453292 (π/180) so it compares with a bone
        // rotation in radians.
        return Mth.m_14036_(Mth.m_14177_(e.f_20885_ - e.f_20883_), -limit, limit) * 0.017453292F;
    }

    @Test
    void j37RenderersDrawTheEntitiesNearThePlayer() {
        start("/time set 18000", "/summon minecraft:villager 3 64 -5", "/summon dalraro:villager_remains -2 64 -5",
                "/summon dalraro:cave_watcher 0 64 -14", "/signal failed", "/signal monster", "look 180 0", "tick 1");
        String frame = frame();
        // Each expected entry spells out animation, render type, texture and vertex count, so any
        // change to a model or texture breaks the matching string.
        assertTrue(frame.contains("dalraro:signal animation.signal.transform (entity_cutout_no_cull dalraro:textures/entity/signal_monster.png"), frame);
        assertTrue(frame.contains("dalraro:failed_entity animation.failed_entity.watched (entity_cutout_no_cull minecraft:textures/entity/enderman/enderman.png 48v"), frame);
        assertTrue(frame.contains("dalraro:cave_watcher animation.watcher.watch (entity_cutout_no_cull dalraro:textures/entity/cave_watcher.png 120v 48 lit"), frame);
        assertTrue(frame.contains("minecraft:villager (entity_cutout_no_cull minecraft:textures/entity/villager.png 24v h2.50)"), frame);
        assertTrue(frame.contains("dalraro:villager_remains (entity_cutout_no_cull minecraft:textures/entity/villager/villager.png 168v h1.62, "
                + "entity_cutout_no_cull minecraft:textures/block/black_concrete.png 96v h0.52, entity_cutout_no_cull minecraft:textures/block/white_concrete.png 96v"), frame);

        // The VillagerRemainsEntity within 20 of the player switches to variant 1 and blood is
        // turned off; its concrete parts then draw 432 and 24 vertices instead of 96 each.
        host.level().m_6443_(VillagerRemainsEntity.class, host.player().m_20191_().m_82400_(20), e -> true).get(0).setVariant(1);
        host.run("/signal config blood false");
        host.run("tick 1");
        frame = frame();
        assertTrue(frame.contains("black_concrete.png 432v"), frame);
        assertTrue(frame.contains("white_concrete.png 24v"), frame);
    }

    @Test
    void j36OrbitalClientAimsChargesAndRecoils() {
        start("/time set 18000", "/give @s dalraro:orbital_railgun");
        // Receiving the railgun plays the equip sound on the next tick.
        assertTrue(host.run("tick 1").contains("[sound] minecraft:item.armor.equip_netherite volume=0.55"));
        host.run("look 0 30");
        host.run("use 30 hold");
        // After holding use for 30 ticks the HUD reads 52% and the pixel at (213, 120) shows the
        // charging colour; 35 more ticks bring the ready text and a different colour.
        String frame = frame();
        assertTrue(frame.startsWith("[frame] fov 15.4 pitch 30.0; right hand dalraro:orbital_railgun animation.orbital_railgun.charge"), frame);
        GuiGraphics screen = host.minecraft().renderFrame(1.0F);
        assertTrue(screen.texts().contains("CARGANDO 52%"), screen.texts().toString());
        assertEquals(0xFF58CA78, screen.image().getRGB(213, 120));

        host.run("use 35 hold");
        screen = host.minecraft().renderFrame(1.0F);
        assertTrue(screen.texts().contains("LISTO \u00b7 SUELTA"), screen.texts().toString());
        assertEquals(0xFFA7ECE6, screen.image().getRGB(213, 120));

        // Releasing use fires: an orbital_strike appears, and three ticks later the beacon
        // activation plays while the frame shows fov 42.7 and the recoil animation.
        assertTrue(host.run("use 0").contains("appeared dalraro:orbital_strike"));
        assertTrue(host.run("tick 3").contains("[sound] minecraft:block.beacon.activate volume=0.8 pitch=0.8"));
        frame = frame();
        assertTrue(frame.matches("\\[frame] fov 42\\.7 pitch 28\\.4; dalraro:orbital_strike \\(debug_quads 896v h\\d+.*"
                + "right hand dalraro:orbital_railgun animation.orbital_railgun.recoil .*"), frame);
        screen = host.minecraft().renderFrame(1.0F);
        // The cooldown text and a grey pixel follow the shot; 20 ticks later power_select plays
        // while the strike is still drawn.
        assertTrue(screen.texts().contains("RECARGA 120 s"), screen.texts().toString());
        assertEquals(0xFF909090, screen.image().getRGB(213, 120));
        assertTrue(host.run("tick 20").contains("[sound] minecraft:block.beacon.power_select volume=0.8 pitch=1.0"));
        assertTrue(frame().contains("dalraro:orbital_strike (debug_quads 896v"));
    }

    @Test
    void signalTextureAndBonesFollowItsForm() {
        start("/time set 18000", "/signal summon", "look 180 0", "tick 1");
        // Each form changes texture and vertex count: 96, then 648 after /signal monster, then
        // 1152 after /signal corrupt, with 40 ticks between for the change to show.
        assertTrue(frame().contains("dalraro:signal animation.signal.stalk (entity_cutout_no_cull dalraro:textures/entity/signal.png 96v h1.81)"));
        host.run("/signal monster");
        host.run("tick 40");
        assertTrue(frame().contains("signal_monster.png 648v h2.99)"));
        host.run("/signal corrupt");
        host.run("tick 40");
        assertTrue(frame().contains("signal_corrupted.png 1152v h4.16)"));
    }

    @Test
    void headsLookOnlyWhenTheirStateAllows() {
        start("/time set 18000", "/signal failed", "look 180 0", "tick 10", "/tp @s 6 64 0", "tick 10");
        FailedEntity failed = client(FailedEntity.class);
        assertEquals(FailedEntity.Behaviour.WATCHED, failed.getBehaviour());
        // follow is first checked to be non-zero, so an equal head yaw proves real tracking rather
        // than two zeros.
        assertNotEquals(0.0F, follow(failed, 55));
        assertEquals(follow(failed, 55), headYaw(failed, "head"), 1.0E-5F);
        host.run("tick 100");
        // After 100 more ticks the behaviour is WRITING, and the head reads 0 even though the
        // follow angle is still non-zero.
        assertEquals(FailedEntity.Behaviour.WRITING, failed.getBehaviour());
        assertNotEquals(0.0F, follow(failed, 55));
        assertEquals(0.0F, headYaw(failed, "head"));
        host.run("/kill @e[type=dalraro:failed_entity]");

        host.run("/signal summon");
        host.run("look 0 0");
        host.run("/tp @s 0 64 0");
        host.run("tick 5");
        SignalEntity signal = client(SignalEntity.class);
        assertNotEquals(0.0F, follow(signal, 50));
        assertEquals(follow(signal, 50), headYaw(signal, "head"), 1.0E-5F);
        host.run("/signal monster");
        host.run("tick 2");
        // Two ticks after /signal monster the head bone reads exactly 0.
        assertEquals(0.0F, headYaw(signal, "head"));
    }
}
