// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundSource: sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Lacks Minecraft's master, record, weather and voice categories.
     */
    MUSIC("music"), BLOCKS("block"), HOSTILE("hostile"), NEUTRAL("neutral"), PLAYERS("player"), AMBIENT("ambient");
    private final String name;
    SoundSource(String name) { this.name = name; }
}
