// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor: an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;
    private TextColor(int value, String name) { this.value = value; this.name = name; }
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF, null); }
    /**
     * Builds a new instance on every call, whereas Minecraft returns a cached one for each colour
     * format.
     */
    public static TextColor m_131270_(ChatFormatting f) { return f.m_126661_() ? new TextColor(f.m_126665_(), f.m_126666_()) : null; }
    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return m_131274_(); }
}
