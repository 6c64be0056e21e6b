// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes: the vanilla particle types the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final SimpleParticleType f_123798_ = simple("damage_indicator");
    public static final SimpleParticleType f_123746_ = simple("soul");
    public static final SimpleParticleType f_235898_ = simple("sculk_soul");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(new ResourceLocation("minecraft", "explosion_emitter"), true);
    public static final SimpleParticleType f_123783_ = simple("ash");
    public static final SimpleParticleType f_123759_ = simple("poof");
    public static final ParticleType<DustParticleOptions> f_123805_ = new ParticleType<>(new ResourceLocation("minecraft", "dust"), false);
    private static SimpleParticleType simple(String id) { return new SimpleParticleType(new ResourceLocation("minecraft", id), false); }
}
