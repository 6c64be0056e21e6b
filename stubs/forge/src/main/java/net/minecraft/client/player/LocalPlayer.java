// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer: the player at this keyboard; messages go to the HUD, sounds to the sound manager.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;

    public LocalPlayer(ClientLevel level, BlockPos pos, float yaw, GameProfile profile, ClientPacketListener connection) {
        super(level, pos, yaw, profile);
        this.f_108617_ = connection;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) Minecraft.m_91087_().f_91065_.m_93063_(message, false);
        else Minecraft.m_91087_().f_91065_.chat(message);
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!m_20067_() && sound != null) {
            m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch, false);
        }
    }
}
