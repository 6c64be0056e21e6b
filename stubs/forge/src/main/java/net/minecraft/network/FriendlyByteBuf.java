// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf: a growable byte buffer with separate read and write positions.
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int readerIndex, writerIndex;
    /**
     * Owns its own array, whereas Minecraft's constructor wraps a Netty ByteBuf that the caller
     * passes in.
     */
    public FriendlyByteBuf() {}
    private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }
    private void check(int n) { if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")"); }
    public FriendlyByteBuf writeByte(int b) { ensure(1); data[writerIndex++] = (byte) b; return this; }
    public byte readByte() { check(1); return data[readerIndex++]; }
    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
}
