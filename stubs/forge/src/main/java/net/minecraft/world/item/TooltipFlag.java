// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TooltipFlag: normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag.Default f_256752_ = new Default(false);
    TooltipFlag.Default f_256730_ = new Default(true);
    record Default(boolean advanced) implements TooltipFlag {
    }
}
