// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Rarity: item rarity and its name colour.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), EPIC(ChatFormatting.LIGHT_PURPLE);
    public final ChatFormatting f_43022_;
    Rarity(ChatFormatting color) { this.f_43022_ = color; }
}
