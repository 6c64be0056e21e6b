// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket: title fade-in/stay/fade-out ticks (the console prints titles without them).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    /**
     * The ticks are dropped, unlike Minecraft, which stores them.
     */
    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) { }
}
