/*
 * Opens a given book item stack on the client by wrapping it in a WrittenBookAccess and showing it
 * in a BookViewScreen.
 */
package com.dalraro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.world.item.ItemStack;

public final class GuideBookClient {

    private GuideBookClient() {
    }

    public static void open(ItemStack bookStack) {
        // Opens the book in the vanilla written-book reader.
        Minecraft.m_91087_().m_91152_(new BookViewScreen(
                new BookViewScreen.WrittenBookAccess(bookStack)));
    }
}
