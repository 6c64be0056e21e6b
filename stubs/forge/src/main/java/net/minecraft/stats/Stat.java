// Stand-in for Minecraft 1.20.1 net.minecraft.stats.Stat: one statistic (a type and its value).
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    Stat(StatType<T> type, T value) { this.type = type; this.value = value; }
    @Override public String toString() { return type.id().m_135827_() + "." + type.id().m_135815_() + ":" + value; }
}
