// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.StringTag: NBT string value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String data) { this.data = data; }
    /**
     * A null argument becomes an empty string here, while Minecraft's valueOf would throw on null.
     */
    public static StringTag m_129297_(String s) { return new StringTag(s == null ? "" : s); }
    /**
     * Always uses double quotes, whereas Minecraft switches to single quotes when the text
     * contains a double quote.
     */
    public static String m_129303_(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
    @Override public byte m_7060_() { return 8; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return m_129303_(data); }
}
