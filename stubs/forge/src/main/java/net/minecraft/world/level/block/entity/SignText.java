// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.SignText: four lines, a dye colour and glow, for one side of a sign (immutable).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    /**
     * Filtered lines are not kept; the real class stores a filtered copy of every line alongside
     * these.
     */
    private final Component[] messages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() { this(new Component[]{Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()}, DyeColor.BLACK, false); }
    public SignText(Component[] messages, DyeColor color, boolean glowing) { this.messages = messages; this.color = color; this.glowing = glowing; }

    public SignText m_276913_(int line, Component text) { Component[] m = Arrays.copyOf(messages, 4); m[line] = text; return new SignText(m, color, glowing); }
    public SignText m_276901_(DyeColor color) { return new SignText(messages, color, glowing); }
    public SignText m_277132_(boolean glowing) { return new SignText(messages, color, glowing); }
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag lines = new ListTag();
        for (Component line : messages) lines.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        tag.m_128365_("messages", lines);
        tag.m_128359_("color", color.m_7912_());
        tag.m_128379_("has_glowing_text", glowing);
        return tag;
    }
    public static SignText load(CompoundTag tag) {
        Component[] lines = new Component[4];
        for (int i = 0; i < 4; i++) lines[i] = Component.Serializer.m_130701_(tag.m_128437_("messages", 8).m_128778_(i));
        // An unknown or missing colour throws here; the real codec falls back to black.
        DyeColor color = Arrays.stream(DyeColor.values()).filter(c -> c.m_7912_().equals(tag.m_128461_("color"))).findFirst().orElseThrow();
        return new SignText(lines, color, tag.m_128471_("has_glowing_text"));
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        for (Component c : messages) b.append(b.length() == 0 ? "" : " / ").append(c.getString());
        return b + " (" + color.m_7912_() + (glowing ? ", glowing)" : ")");
    }
}
