// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel: the server's level: players, particles sent to them, random block ticks and saved data.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private BlockPos spawnPos;
    private final File entityFile, blockFile;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, boolean flatGround, File dataFolder) {
        super(dimension, false, seed, flatGround);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.entityFile = new File(dataFolder.getParentFile(), "entities.dat");
        this.blockFile = new File(dataFolder.getParentFile(), "blocks.dat");
    }

    private static void writeList(File file, String key, ListTag list) throws IOException {
        CompoundTag root = new CompoundTag(); root.m_128365_(key, list); file.getParentFile().mkdirs(); NbtIo.m_128944_(root, file);
    }

    private static ListTag readList(File file, String key) throws IOException {
        return file.exists() ? NbtIo.m_128937_(file).m_128437_(key, 10) : new ListTag();
    }

    public void saveEntities() throws IOException {
        ListTag list = new ListTag();
        for (Entity e : entities()) { CompoundTag tag = new CompoundTag(); if (!(e instanceof Player) && e.m_20223_(tag)) list.add(tag); }
        writeList(entityFile, "Entities", list);
    }

    public void loadEntities() throws IOException {
        for (Tag tag : readList(entityFile, "Entities")) EntityType.m_20642_((CompoundTag) tag, this).ifPresent(this::addEntity);
    }

    public void saveBlocks() throws IOException { writeList(blockFile, "Blocks", writeBlocks()); }

    public void loadBlocks() throws IOException { readBlocks(readList(blockFile, "Blocks")); }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public BlockPos m_220360_() {
        // The spawn is worked out once as the top block at the origin, not read from saved level
        // data as in Minecraft.
        if (spawnPos == null) spawnPos = m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.f_121853_);
        return spawnPos;
    }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }
    public Iterable<Entity> m_8583_() { return entities(); }
    public Entity m_8791_(UUID id) { return entityByUuid(id); }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Every player in the level is counted whatever their distance, and spread and speed are
        // ignored; Minecraft only sends to players within 32 blocks.
        int players = m_6907_().size();
        if (players > 0) printParticle(particle, x, y, z, count);
        return players;
    }

    @Override public void tick() {
        super.tick();
        for (BlockPos pos : List.copyOf(randomTickers)) {
            BlockState state = m_8055_(pos);
            // Each tracked block gets a 3 in 4096 chance per tick, like the default
            // randomTickSpeed of 3 per 4096-block section, but the game rule itself is never read.
            if (state.m_60823_() && f_46441_.m_188503_(4096) < 3) state.m_222972_(this, pos, f_46441_);
        }
    }

    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
