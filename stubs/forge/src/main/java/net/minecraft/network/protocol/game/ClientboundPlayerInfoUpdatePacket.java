// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket: adds/updates tab-list entries.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final EnumSet<Action> actions;
    private final List<Entry> entries = new ArrayList<>();
    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = EnumSet.copyOf(actions);
        for (ServerPlayer p : players) entries.add(new Entry(p.m_20148_(), p.m_36316_(), true, p.m_8957_()));
    }
    public EnumSet<Action> m_246198_() { return actions; }
    public List<Entry> m_246428_() { return entries; }
    public enum Action { ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }
    /**
     * Holds only id, profile, listed and display name; Minecraft's entry also holds latency, game
     * mode and chat session.
     */
    public record Entry(UUID profileId, GameProfile profile, boolean listed, Component displayName) {}
}
