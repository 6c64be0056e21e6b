// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Style: immutable colour + format flags of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, false, false, false);
    private final TextColor color;
    /**
     * These are plain booleans, and there is no click, hover, insertion or font data; Minecraft
     * stores these flags as nullable Boolean, where null means inherit from the parent.
     */
    private final boolean bold, italic, underlined, strikethrough, obfuscated;
    private Style(TextColor color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined; this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }
    public TextColor m_131135_() { return color; }
    public boolean m_131154_() { return bold; }
    public boolean m_131161_() { return italic; }
    public boolean m_131171_() { return underlined; }
    public boolean m_131168_() { return strikethrough; }
    public boolean m_131176_() { return obfuscated; }
    public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
    public Style m_131140_(ChatFormatting f) { return m_131148_(TextColor.m_131270_(f)); }
    public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }
    /**
     * A null argument becomes false here, while Minecraft keeps it as unset.
     */
    public Style m_131136_(Boolean b) { return new Style(color, b != null && b, italic, underlined, strikethrough, obfuscated); }
    public Style m_131155_(Boolean b) { return new Style(color, bold, b != null && b, underlined, strikethrough, obfuscated); }
    public Style m_131162_(Boolean b) { return new Style(color, bold, italic, b != null && b, strikethrough, obfuscated); }
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true); case ITALIC -> m_131155_(true); case UNDERLINE -> m_131162_(true);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }
    public Style m_131152_(ChatFormatting... fs) { Style s = this; for (ChatFormatting f : fs) s = s.m_131157_(f); return s; }
    @Override public boolean equals(Object o) { return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.bold == bold && s.italic == italic && s.underlined == underlined && s.strikethrough == strikethrough && s.obfuscated == obfuscated; }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}"; }
}
