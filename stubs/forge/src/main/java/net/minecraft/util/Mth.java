// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth: maths helpers.
package net.minecraft.util;

public class Mth {
    /**
     * Computes an exact sine, where Minecraft reads a lookup table.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float m_14177_(float a) { float r = a % 360.0F; if (r >= 180.0F) r -= 360.0F; if (r < -180.0F) r += 360.0F; return r; }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
