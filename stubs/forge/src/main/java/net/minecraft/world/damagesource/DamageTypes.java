// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types the host uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only four keys, while Minecraft declares every vanilla damage type here.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268441_ = key("out_of_world");
    ResourceKey<DamageType> f_286973_ = key("generic_kill");
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    ResourceKey<DamageType> f_268566_ = key("player_attack");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
