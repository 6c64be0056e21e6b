// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.shapes.CollisionContext: who is asking for a shape (an entity or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return () -> null; }
    static CollisionContext m_82750_(Entity entity) { return () -> entity; }
    Entity entity();
}
