// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteTag: NBT byte value.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super((byte) 1, v); }
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
}
