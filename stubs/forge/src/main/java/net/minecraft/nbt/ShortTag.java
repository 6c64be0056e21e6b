// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ShortTag: NBT short value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short v) { super((byte) 2, v); }
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
}
