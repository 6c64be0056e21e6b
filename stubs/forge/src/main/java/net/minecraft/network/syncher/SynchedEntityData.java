// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.SynchedEntityData: an entity's defined, typed synced values.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(clazz)) id = ID_POOL.get(clazz) + 1;
        else {
            int last = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) if (ID_POOL.containsKey(c)) { last = ID_POOL.get(c); break; }
            id = last + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(clazz, id);
        return serializer.m_135021_(id);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(key, value));
    }
    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> i = items.get(key.m_135015_());
        if (i == null) throw new IllegalArgumentException("Unknown data value " + key.m_135015_() + " for " + entity.getClass().getSimpleName());
        return (DataItem<T>) i;
    }
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }
    public Map<Integer, Object> values() { Map<Integer, Object> m = new TreeMap<>(); items.forEach((k, v) -> m.put(k, v.value)); return m; }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> i = item(key);
        if (force || !Objects.equals(value, i.value)) {
            // Stores the serializer's copy and sets no dirty flag; the game stores the given
            // object and marks it for sending.
            i.value = key.m_135016_().m_7020_(value);
            entity.m_7350_(key);
        }
    }
    @SuppressWarnings("unchecked")
    public void assignValues(Map<Integer, Object> values) {
        values.forEach((id, v) -> {
            DataItem<Object> i = (DataItem<Object>) items.get(id);
            // Equal values are skipped and types go unchecked; the game checks each serializer,
            // throwing on a mismatch, and notifies the entity for every value.
            if (i != null && !Objects.equals(i.value, v)) { i.value = i.accessor.m_135016_().m_7020_(v); entity.m_7350_(i.accessor); }
        });
    }
    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
    }
}
