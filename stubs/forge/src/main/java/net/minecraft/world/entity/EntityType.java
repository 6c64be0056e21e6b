// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.EntityType: an entity kind with its factory, size and tracking; built by a Builder.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2).m_20712_("player");
    public static final EntityType<Villager> f_20492_ = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("villager");
    public static final EntityType<Boat> f_20552_ = Builder.<Boat>m_20704_(Boat::new, MobCategory.MISC).m_20699_(1.375F, 0.5625F).m_20702_(10).m_20712_("boat");
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("item");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange, updateInterval;
    private final boolean fireImmune;
    private final ResourceLocation id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int clientTrackingRange, int updateInterval, boolean fireImmune, ResourceLocation id) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.fireImmune = fireImmune;
        this.id = id;
        // Each type registers itself here when built, and the first type for an id string keeps
        // it; in Minecraft building a type registers nothing, and registration goes through the
        // entity type registry.
        BY_ID.putIfAbsent(id.toString(), this);
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }


    public EntityDimensions m_20680_() { return dimensions; }


    public int m_20681_() { return clientTrackingRange; }


    public boolean m_20672_() { return fireImmune; }

    public String m_20675_() { return "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }

    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    public static ResourceLocation m_20613_(EntityType<?> type) { return type.id; }

    public static Optional<EntityType<?>> m_20632_(String id) {
        return Optional.ofNullable(BY_ID.get(id.contains(":") ? id : "minecraft:" + id));
    }

    /**
     * An unknown id gives an empty result silently, where Minecraft logs a warning naming the
     * skipped id.
     */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20632_(tag.m_128461_("id")).map(type -> type.m_20615_(level)).map(entity -> {
            entity.m_20258_(tag);
            return entity;
        });
    }

    @Override public String toString() { return id.toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5, updateInterval = 3;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null, category); }

        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }

        public Builder<T> m_20719_() { fireImmune = true; return this; }

        public Builder<T> m_20702_(int range) { clientTrackingRange = range; return this; }

        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, clientTrackingRange, updateInterval, fireImmune, new ResourceLocation(id));
        }
    }
}
