// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NumericTag: a number-valued NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    protected final Number value;
    private final byte id;
    protected NumericTag(byte id, Number value) { this.id = id; this.value = value; }
    public long m_7046_() { return value.longValue(); }
    public int m_7047_() { return value.intValue(); }
    public short m_7053_() { return value.shortValue(); }
    public byte m_7063_() { return value.byteValue(); }
    public double m_7061_() { return value.doubleValue(); }
    public float m_7057_() { return value.floatValue(); }
    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue()); case 2 -> out.writeShort(value.shortValue()); case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue()); case 5 -> out.writeFloat(value.floatValue()); default -> out.writeDouble(value.doubleValue());
        }
    }
    /**
     * Compares boxed values, so NaN equals NaN and 0.0 differs from -0.0, unlike Minecraft's float
     * and double tags, which compare with ==.
     */
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + switch (id) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; }; }
}
