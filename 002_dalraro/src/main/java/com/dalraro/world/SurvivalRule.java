/*
 * Switches a live creative player to survival when the config flag is on and the story isn't
 * finished, and returns true only when the mode actually changed.
 */
package com.dalraro.world;

import com.dalraro.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class SurvivalRule {
    private SurvivalRule() {}

    public static boolean apply(ServerPlayer player) {
        if (SignalProgress.isCompleted(player.m_284548_())) return false;
        if (!Config.FORCE_SURVIVAL.get() || !player.m_6084_() || !player.m_7500_()) return false;
        // The mode change must report success before fall distance is reset and the warning is
        // sent.
        if (!player.m_143403_(GameType.SURVIVAL)) return false;
        player.f_19789_ = 0f;
        player.m_213846_(Component.m_237113_("[LA SEÑAL] AQUÍ NO HAY CREATIVO. AHORA ERES VULNERABLE.")
                .m_130940_(ChatFormatting.DARK_RED));
        return true;
    }
}
