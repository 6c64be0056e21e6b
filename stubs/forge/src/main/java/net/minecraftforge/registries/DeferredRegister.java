// Stand-in for Forge 47 net.minecraftforge.registries.DeferredRegister: collects a mod's entries and registers them on RegisterEvent.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(ForgeRegistries.byName(registry.getRegistryName()), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistries.byName(key.m_135782_()), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) { throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired."); }
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        for (RegistryObject<T> existing : entries.keySet()) {
            if (existing.getId().equals(object.getId())) { throw new IllegalArgumentException("Duplicate registration " + name); }
        }
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    public void register(IEventBus bus) { bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister); }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryName().equals(registry.getRegistryName())) { return; }
        registered = true;
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> entry : new ArrayList<>(entries.entrySet())) {
            T value = entry.getValue().get();
            registry.register(entry.getKey().getId(), value);
            entry.getKey().bind(value);
        }
    }
}
