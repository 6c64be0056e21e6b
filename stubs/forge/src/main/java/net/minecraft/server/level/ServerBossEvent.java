// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerBossEvent: a boss bar shown to players; showing, hiding and renaming are printed.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.main.HostLog;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    private void print(String what, ServerPlayer player) {
        HostLog.print(String.format(Locale.ROOT, "[bossbar] %s \"%s\" %s/%s progress=%.2f player=%s", what, f_18840_.getString(),
                f_18842_.m_18886_(), f_18843_.m_18901_(), f_146638_, player.m_36316_().getName()));
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player) && visible) print("show", player);
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player) && visible) print("hide", player);
    }

    public void m_7706_() {
        for (ServerPlayer player : List.copyOf(players)) m_6539_(player);
    }

    public void m_8321_(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        for (ServerPlayer player : players) print(visible ? "show" : "hide", player);
    }

    @Override
    public void m_6456_(Component name) {
        boolean changed = !name.getString().equals(f_18840_.getString());
        super.m_6456_(name);
        if (changed && visible) for (ServerPlayer player : players) print("name", player);
    }

    @Override
    public void m_142711_(float progress) {
        int step = (int) (f_146638_ * 10.0F);
        super.m_142711_(progress);
        // Updates go out only when progress crosses a tenth, e.g. 0.42 to 0.48 prints nothing;
        // Minecraft sends an update for any change.
        if (visible && step != (int) (progress * 10.0F)) for (ServerPlayer player : players) print("progress", player);
    }
}
