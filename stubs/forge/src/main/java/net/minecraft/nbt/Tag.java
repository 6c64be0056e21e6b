// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag: an NBT value with its type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte m_7060_();
    Tag m_6426_();
    String m_7916_();
    void write(DataOutput out) throws IOException;
}
