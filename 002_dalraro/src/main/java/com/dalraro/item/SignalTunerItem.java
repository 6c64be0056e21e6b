/*
 * Handles right-click use of the tuner. When the config option is on, the server looks for a
 * signal entity within 48 blocks of the player. If one is found, it calls m_6710_ on it with the
 * player, plays a sound and reports the rounded distance. Otherwise it asks AnalogHorror to summon
 * one and reports whether that worked. Outside creative mode each server-side use costs one point
 * of durability, and both sides then mark the hand as in use.
 */
package com.dalraro.item;

import com.dalraro.AnalogHorror;
import com.dalraro.Config;
import com.dalraro.entity.SignalEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SignalTunerItem extends Item {
    public SignalTunerItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // With the tuner disabled in config, the stack comes back with a pass result, so no
        // durability is spent and no use starts.
        if (!Config.ENABLE_TUNER.get()) return InteractionResultHolder.m_19098_(stack);
        // The lookup, messages and durability run only on the server; the client falls straight
        // through to the shared in-use code below.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            SignalEntity signal = AnalogHorror.findNearestSignal(serverLevel, serverPlayer, 48.0D);
            if (signal != null) {
                signal.m_6710_(serverPlayer);
                serverLevel.m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_12170_.m_203334_(), SoundSource.PLAYERS, 0.8F, 0.45F);
                // The distance is the straight-line distance to the signal rounded to whole
                // blocks, for example 12.6 becomes 13.
                serverPlayer.m_213846_(Component.m_237113_("[SINTONIZADOR] FRECUENCIA DETECTADA A " + Math.round(serverPlayer.m_20270_(signal)) + " BLOQUES.").m_130940_(ChatFormatting.DARK_RED));
            } else if (AnalogHorror.summonSignal(serverLevel, serverPlayer)) {
                serverPlayer.m_213846_(Component.m_237113_("[SINTONIZADOR] LA FRECUENCIA HA RESPONDIDO.").m_130940_(ChatFormatting.DARK_RED));
            } else {
                serverPlayer.m_213846_(Component.m_237113_("[SINTONIZADOR] SOLO SE ESCUCHA ESTÁTICA.").m_130940_(ChatFormatting.GRAY));
            }
            // Durability is spent whether the tuner found, summoned or missed a signal; the
            // callback runs the break effect for the hand that held the tuner.
            if (!serverPlayer.m_7500_()) stack.m_41622_(1, serverPlayer, user -> user.m_21190_(hand));
        }
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
