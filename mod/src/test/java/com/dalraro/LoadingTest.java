/*
 * Starts one Host and checks that the whole mod registered: entity types, nineteen body_ blocks,
 * the listed items, a sound in the mod's namespace, the creative tab contents, default attributes,
 * event subscribers, renderer providers, BLOOD_STAIN in m_91298_, the config file and the story
 * packet sent at login. The host is stopped in finally, so a failed assertion still shuts it down.
 */
package com.dalraro;

import net.minecraft.client.main.Host;
import net.minecraft.client.main.ModLoader;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LoadingTest {
    @TempDir
    Path game;

    private static ResourceLocation id(String path) {
        return new ResourceLocation(AnalogHorror.MODID, path);
    }

    @Test
    void theHostLoadsTheWholeMod() {
        Host host = Host.start(game);
        try {
            for (String type : List.of("signal", "failed_entity", "villager_remains", "cave_watcher", "orbital_strike")) {
                assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(id(type)), type);
            }
            // Counted by path prefix, so any block whose path begins with body_ counts toward 19.
            long bodies = ForgeRegistries.BLOCKS.getKeys().stream().filter(key -> key.m_135815_().startsWith("body_")).count();
            assertEquals(19, bodies);
            for (String item : List.of("black_portal", "blood_stain", "signal_spawn_egg", "failed_entity_spawn_egg",
                    "cave_watcher_spawn_egg", "signal_tuner", "failed_guide_book", "orbital_railgun", "body_rotten_body")) {
                assertTrue(ForgeRegistries.ITEMS.containsKey(id(item)), item);
            }
            assertTrue(ForgeRegistries.SOUND_EVENTS.getKeys().stream().anyMatch(key -> key.m_135827_().equals(AnalogHorror.MODID)));

            List<ItemStack> tab = ModLoader.get().tabContents.entrySet().stream()
                    .filter(entry -> entry.getKey().m_135782_().equals(id("horror_entities"))).findFirst().orElseThrow().getValue();
            // The 19 matches the body_ block count above; the last stack in the tab carries a
            // BlockStateTag variant of "15".
            assertEquals(8 + 19 + 16, tab.size());
            assertEquals("15", tab.get(tab.size() - 1).m_41783_().m_128469_("BlockStateTag").m_128461_("variant"));
            assertTrue(DefaultAttributes.m_22301_(AnalogHorror.SIGNAL.get()));
            assertTrue(DefaultAttributes.m_22301_(AnalogHorror.FAILED_ENTITY.get()));

            // Exact counts: adding one subscriber or renderer provider changes these numbers.
            assertEquals(14, ModLoader.get().subscribers.size());
            assertEquals(5, EntityRenderers.providers().size());
            assertTrue(host.minecraft().m_91298_().has(AnalogHorror.BLOOD_STAIN.get()));
            assertTrue(Files.exists(game.resolve("config/dalraro-common.toml")));
            assertTrue(host.lines().contains("[packet] dalraro:story StoryState"), "the FORGE-bus login subscriber synced the story");
        } finally {
            host.stop();
        }
    }
}
