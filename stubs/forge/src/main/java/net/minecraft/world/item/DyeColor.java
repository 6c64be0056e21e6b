// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DyeColor: the sixteen dye colours with their names and text colours.
package net.minecraft.world.item;

import net.minecraft.util.StringRepresentable;

public enum DyeColor implements StringRepresentable {
    WHITE("white", 0xF0F0F0), ORANGE("orange", 0xFF681F), MAGENTA("magenta", 0xFF00FF), LIGHT_BLUE("light_blue", 0x9AC0CD),
    YELLOW("yellow", 0xFFFF00), LIME("lime", 0xBFFF00), PINK("pink", 0xFF69B4), GRAY("gray", 0x808080),
    LIGHT_GRAY("light_gray", 0xD3D3D3), CYAN("cyan", 0x00FFFF), PURPLE("purple", 0xA020F0), BLUE("blue", 0x0000FF),
    BROWN("brown", 0x8B4513), GREEN("green", 0x00FF00), RED("red", 0xFF0000), BLACK("black", 0x000000);
    private final String name;
    private final int textColor;
    DyeColor(String name, int textColor) { this.name = name; this.textColor = textColor; }
    @Override public String m_7912_() { return name; }
}
