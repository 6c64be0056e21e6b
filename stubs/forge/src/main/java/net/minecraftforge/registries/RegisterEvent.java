// Stand-in for Forge 47 net.minecraftforge.registries.RegisterEvent: fired on the mod bus once per registry to fill it.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }
    public ResourceLocation getRegistryName() { return registry.getRegistryName(); }

}
