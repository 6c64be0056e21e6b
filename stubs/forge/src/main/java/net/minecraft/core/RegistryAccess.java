// Stand-in for Minecraft 1.20.1 net.minecraft.core.RegistryAccess: the set of registries a level can see.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key)); }

    class Simple implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();
        @SuppressWarnings("unchecked")
        public <E> MappedRegistry<E> getOrCreate(ResourceKey<? extends Registry<E>> key) { return (MappedRegistry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry<>(key)); }
        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) registries.get(key)); }
    }
}
