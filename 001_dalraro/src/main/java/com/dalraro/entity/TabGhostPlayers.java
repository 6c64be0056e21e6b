/*
 * Shows fake player entries in a viewer's TAB list and later removes them, either at once or after
 * a countdown. show sends an add packet for a ghost whose UUID depends only on the encounter and
 * the profile name, and it cancels any scheduled removal of that same id. hideAfter records
 * removals in PENDING_REMOVALS, a static map keyed first by the viewer's UUID and then by the
 * ghost's UUID. The server tick handler counts those entries down, sends each departure message
 * and one batched remove packet, and drops empty or orphaned schedules.
 */
package com.dalraro.entity;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE)
final class TabGhostPlayers {
  /**
   * At the standard 20 server ticks per second, 400 ticks keeps a ghost listed for about 20
   * seconds after hideAfter.
   */
  private static final int DEPARTURE_LINGER_TICKS = 400;
  private static final Map<UUID, Map<UUID, PendingRemoval>> PENDING_REMOVALS = new HashMap<>();

  private TabGhostPlayers() {}

  static List<UUID> show(ServerPlayer viewer, UUID encounter, String profileName) {
    // nameUUIDFromBytes is deterministic, so the same encounter and name, for example "E" and
    // "Bob" hashed as "E:Bob", always give the same UUID. That lets later show, hideAfter and
    // removeNow calls refer to the same entry.
    final UUID id = UUID.nameUUIDFromBytes((encounter + ":" + profileName).getBytes(StandardCharsets.UTF_8));
    // With a null f_8906_ the empty result makes any later hideAfter or removeNow call on it do
    // nothing.
    if (viewer.f_8906_ == null) return List.of();

    // Showing an id again inside its linger window cancels the earlier countdown, so the ghost is
    // not pulled from the list. An emptied inner map is removed so the tick handler's isEmpty
    // shortcut still applies.
    final Map<UUID, PendingRemoval> pending = PENDING_REMOVALS.get(viewer.m_20148_());
    if (pending != null) {
      pending.remove(id);
      if (pending.isEmpty()) PENDING_REMOVALS.remove(viewer.m_20148_());
    }

    // The ghost's m_184128_ override always returns true.
    final ListedGhost ghost = new ListedGhost(viewer, new GameProfile(id, profileName));
    viewer.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(
            ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY,
            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME), List.of(ghost)));
    // Callers pass this single-id list back to hideAfter or removeNow.
    return List.of(id);
  }

  /**
   * Putting an id that is already scheduled replaces its entry, which restarts its 400-tick
   * countdown. Each id keeps its own copy of departureMessage, so a two-id list sends the message
   * twice when both expire.
   */
  static void hideAfter(ServerPlayer viewer, List<UUID> ids, Component departureMessage) {
    if (ids.isEmpty()) return;
    final Map<UUID, PendingRemoval> pending =
            PENDING_REMOVALS.computeIfAbsent(viewer.m_20148_(), ignored -> new HashMap<>());
    for (UUID id : ids) pending.put(id, new PendingRemoval(DEPARTURE_LINGER_TICKS, departureMessage));
  }

  /**
   * Sends one remove packet for all ids right away and leaves any scheduled removals for them in
   * place.
   */
  static void removeNow(ServerPlayer viewer, List<UUID> ids) {
    if (viewer.f_8906_ == null || ids.isEmpty()) return;
    viewer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(ids));
  }

  @SubscribeEvent
  public static void tick(TickEvent.ServerTickEvent event) {
    // ServerTickEvent fires in both START and END phases, so filtering on END makes the countdown
    // advance once per tick.
    if (event.phase != TickEvent.Phase.END || PENDING_REMOVALS.isEmpty()) return;
    final Iterator<Map.Entry<UUID, Map<UUID, PendingRemoval>>> viewers =
            PENDING_REMOVALS.entrySet().iterator();
    while (viewers.hasNext()) {
      final Map.Entry<UUID, Map<UUID, PendingRemoval>> entry = viewers.next();
      final ServerPlayer viewer = event.getServer().m_6846_().m_11259_(entry.getKey());
      // When the viewer's UUID no longer resolves to a player, the whole schedule is discarded
      // without sending anything.
      if (viewer == null) {
        viewers.remove();
        continue;
      }
      final List<UUID> expired = new ArrayList<>();
      final Iterator<Map.Entry<UUID, PendingRemoval>> removals = entry.getValue().entrySet().iterator();
      while (removals.hasNext()) {
        final Map.Entry<UUID, PendingRemoval> removal = removals.next();
        // An entry stored at 400 is saved as 399 on the first tick and reaches 0 on the 400th
        // tick, when it expires.
        final int remaining = removal.getValue().ticksRemaining() - 1;
        if (remaining <= 0) {
          if (removal.getValue().departureMessage() != null) viewer.m_213846_(removal.getValue().departureMessage());
          expired.add(removal.getKey());
          removals.remove();
        } else {
          // The record is immutable, so the decremented count is written back as a new
          // PendingRemoval.
          removal.setValue(new PendingRemoval(remaining, removal.getValue().departureMessage()));
        }
      }
      // All ids that expire this tick for this viewer go out in one packet. If f_8906_ is null
      // they are still dropped from the schedule.
      if (!expired.isEmpty() && viewer.f_8906_ != null) {
        viewer.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(expired));
      }
      if (entry.getValue().isEmpty()) viewers.remove();
    }
  }

  /**
   * Player object that only carries a GameProfile for the info packet; it is created in the
   * viewer's m_284548_ level.
   */
  private static final class ListedGhost extends FakePlayer {
    private ListedGhost(ServerPlayer viewer, GameProfile profile) {
      super(viewer.m_284548_(), profile);
    }

    public boolean m_184128_() {
      return true;
    }
  }
  /**
   * Countdown in ticks plus an optional chat message sent when the countdown ends; a null message
   * is skipped.
   */
  private record PendingRemoval(int ticksRemaining, Component departureMessage) {}
}
