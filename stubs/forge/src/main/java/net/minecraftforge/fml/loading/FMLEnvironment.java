// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLEnvironment: the physical side running (the game client).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
