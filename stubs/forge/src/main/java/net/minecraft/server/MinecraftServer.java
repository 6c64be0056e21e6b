// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer: the integrated server (levels, players, commands, tick loop, world folder).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.commands.DifficultyCommand;
import net.minecraft.server.commands.GameModeCommand;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.KillCommand;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TeleportCommand;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.commands.WeatherCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        // Registers just these ten commands, then posts RegisterCommandsEvent; in Forge, the
        // Commands constructor registers every vanilla command and fires that event itself.
        var dispatcher = commands.m_82094_();
        TimeCommand.register(dispatcher);
        GameModeCommand.register(dispatcher);
        SummonCommand.register(dispatcher);
        GiveCommand.register(dispatcher);
        TeleportCommand.register(dispatcher);
        DifficultyCommand.register(dispatcher);
        KillCommand.register(dispatcher);
        SetBlockCommand.register(dispatcher);
        WeatherCommand.register(dispatcher);
        GameRuleCommand.register(dispatcher);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
    }

    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }


    public CommandSourceStack sourceFor(ServerPlayer player) {
        // Always uses permission level 4, whereas Minecraft's player command source uses the
        // player's own op level.
        return new CommandSourceStack(player, player.m_20182_(), player.m_284548_(), 4, this);
    }

    public int performCommand(ServerPlayer player, String command) { return Commands.run(commands.m_82094_(), sourceFor(player), command); }

    /**
     * Only fires tick events and ticks levels; Minecraft also autosaves and ticks connections, and
     * takes a BooleanSupplier time budget.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void saveAll() {
        for (ServerLevel level : m_129785_()) {
            level.m_8895_().m_78151_();
            try { level.saveEntities(); level.saveBlocks(); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        }
    }

}
