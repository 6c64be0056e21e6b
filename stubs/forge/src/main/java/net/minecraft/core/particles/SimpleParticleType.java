// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.SimpleParticleType: a particle with no parameters.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id, boolean overrideLimiter) { super(id, overrideLimiter); }
    @Override public SimpleParticleType m_6012_() { return this; }
    @Override public String m_5942_() { return id().toString(); }
}
