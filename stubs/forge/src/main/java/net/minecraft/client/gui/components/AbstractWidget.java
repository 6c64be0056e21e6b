// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractWidget: a positioned, labelled, clickable widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private int x;
    private int y;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }


    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // Plays no click sound, which the game plays before onClick.
        m_5716_(mouseX, mouseY);
        return true;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    /**
     * Draws a flat box and label for every widget, where the game calls each subclass's
     * renderWidget, which draws textures.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        boolean hovered = m_5953_(mouseX, mouseY);
        int fillColor = !f_93623_ ? 0xFF2C2C2C : hovered ? 0xFF8080A0 : 0xFF6F6F6F;
        guiGraphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        guiGraphics.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, fillColor);
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + f_93618_ / 2, y + (f_93619_ - 7) / 2,
                f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
