// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Gui: the in-game HUD (hotbar, crosshair, health, action bar, chat).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.HostLog;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
    private final Minecraft minecraft;
    private final List<ChatLine> chat = new ArrayList<>();
    private Component overlayMessage;
    private int overlayMessageTime;
    private int tickCount;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void chat(Component message) {
        HostLog.print("[chat] " + message.getString());
        remember(message);
    }

    public void remember(Component message) {
        chat.add(0, new ChatLine(message, tickCount));
        if (chat.size() > 100) chat.remove(chat.size() - 1);
    }

    /**
     * Ignores animateColor, which the game stores so that it can cycle the message's colour.
     */
    public void m_93063_(Component message, boolean animateColor) {
        HostLog.print("[actionbar] " + message.getString());
        overlayMessage = message;
        overlayMessageTime = 60;
    }

    public void m_93066_() {
        tickCount++;
        if (overlayMessageTime > 0) overlayMessageTime--;
    }

    public List<Component> recentChat() {
        return chat.stream().filter(line -> tickCount - line.tick < 200).map(ChatLine::text).toList();
    }

    /**
     * Posts no RenderGuiEvent.Pre, which Forge posts first and lets cancel the whole HUD; each
     * overlay is drawn as coloured rectangles and pixel text instead of game textures.
     */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay.type()))) {
                draw(overlay, graphics);
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick, overlay.type()));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
    }

    private void draw(VanillaGuiOverlay overlay, GuiGraphics g) {
        int w = g.m_280182_(), h = g.m_280206_();
        LocalPlayer player = minecraft.f_91074_;
        switch (overlay) {
            case HOTBAR -> {
                g.m_280509_(w / 2 - 91, h - 22, w / 2 + 91, h, 0x80000000);
                for (int slot = 1; slot < 9; slot++) g.m_280509_(w / 2 - 91 + slot * 20, h - 22, w / 2 - 90 + slot * 20, h, 0x80FFFFFF);
            }
            case CROSSHAIR -> {
                // Shows the crosshair in first person without the game's spectator and
                // debug-screen checks.
                if (minecraft.f_91066_.m_92176_().m_90612_()) {
                    g.m_280509_(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
                    g.m_280509_(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
                }
            }
            case PLAYER_HEALTH -> {
                if (player != null && !player.m_7500_() && !player.m_5833_()) {
                    float fraction = Math.max(0.0F, Math.min(1.0F, player.m_21223_() / Math.max(1.0F, player.m_21233_())));
                    g.m_280509_(w / 2 - 91, h - 32, w / 2 - 11, h - 27, 0xFF3A0000);
                    g.m_280509_(w / 2 - 91, h - 32, w / 2 - 91 + Math.round(80 * fraction), h - 27, 0xFFD01010);
                }
            }
            case RECORD_OVERLAY -> {
                if (overlayMessage != null && overlayMessageTime > 0) {
                    g.m_280653_(minecraft.f_91062_, overlayMessage, w / 2, h - 68, 0xFFFFFFFF);
                }
            }
            case CHAT_PANEL -> {
                List<Component> lines = recentChat();
                for (int i = 0; i < Math.min(10, lines.size()); i++) {
                    int y = h - 48 - i * 9;
                    g.m_280509_(2, y - 1, 322, y + 8, 0x80000000);
                    g.m_280430_(minecraft.f_91062_, lines.get(i), 4, y, 0xFFFFFFFF);
                }
            }
            default -> {
            }
        }
    }

    private record ChatLine(Component text, int tick) {
    }
}
