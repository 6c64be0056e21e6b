// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources: the factory of common damage sources a level holds.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource outOfWorld = new DamageSource(type(DamageTypes.f_268441_, "outOfWorld")), genericKill = new DamageSource(type(DamageTypes.f_286973_, "genericKill"));
    private final Holder<DamageType> mob = type(DamageTypes.f_268464_, "mob"), player = type(DamageTypes.f_268566_, "player");

    /**
     * Builds each type here, where Minecraft looks it up in the damage-type registry.
     */
    private static Holder<DamageType> type(ResourceKey<DamageType> key, String msgId) { return new Holder.Reference<>(key, new DamageType(msgId, 0.1F)); }

    public DamageSource m_269341_() { return outOfWorld; }

    public DamageSource m_287172_() { return genericKill; }

    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(mob, attacker); }

    public DamageSource m_269075_(Player attacker) { return new DamageSource(player, attacker); }
}
