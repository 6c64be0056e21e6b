// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage: named SavedData, loaded from and saved to <folder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File folder;

    public DimensionDataStorage(File folder) { this.folder = folder; }

    private File file(String name) { return new File(folder, name + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = cache.get(name);
        if (data == null && file(name).isFile()) {
            try {
                data = loader.apply(NbtIo.m_128937_(file(name)).m_128469_("data"));
            } catch (IOException e) {
                // A read failure throws here; the real storage logs it and treats the data as
                // absent.
                throw new UncheckedIOException("Could not load data " + name, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data == null) { data = factory.get(); m_164855_(name, data); }
        return data;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    public void m_78151_() { cache.forEach((name, data) -> data.save(file(name))); }
}
