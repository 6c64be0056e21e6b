// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.vehicle.Boat: a rideable boat for two passengers that falls to the ground.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8097_() {}

    @Override protected void m_7378_(CompoundTag tag) {}

    @Override protected void m_7380_(CompoundTag tag) {}

    @Override protected boolean m_7310_(Entity passenger) { return m_20197_().size() < 2; }

    @Override public double m_6048_() { return -0.1; }

    @Override public boolean m_6087_() { return !m_213877_(); }


    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 d = m_20184_();
        // Only 0.9 drag and a 0.04 fall here; Minecraft's Boat also floats and is paddled.
        m_20334_(d.f_82479_ * 0.9, m_20068_() || m_20069_() ? 0.0 : d.f_82480_ - 0.04, d.f_82481_ * 0.9);
        move(m_20184_());
        for (Entity passenger : m_20197_()) m_7332_(passenger);
    }
}
