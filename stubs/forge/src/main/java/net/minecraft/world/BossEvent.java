// Stand-in for Minecraft 1.20.1 net.minecraft.world.BossEvent: a boss bar's name, progress, colour and overlay.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_ = 1.0F;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
    }

    public void m_6456_(Component name) { f_18840_ = name; }

    public void m_142711_(float progress) { f_146638_ = progress; }

    /**
     * Only red of Minecraft's seven colours.
     */
    public enum BossBarColor {
        RED("red");

        private final String name;

        BossBarColor(String name) { this.name = name; }

        public String m_18886_() { return name; }
    }

    /**
     * Only one overlay of Minecraft's five.
     */
    public enum BossBarOverlay {
        NOTCHED_10("notched_10");

        private final String name;

        BossBarOverlay(String name) { this.name = name; }

        public String m_18901_() { return name; }
    }
}
