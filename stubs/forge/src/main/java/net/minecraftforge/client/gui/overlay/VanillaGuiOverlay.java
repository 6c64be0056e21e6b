// Stand-in for Forge 47 net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: the vanilla HUD overlays, in drawing order.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE,
    HOTBAR,
    CROSSHAIR,
    PLAYER_HEALTH,
    RECORD_OVERLAY,
    CHAT_PANEL;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)));

    public NamedGuiOverlay type() {
        return type;
    }
}
