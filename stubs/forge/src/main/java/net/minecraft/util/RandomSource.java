// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource: seeded random numbers (java.util.Random backed).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Seeds of the randoms made without one; the host reseeds it from the world seed when a world opens, so a run repeats. */
    Random SEEDS = new Random();
    static RandomSource m_216327_() { return new Seeded(SEEDS.nextLong()); }
    static RandomSource m_216335_(long seed) { return new Seeded(seed); }
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();

    final class Seeded implements RandomSource {
        private final Random random;
        public Seeded(long seed) { random = new Random(seed); }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public long m_188505_() { return random.nextLong(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
    }
}
