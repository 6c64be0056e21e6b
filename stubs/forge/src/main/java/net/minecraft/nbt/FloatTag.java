// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.FloatTag: NBT float value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super((byte) 5, v); }
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
}
