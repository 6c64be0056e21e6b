// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.SignText: four lines, a dye colour and glow, for one side of a sign (immutable).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    private final Component[] messages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() { this(new Component[]{Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()}, DyeColor.BLACK, false); }
    public SignText(Component[] messages, DyeColor color, boolean glowing) { this.messages = messages; this.color = color; this.glowing = glowing; }

    public SignText m_276913_(int line, Component text) { Component[] m = Arrays.copyOf(messages, 4); m[line] = text; return new SignText(m, color, glowing); }
    public SignText m_276901_(DyeColor color) { return new SignText(messages, color, glowing); }
    public SignText m_277132_(boolean glowing) { return new SignText(messages, color, glowing); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        for (Component c : messages) b.append(b.length() == 0 ? "" : " / ").append(c.getString());
        return b + " (" + color.m_7912_() + (glowing ? ", glowing)" : ")");
    }
}
