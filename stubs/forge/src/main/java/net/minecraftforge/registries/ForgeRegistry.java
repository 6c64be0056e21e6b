// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistry: a real registry (ordered name -> object map and reverse lookup).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) { this.name = name; }
    @Override public ResourceLocation getRegistryName() { return name; }
    /**
     * A key with no namespace gets minecraft here, where Forge prefixes the active mod's namespace
     * instead.
     */
    @Override public void register(String key, V value) { register(new ResourceLocation(key.contains(":") ? key : "minecraft:" + key), value); }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (value == null) { throw new IllegalArgumentException("Null value for " + key + " in " + name); }
        V old = byName.get(key);
        if (old != null && old != value) { throw new IllegalStateException("Duplicate registration " + key + " in " + name); }
        if (byValue.containsKey(value) && !key.equals(byValue.get(value))) {
            throw new IllegalStateException("Object already registered as " + byValue.get(value) + ", cannot also be " + key);
        }
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override public boolean containsKey(ResourceLocation key) { return byName.containsKey(key); }
    @Override public V getValue(ResourceLocation key) { return byName.get(key); }
    @Override public ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byName.keySet()); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(byName.values()); }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
}
