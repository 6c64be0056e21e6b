// Stand-in for Forge 47 net.minecraftforge.common.util.FakePlayer: a server player with no client that ignores messages, damage and ticks.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;

public class FakePlayer extends ServerPlayer {
    /**
     * Unlike Forge's FakePlayer, this stub attaches no network connection to the player.
     */
    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level.m_7654_(), level, profile);
    }

    @Override public void m_240418_(Component message, boolean actionBar) {}

    @Override public void m_36222_(Stat<?> stat, int amount) {}

    @Override public boolean m_6673_(DamageSource source) { return true; }

    @Override public void m_6667_(DamageSource source) {}

    @Override public void m_8119_() {}
}
