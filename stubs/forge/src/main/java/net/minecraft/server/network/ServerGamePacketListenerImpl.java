// Stand-in for Minecraft 1.20.1 net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection; packets go straight to the in-process client.
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private final Consumer<Packet<?>> client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Packet<?>> client) {
        this.f_9743_ = player;
        this.client = client;
    }

    public void m_9829_(Packet<?> packet) { client.accept(packet); }
}
