// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity: slots that may still hold an unrolled loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceLocation f_59605_;
    protected long f_59606_;
    private final ItemStack[] items;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public void m_59626_(ResourceLocation lootTable, long seed) { this.f_59605_ = lootTable; this.f_59606_ = seed; }

    public void m_59640_(net.minecraft.world.entity.player.Player player) {
        if (f_59605_ == null) return;
        ResourceLocation table = f_59605_;
        f_59605_ = null;
        LootTable.fill(table, f_59606_, this);
        m_6596_();
    }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { m_59640_(null); return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        items[slot] = stack;
        if (stack.m_41613_() > stack.m_41741_()) stack.m_41764_(stack.m_41741_());
        m_6596_();
    }
}
