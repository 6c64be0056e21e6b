// Stand-in for Minecraft 1.20.1 net.minecraft.client.sounds.SoundManager: plays sounds by printing them; tracks which are active.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import net.minecraft.client.main.HostLog;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final Set<SoundInstance> playing = new LinkedHashSet<>();

    public void m_120367_(SoundInstance sound) {
        if (sound == null) return;
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null || !sound.m_7767_() || playing.contains(sound)) return;
        if (sound instanceof TickableSoundInstance tickable && tickable.m_7801_()) return;
        if (sound.m_7769_() <= 0.0F && !sound.m_7784_()) return;
        // Logs a line where Minecraft hands the sound to its audio engine.
        HostLog.print(String.format(Locale.ROOT, "[sound] %s volume=%s pitch=%s", sound.m_7904_(), sound.m_7769_(), sound.m_7783_()));
        playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        if (sound != null && playing.remove(sound)) HostLog.print("[sound] stop " + sound.m_7904_());
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void m_120389_(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) m_120399_(sound);
            } else {
                // Plain sounds end on the first unpaused tick here; Minecraft keeps them until
                // their audio channel finishes.
                playing.remove(sound);
            }
        }
    }

    public void m_120407_() {
        playing.clear();
    }

    public Set<SoundInstance> playing() {
        return Set.copyOf(playing);
    }
}
