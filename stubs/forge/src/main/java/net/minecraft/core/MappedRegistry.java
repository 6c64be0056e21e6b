// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry: an ordered registry backed by maps.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public Holder.Reference<T> register(ResourceKey<T> k, T value) {
        // No frozen check here; Minecraft's registry refuses registration once frozen.
        Holder.Reference<T> ref = byId.computeIfAbsent(k.m_135782_(), id -> new Holder.Reference<>(k, null));
        ref.bindValue(value);
        return ref;
    }
    public Holder.Reference<T> register(ResourceLocation id, T value) { return register(ResourceKey.m_135785_(key, id), value); }
    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    @Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.m_135782_())); }
    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::m_203334_).iterator(); }
}
