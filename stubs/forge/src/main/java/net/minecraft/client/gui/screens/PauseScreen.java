// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.PauseScreen: the game menu opened with Esc.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.main.HostLog;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237113_(showPauseMenu ? "Game Menu" : "Game Paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        if (!showPauseMenu) return;
        int top = (f_96544_ - 116) / 4 + 24;
        int left = f_96543_ / 2 - 102;
        int right = f_96543_ / 2 + 4;
        add("Back to Game", left, top, 204, button -> f_96541_.m_91152_(null));
        add("Advancements", left, top + 24, 98, this::unavailable);
        add("Statistics", right, top + 24, 98, this::unavailable);
        add("Send Feedback", left, top + 48, 98, this::unavailable);
        add("Report Bugs", right, top + 48, 98, this::unavailable);
        add("Options...", left, top + 72, 98, this::unavailable);
        add("Open to LAN", right, top + 72, 98, this::unavailable);
        add("Save and Quit to Title", left, top + 96, 204, button -> f_96541_.disconnectToTitle());
    }

    private void add(String label, int x, int y, int width, Button.OnPress onPress) {
        m_142416_(Button.m_253074_(Component.m_237113_(label), onPress).m_252987_(x, y, width, 20).m_253136_());
    }

    /**
     * Logs instead of opening the advancements, statistics, feedback, bug report, options and LAN
     * screens as the game does.
     */
    private void unavailable(Button button) {
        HostLog.print("[screen] " + button.m_6035_().getString() + ": not part of this host");
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (showPauseMenu) m_280273_(guiGraphics);
        guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, showPauseMenu ? 40 : 10, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
