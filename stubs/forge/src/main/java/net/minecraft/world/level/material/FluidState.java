// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState: the fluid in a block space (this world holds no fluids, so it is empty).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(true);
    private final boolean empty;
    private FluidState(boolean empty) { this.empty = empty; }
    public boolean m_76178_() { return empty; }
}
