// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.TitleScreen: the main menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.main.HostLog;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Title Screen"));
    }

    @Override
    protected void m_7856_() {
        int y = f_96544_ / 4 + 48;
        int left = f_96543_ / 2 - 100;
        // Singleplayer goes straight to world creation; the game's title screen opens the world
        // list first.
        add("Singleplayer", left, y, 200, button -> f_96541_.m_91152_(new CreateWorldScreen(this)));
        // Multiplayer, Realms and Options only log a line here, where the game opens their
        // screens.
        add("Multiplayer", left, y + 24, 200, this::unavailable);
        add("Minecraft Realms", left, y + 48, 200, this::unavailable);
        add("Options...", left, y + 84, 98, this::unavailable);
        add("Quit Game", f_96543_ / 2 + 2, y + 84, 98, button -> f_96541_.m_91395_());
    }

    private void add(String label, int x, int y, int width, Button.OnPress onPress) {
        m_142416_(Button.m_253074_(Component.m_237113_(label), onPress).m_252987_(x, y, width, 20).m_253136_());
    }

    private void unavailable(Button button) {
        HostLog.print("[screen] " + button.m_6035_().getString() + ": not part of this host");
    }

    @Override
    public boolean m_7043_() {
        return false;
    }


    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF20262E);
        guiGraphics.m_280137_(f_96547_, "MINECRAFT", f_96543_ / 2, 30, 0xFFFFFFFF);
        guiGraphics.text(f_96547_, "Minecraft 1.20.1", 2, f_96544_ - 10, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
