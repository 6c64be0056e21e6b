// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.SoundType: a block's break/place sounds with volume and pitch.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = of("wood"), f_56740_ = of("grass"), f_56742_ = of("stone"), f_56744_ = of("glass"), f_56745_ = of("wool"), f_56746_ = of("sand"), LANTERN = of("lantern"), CHAIN = of("chain");
    public final float volume, pitch;
    /**
     * Only break and place sounds are kept; the real class also holds step, hit and fall sounds.
     */
    private final SoundEvent breakSound, placeSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent placeSound) {
        this.volume = volume; this.pitch = pitch; this.breakSound = breakSound; this.placeSound = placeSound;
    }
    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, SoundEvent.m_262824_(new ResourceLocation("block." + name + ".break")), SoundEvent.m_262824_(new ResourceLocation("block." + name + ".place")));
    }
    public SoundEvent breakSound() { return breakSound; }
    public SoundEvent placeSound() { return placeSound; }
}
