// Stand-in for Minecraft 1.20.1 net.minecraft.core.Direction: the six block faces with axes and planes.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1), SOUTH("south", 0, 0, 1), WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int sx, sy, sz;
    private final String name;
    Direction(String name, int sx, int sy, int sz) { this.name = name; this.sx = sx; this.sy = sy; this.sz = sz; }
    public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % 4)]; }
    public static Direction m_122364_(double yRot) { return m_122407_(Mth.m_14107_(yRot / 90.0 + 0.5) & 3); }
    public int m_122429_() { return sx; }
    public int m_122430_() { return sy; }
    public int m_122431_() { return sz; }
    public Direction m_122424_() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }
    public Direction m_122427_() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); }; }
    public Direction m_122428_() { return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); }; }
    public Axis m_122434_() { return sx != 0 ? Axis.X : sy != 0 ? Axis.Y : Axis.Z; }
    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }
    public static Direction m_122372_(float x, float y, float z) {
        Direction best = NORTH; float max = Float.MIN_VALUE;
        for (Direction d : values()) { float v = x * d.sx + y * d.sy + z * d.sz; if (v > max) { max = v; best = d; } }
        return best;
    }
    public static Direction m_122366_(double x, double y, double z) { return m_122372_((float) x, (float) y, (float) z); }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String name) { this.name = name; }
        public boolean m_122479_() { return this != Y; }
        public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public String m_7912_() { return name; }
        @Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
        @Override public String toString() { return name; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        /**
         * Only HORIZONTAL exists here; the game's Plane also has VERTICAL, holding up and down.
         */
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        @Override public boolean test(Direction d) { return d != null && faces.contains(d); }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
