// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource: a damage type with the entities that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity, directEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Entity m_7639_() { return causingEntity; }

    public Entity m_7640_() { return directEntity; }

    public DamageType m_269415_() { return type.m_203334_(); }

    public String m_19385_() { return m_269415_().f_268677_(); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    public boolean m_269533_() { return causingEntity instanceof Player player && player.f_36077_.f_35937_; }

    public boolean bypassesInvulnerability() { return m_276093_(DamageTypes.f_268441_) || m_276093_(DamageTypes.f_286973_); }

    public boolean bypassesArmor() { return bypassesInvulnerability(); }

    /**
     * Adds .player whenever the killer is a player and never uses the .item key, where Minecraft
     * adds .player only for a kill credit when no entity caused the damage.
     */
    public Component m_6157_(LivingEntity victim) {
        String key = "death.attack." + m_19385_();
        Entity killer = causingEntity != null ? causingEntity : directEntity;
        return killer == null ? Component.m_237110_(key, victim.m_5446_()) : Component.m_237110_(key + (killer instanceof Player ? ".player" : ""), victim.m_5446_(), killer.m_5446_());
    }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
