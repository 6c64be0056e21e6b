// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.border.WorldBorder: a square border around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * The centre and size are fixed at the defaults; the real border can move and resize.
     */
    private final double centerX = 0, centerZ = 0, size = 5.9999968E7;
    public boolean m_61937_(BlockPos pos) { return pos.m_123341_() + 1 > m_61955_() && pos.m_123341_() < m_61957_() && pos.m_123343_() + 1 > m_61956_() && pos.m_123343_() < m_61958_(); }
    public boolean m_156093_(double x, double z) { return x >= m_61955_() && x < m_61957_() && z >= m_61956_() && z < m_61958_(); }
    public double m_61955_() { return Math.max(centerX - size / 2, -2.9999984E7); }
    public double m_61956_() { return Math.max(centerZ - size / 2, -2.9999984E7); }
    public double m_61957_() { return Math.min(centerX + size / 2, 2.9999984E7); }
    public double m_61958_() { return Math.min(centerZ + size / 2, 2.9999984E7); }
}
