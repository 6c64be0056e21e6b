// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ListTag: NBT list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public ListTag() {}
    private boolean accept(Tag t) {
        if (t.m_7060_() == 0) return false;
        if (type == 0) { type = t.m_7060_(); return true; }
        return type == t.m_7060_();
    }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { if (!accept(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type); return list.set(i, t); }
    @Override public void add(int i, Tag t) { if (!accept(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type); list.add(i, t); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }
    public byte m_7264_() { return type; }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String m_128778_(int i) { if (i < 0 || i >= size()) return ""; Tag t = get(i); return t.m_7060_() == 8 ? t.m_7916_() : t.toString(); }
    public double m_128772_(int i) { return i >= 0 && i < size() && get(i) instanceof DoubleTag t ? t.m_7061_() : 0; }
    public float m_128775_(int i) { return i >= 0 && i < size() && get(i) instanceof FloatTag t ? t.m_7057_() : 0; }
    @Override public byte m_7060_() { return 9; }
    @Override public ListTag m_6426_() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.m_6426_()); return c; }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(list.isEmpty() ? 0 : type); out.writeInt(list.size()); for (Tag t : list) t.write(out); }
    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() { StringBuilder sb = new StringBuilder("["); for (int i = 0; i < list.size(); i++) sb.append(i > 0 ? "," : "").append(list.get(i)); return sb.append(']').toString(); }
}
