// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerChunkCache: hands out chunk views of its level (every chunk in the border is loaded).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    public ServerChunkCache(ServerLevel level) { this.level = level; }
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.m_6857_().m_61937_(new BlockPos(chunkX << 4, 0, chunkZ << 4)) ? new LevelChunk(level, chunkX, chunkZ) : null;
    }
}
