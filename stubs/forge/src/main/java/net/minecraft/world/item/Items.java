// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items: the vanilla items the mod names, plus a block item for each vanilla block here.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_42000_ = reg("torch", new BlockItem(Blocks.f_50081_, new Item.Properties()));
    public static final Item f_42451_ = reg("redstone", new BlockItem(Blocks.f_50088_, new Item.Properties()));
    public static final Item f_42403_ = reg("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42406_ = reg("bread", new Item(new Item.Properties()));
    public static final Item f_42416_ = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_151052_ = reg("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_42516_ = reg("paper", new Item(new Item.Properties()));

    static {
        Blocks.bootstrap();
        // Gives each remaining vanilla block a plain block item under the block's own id;
        // Minecraft lists its items one by one, and some blocks have no item or a different kind
        // of item.
        for (ResourceLocation id : java.util.List.copyOf(ForgeRegistries.BLOCKS.getKeys())) {
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            if (id.m_135827_().equals("minecraft") && block != Blocks.f_50016_ && block != Blocks.f_50088_ && block != Blocks.f_50081_
                    && block != Blocks.f_50247_ && !ForgeRegistries.ITEMS.containsKey(id))
                reg(id.m_135815_(), new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item reg(String id, Item item) {
        ForgeRegistries.ITEMS.register("minecraft:" + id, item);
        return item;
    }
}
