// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtIo: reads and writes gzip-compressed binary NBT files.
package net.minecraft.nbt;

import java.io.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) { return m_128928_(in); }
    }
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) { m_128941_(tag, out); }
    }
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException { out.writeByte(10); out.writeUTF(""); tag.write(out); }
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) read(type, in, 0);
    }
    private static Tag read(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case 1: return ByteTag.m_128266_(in.readByte());
            case 2: return ShortTag.m_129258_(in.readShort());
            case 3: return IntTag.m_128679_(in.readInt());
            case 4: return LongTag.m_128882_(in.readLong());
            case 5: return FloatTag.m_128566_(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 9: { byte t = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(read(t, in, depth + 1)); return l; }
            case 10: { CompoundTag c = new CompoundTag(); byte t; while ((t = in.readByte()) != 0) { String k = in.readUTF(); c.m_128365_(k, read(t, in, depth + 1)); } return c; }
            // Byte arrays (type 7) and long arrays (type 12) end here and fail, though the game
            // reads both.
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }
}
