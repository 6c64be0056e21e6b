// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.sounds.SoundInstance: a sound to play (id, source, volume, pitch, place).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation m_7904_();

    SoundSource m_8070_();




    float m_7769_();

    float m_7783_();





    default boolean m_7784_() {
        return false;
    }

    default boolean m_7767_() {
        return true;
    }

    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    enum Attenuation {
        NONE,
        LINEAR
    }
}
