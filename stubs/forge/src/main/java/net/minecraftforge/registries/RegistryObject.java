// Stand-in for Forge 47 net.minecraftforge.registries.RegistryObject: a named handle filled once its registry is populated.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }
    void bind(T object) { value = object; }

    @Override
    public T get() {
        T current = value;
        if (current == null) { throw new NullPointerException("Registry Object not present: " + id); }
        return current;
    }

    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
}
