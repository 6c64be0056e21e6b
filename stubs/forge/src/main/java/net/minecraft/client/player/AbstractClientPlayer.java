// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.AbstractClientPlayer: a player as the client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel f_108545_;
    public net.minecraft.world.level.GameType gameMode = net.minecraft.world.level.GameType.SURVIVAL;

    public AbstractClientPlayer(ClientLevel level, BlockPos pos, float yaw, GameProfile profile) {
        super(level, pos, yaw, profile);
        this.f_108545_ = level;
    }

    /**
     * Spectator check reads this field, unlike Minecraft, which reads the player-list entry.
     */
    @Override
    public boolean m_5833_() { return gameMode == net.minecraft.world.level.GameType.SPECTATOR; }
}
