// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList: the players online on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) { return player; }
        }
        return null;
    }

    public void add(ServerPlayer player) { players.add(player); }
    public void remove(ServerPlayer player) { players.remove(player); }
}
