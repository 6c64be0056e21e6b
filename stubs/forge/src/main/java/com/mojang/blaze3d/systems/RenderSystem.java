// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.systems.RenderSystem: holds the GL state the mod sets (no GPU here).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
    }

}
