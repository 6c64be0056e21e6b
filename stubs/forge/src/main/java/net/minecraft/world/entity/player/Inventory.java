// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory: 36 main slots, armor and offhand; adding merges stacks.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = Arrays.asList(filled(36));
    public final List<ItemStack> f_35975_ = Arrays.asList(filled(4));
    public final List<ItemStack> f_35976_ = Arrays.asList(filled(1));
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { f_35978_ = player; }

    private static ItemStack[] filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return stacks;
    }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Vanilla tries the selected slot, then the offhand, before the main slots; this stub
        // merges into main slots only, in index order.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = m_36062_(); i >= 0 && !stack.m_41619_(); i = m_36062_()) {
            ItemStack placed = stack.m_41777_();
            int moved = Math.min(stack.m_41613_(), stack.m_41741_());
            placed.m_41764_(moved);
            f_35974_.set(i, placed);
            stack.m_41774_(moved);
        }
        // Vanilla also empties the stack and returns true for a creative-mode player when nothing
        // fits; here that returns false.
        return stack.m_41613_() < before;
    }

    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    private List<ItemStack> listFor(int slot) { return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_; }

    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < m_6643_() ? listFor(slot).get(indexFor(slot)) : ItemStack.f_41583_; }

    public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < m_6643_()) listFor(slot).set(indexFor(slot), stack); }

    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128344_("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
            stack.m_41739_(tag);
            list.add(tag);
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (slot < 36) m_6836_(slot, stack);
            else if (slot >= 100 && slot < 104) m_6836_(36 + slot - 100, stack);
            else if (slot == 150) m_6836_(40, stack);
        }
    }
}
