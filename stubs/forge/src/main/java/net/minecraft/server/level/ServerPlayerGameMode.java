// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode: the player's game mode and the abilities it grants.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { f_9245_ = player; }

    public GameType m_9290_() { return gameMode; }

    /**
     * Unlike Minecraft, records no previous mode and broadcasts no change.
     */
    public boolean m_143473_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        Abilities a = f_9245_.f_36077_;
        a.f_35937_ = mode == GameType.CREATIVE;
        a.f_35934_ = a.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35935_ = mode == GameType.SPECTATOR || mode == GameType.CREATIVE && a.f_35935_;
        a.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        return true;
    }
}
