// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DyeColor: the dye colours the mod and the host use, with their names and text colours.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    /**
     * Only three of Minecraft's sixteen colours, so ordinals differ.
     */
    ORANGE("orange", 0xFF681F), RED("red", 0xFF0000), BLACK("black", 0x000000);
    private final String name;
    private final int textColor;
    DyeColor(String name, int textColor) { this.name = name; this.textColor = textColor; }
    @Override public String m_7912_() { return name; }
}
