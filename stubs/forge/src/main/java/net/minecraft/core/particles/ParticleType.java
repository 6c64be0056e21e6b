// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType: a kind of particle (named by its id).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;
    private final boolean overrideLimiter;
    protected ParticleType(ResourceLocation id, boolean overrideLimiter) { this.id = id; this.overrideLimiter = overrideLimiter; }
    public ResourceLocation id() { return id; }
    @Override public String toString() { return id.toString(); }
}
