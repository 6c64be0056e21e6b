// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistries: the game's registries, found by field or registry name.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    private static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = byName(new ResourceLocation("minecraft", "sound_event"));
    public static final IForgeRegistry<Block> BLOCKS = byName(new ResourceLocation("minecraft", "block"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = byName(new ResourceLocation("minecraft", "entity_type"));
    public static final IForgeRegistry<Item> ITEMS = byName(new ResourceLocation("minecraft", "item"));

    /**
     * Looking up any unknown name here creates an empty registry under it, whereas Forge's
     * RegistryManager returns null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> byName(ResourceLocation registryName) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(registryName, ForgeRegistry::new);
    }

    public static synchronized Iterable<ForgeRegistry<?>> all() { return java.util.List.copyOf(ALL.values()); }
}
