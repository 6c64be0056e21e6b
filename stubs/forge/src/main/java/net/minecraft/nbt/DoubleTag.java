// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.DoubleTag: NBT double value.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super((byte) 6, v); }
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
}
