// Stand-in for Minecraft 1.20.1 net.minecraft.tags.BlockTags: the block tags the mod tests.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Holds only five tags, while Minecraft defines many more.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    public static final TagKey<Block> f_13106_ = create("logs");
    public static final TagKey<Block> f_13090_ = create("planks");
    public static final TagKey<Block> f_144274_ = create("dirt");
    public static final TagKey<Block> f_13029_ = create("sand");
    private static TagKey<Block> create(String name) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name)); }
}
