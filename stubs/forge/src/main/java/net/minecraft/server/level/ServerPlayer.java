// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer: the server's player: game mode, dimension teleports, chat and action bar printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.main.HostLog;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        f_8924_ = server;
        f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public Component m_8957_() { return null; }

    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    public boolean m_143403_(GameType mode) {
        if (!f_8941_.m_143473_(mode)) return false;
        if (mode == GameType.SPECTATOR) m_8127_();
        return true;
    }

    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    @Override
    public void m_213846_(Component message) { m_240418_(message, false); }

    /**
     * Prints to the host log with a chat or action-bar prefix instead of sending a packet to the
     * client as Minecraft does.
     */
    public void m_240418_(Component message, boolean actionBar) {
        HostLog.print((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }

    public void m_8999_(ServerLevel destination, double x, double y, double z, float yaw, float pitch) {
        m_8127_();
        ServerLevel from = m_284548_();
        if (destination == from) {
            m_7678_(x, y, z, yaw, pitch);
            return;
        }
        ResourceKey<Level> fromKey = from.m_46472_();
        from.removeEntity(this);
        m_284127_(destination);
        m_7678_(x, y, z, yaw, pitch);
        destination.addEntity(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, destination.m_46472_()));
    }

    @Override
    public void m_6667_(DamageSource source) {
        boolean wasDead = f_20890_;
        super.m_6667_(source);
        // Broadcasts to every player with no check of Minecraft's death-message game rule.
        if (wasDead || !f_20890_) return;
        Component message = source.m_6157_(this);
        for (ServerPlayer player : f_8924_.m_6846_().m_11314_()) player.m_213846_(message);
    }

    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        if (keepEverything) {
            // Reloads the old player's whole saved state, position included, where Minecraft
            // copies chosen fields such as inventory and experience.
            m_20258_(old.m_20240_(new CompoundTag()));
        } else if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
        f_8941_.m_143473_(old.f_8941_.m_9290_());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", f_8941_.m_9290_().m_46392_());
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("playerGameType")) f_8941_.m_143473_(GameType.m_46393_(tag.m_128451_("playerGameType")));
    }
}
