// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity: slots that may still hold an unrolled loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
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

    @Override public void save(CompoundTag tag) {
        super.save(tag);
        if (f_59605_ != null) { tag.m_128359_("LootTable", f_59605_.toString()); tag.m_128356_("LootTableSeed", f_59606_); return; }
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].m_41619_()) continue;
            CompoundTag item = items[slot].m_41739_(new CompoundTag());
            item.m_128344_("Slot", (byte) slot);
            list.add(item);
        }
        tag.m_128365_("Items", list);
    }

    @Override public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.m_128441_("LootTable")) m_59626_(new ResourceLocation(tag.m_128461_("LootTable")), tag.m_128454_("LootTableSeed"));
        // Slot bytes are read signed and unchecked, so an out-of-range slot throws here, where the
        // real loader skips it.
        for (Tag item : tag.m_128437_("Items", 10)) items[((CompoundTag) item).m_128445_("Slot")] = ItemStack.m_41712_((CompoundTag) item);
    }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { m_59640_(null); return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        items[slot] = stack;
        // This clamps to the item's own stack limit; the real method clamps to the container's
        // limit, which is 64 by default.
        if (stack.m_41613_() > stack.m_41741_()) stack.m_41764_(stack.m_41741_());
        m_6596_();
    }
}
