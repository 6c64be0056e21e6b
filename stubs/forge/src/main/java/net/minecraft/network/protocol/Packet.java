// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.Packet: a network message; here it keeps its data so the host can print it.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    default String describe() { return getClass().getSimpleName(); }
}
