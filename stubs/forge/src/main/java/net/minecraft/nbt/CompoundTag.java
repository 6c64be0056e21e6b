// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CompoundTag: named NBT tags with typed getters that default like the game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;
    /**
     * Defaults to an insertion-ordered map, so keys iterate and are written in put order; the
     * game's compound uses a plain hash map.
     */
    public CompoundTag() { this(new LinkedHashMap<>()); }
    protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }
    public Set<String> m_128431_() { return tags.keySet(); }
    public Tag m_128365_(String k, Tag v) { if (v == null) throw new NullPointerException("Invalid null NBT value with key " + k); return tags.put(k, v); }
    public void m_128344_(String k, byte v) { tags.put(k, ByteTag.m_128266_(v)); }
    public void m_128376_(String k, short v) { tags.put(k, ShortTag.m_129258_(v)); }
    public void m_128405_(String k, int v) { tags.put(k, IntTag.m_128679_(v)); }
    public void m_128356_(String k, long v) { tags.put(k, LongTag.m_128882_(v)); }
    public void m_128350_(String k, float v) { tags.put(k, FloatTag.m_128566_(v)); }
    public void m_128347_(String k, double v) { tags.put(k, DoubleTag.m_128500_(v)); }
    public void m_128359_(String k, String v) { tags.put(k, StringTag.m_129297_(v)); }
    public void m_128379_(String k, boolean v) { m_128344_(k, (byte) (v ? 1 : 0)); }
    public void m_128385_(String k, int[] v) { tags.put(k, new IntArrayTag(v)); }
    public void m_128362_(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        m_128385_(k, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public byte m_128435_(String k) { Tag t = tags.get(k); return t == null ? 0 : t.m_7060_(); }
    public boolean m_128441_(String k) { return tags.containsKey(k); }
    public boolean m_128425_(String k, int type) {
        byte t = m_128435_(k);
        return t == type || (type == 99 && t >= 1 && t <= 6);
    }
    public boolean m_128403_(String k) { Tag t = tags.get(k); return t instanceof IntArrayTag a && a.m_128648_().length == 4; }
    private NumericTag num(String k) { return m_128425_(k, 99) ? (NumericTag) tags.get(k) : null; }
    public byte m_128445_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7063_(); }
    public short m_128448_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7053_(); }
    public int m_128451_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7047_(); }
    public long m_128454_(String k) { NumericTag n = num(k); return n == null ? 0L : n.m_7046_(); }
    public float m_128457_(String k) { NumericTag n = num(k); return n == null ? 0F : n.m_7057_(); }
    public double m_128459_(String k) { NumericTag n = num(k); return n == null ? 0D : n.m_7061_(); }
    public boolean m_128471_(String k) { return m_128445_(k) != 0; }
    public String m_128461_(String k) { return m_128425_(k, 8) ? tags.get(k).m_7916_() : ""; }
    public int[] m_128465_(String k) { return m_128425_(k, 11) ? ((IntArrayTag) tags.get(k)).m_128648_() : new int[0]; }
    public UUID m_128342_(String k) {
        int[] a = m_128465_(k);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag m_128469_(String k) { return m_128425_(k, 10) ? (CompoundTag) tags.get(k) : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) {
        if (m_128425_(k, 9)) { ListTag l = (ListTag) tags.get(k); if (l.isEmpty() || l.m_7264_() == type) return l; }
        return new ListTag();
    }
    public void m_128473_(String k) { tags.remove(k); }
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag v = e.getValue();
            if (v instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(e.getKey(), v.m_6426_());
        }
        return this;
    }
    @Override public byte m_7060_() { return 10; }
    @Override public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) { out.writeByte(e.getValue().m_7060_()); out.writeUTF(e.getKey()); e.getValue().write(out); }
        out.writeByte(0);
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Prints keys in insertion order; the game's string form sorts keys before printing.
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.m_129303_(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
