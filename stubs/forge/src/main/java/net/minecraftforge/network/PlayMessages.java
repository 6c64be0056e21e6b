// Stand-in for Forge 47 net.minecraftforge.network.PlayMessages: Forge's play-channel messages; here the entity spawn message as a packet.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        public SpawnEntity(Entity entity) { this.entity = entity; }
        @Override public String describe() { return "spawn_entity " + EntityType.m_20613_(entity.m_6095_()) + " #" + entity.m_19879_(); }
    }
}
