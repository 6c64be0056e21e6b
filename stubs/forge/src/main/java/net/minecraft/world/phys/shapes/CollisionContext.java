// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.shapes.CollisionContext: who is asking for a shape (no block's shape here depends on it).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext m_82749_() { return new CollisionContext() { }; }
}
