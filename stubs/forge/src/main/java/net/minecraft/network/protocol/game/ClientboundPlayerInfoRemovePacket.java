// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket: removes players from the tab list.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet<ClientGamePacketListener> {
    public ClientboundPlayerInfoRemovePacket { profileIds = List.copyOf(profileIds); }
}
