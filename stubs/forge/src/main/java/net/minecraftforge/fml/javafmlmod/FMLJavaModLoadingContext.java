// Stand-in for Forge 47 net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: hands a mod its own event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(String modId) {
        modEventBus = new EventBus(modId + " mod bus");
        current = this;
    }

    /**
     * get returns the last constructed context, not Forge's active-mod context.
     */
    public static FMLJavaModLoadingContext get() { return current; }
    public IEventBus getModEventBus() { return modEventBus; }
}
