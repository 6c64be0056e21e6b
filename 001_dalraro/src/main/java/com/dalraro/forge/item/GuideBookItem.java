/*
 * Makes a single-stack guide item that prints five chat lines of usage instructions when used.
 */
package com.dalraro.forge.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class GuideBookItem extends Item {
    /**
     * Forces a stack size of 1 on whatever properties are passed in.
     */
    public GuideBookItem(Properties properties) { super(properties.stacksTo(1)); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Lines are sent only from the server side, so they are produced once rather than by both
        // client and server.
        if (!level.isClientSide()) {
            // The leading section-sign codes set each line's chat colour.
            player.displayClientMessage(Component.literal("§4[LA SEÑAL — GUÍA]"), false);
            player.displayClientMessage(Component.literal("§fUsa el huevo para invocar a La Señal."), false);
            player.displayClientMessage(Component.literal("§f/signal house crea una casa abandonada."), false);
            player.displayClientMessage(Component.literal("§fEscribe SI para aceptar o NO para iniciar la corrupción."), false);
            player.displayClientMessage(Component.literal("§8Versión 1.10.2 · Forge 1.21.11 · Autor: modmaker42"), false);
        }
        // SUCCESS is returned on both sides, whether or not lines were sent.
        return InteractionResult.SUCCESS;
    }
}
