// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntTag: NBT int value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super((byte) 3, v); }
    public static IntTag m_128679_(int v) { return new IntTag(v); }
}
