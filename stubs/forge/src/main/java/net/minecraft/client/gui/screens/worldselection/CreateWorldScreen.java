// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.worldselection.CreateWorldScreen: creates the singleplayer world.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final Screen lastScreen;

    public CreateWorldScreen(Screen lastScreen) {
        super(Component.m_237113_("Create New World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        // Create New World starts the host's world through launchWorld with a fixed name and no
        // settings; the game's screen lets the player set name, mode and options first.
        m_142416_(Button.m_253074_(Component.m_237113_("Create New World"), button -> f_96541_.launchWorld())
                .m_252987_(f_96543_ / 2 - 155, f_96544_ - 28, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 + 5, f_96544_ - 28, 150, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ - 60, 0xFFFFFFFF);
        guiGraphics.m_280137_(f_96547_, "World Name: New World", f_96543_ / 2, f_96544_ - 46, 0xFFA0A0A0);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
