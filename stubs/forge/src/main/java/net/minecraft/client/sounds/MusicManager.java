// Stand-in for Minecraft 1.20.1 net.minecraft.client.sounds.MusicManager: starts menu or game music after a random delay.
package net.minecraft.client.sounds;

import java.util.Random;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class MusicManager {
    private final Minecraft minecraft;
    private final Random random = new Random(0x6D75736963L);
    private SoundInstance currentMusic;
    private int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_120183_() {
        // Picks only menu or game music by whether a level is loaded; the game picks situational
        // music and can cut a playing track when the situation changes.
        boolean inGame = minecraft.f_91073_ != null;
        int minDelay = inGame ? 12000 : 20;
        int maxDelay = inGame ? 24000 : 600;
        if (currentMusic != null && !minecraft.m_91106_().m_120403_(currentMusic)) {
            currentMusic = null;
            nextSongDelay = Math.min(nextSongDelay, minDelay + random.nextInt(maxDelay - minDelay + 1));
        }
        nextSongDelay = Math.min(nextSongDelay, maxDelay);
        if (currentMusic == null && nextSongDelay-- <= 0) {
            startPlaying(new ResourceLocation("minecraft", inGame ? "music.game" : "music.menu"));
        }
    }

    public void startPlaying(ResourceLocation music) {
        currentMusic = new SimpleSoundInstance(music, SoundSource.MUSIC, 1.0F, 1.0F, SoundInstance.m_235150_(), false, 0,
                SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true);
        minecraft.m_91106_().m_120367_(currentMusic);
        nextSongDelay = Integer.MAX_VALUE;
    }

    public void m_120186_() {
        if (currentMusic != null) {
            minecraft.m_91106_().m_120399_(currentMusic);
            currentMusic = null;
        }
        nextSongDelay += 100;
    }
}
