// Stand-in for Minecraft 1.20.1 net.minecraft.ChatFormatting: chat colours and text formats.
package net.minecraft;

/**
 * Defines only part of the game's set: black, the blues, the greens, the aquas and dark purple are
 * absent.
 */
public enum ChatFormatting {
    DARK_RED('4', 0xAA0000), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555),
    RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF), OBFUSCATED('k', null), BOLD('l', null), STRIKETHROUGH('m', null), UNDERLINE('n', null),
    ITALIC('o', null), RESET('r', null);
    private final char code;
    private final Integer color;
    ChatFormatting(char code, Integer color) { this.code = code; this.color = color; }
    public boolean m_126661_() { return color != null; }
    public Integer m_126665_() { return color; }
    public String m_126666_() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return "\u00a7" + code; }
}
