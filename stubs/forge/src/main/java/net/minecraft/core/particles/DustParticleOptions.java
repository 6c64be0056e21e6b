// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.DustParticleOptions: coloured dust with a scale.
package net.minecraft.core.particles;

import java.util.Locale;
import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;
    public DustParticleOptions(Vector3f color, float scale) { this.color = new Vector3f(color); this.scale = Math.max(0.01F, Math.min(4.0F, scale)); }
    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123805_; }
    @Override public String m_5942_() { return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f", m_6012_(), color.x(), color.y(), color.z(), scale); }
}
