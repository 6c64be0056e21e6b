// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.WrittenBookItem: a signed book whose name is its title tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Properties properties) { super(properties); }
    @Override public Component m_7626_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && !tag.m_128461_("title").isEmpty()) return Component.m_237113_(tag.m_128461_("title"));
        return super.m_7626_(stack);
    }
}
