/*
 * Holds the registry entries for the orbital strike: a damage type key, the strike entity type,
 * the railgun item and three sound events. The entity and item go through AnalogHorror's shared
 * deferred registers. The sounds use this class's own register, which register(bus) attaches to
 * the given event bus. isOrbital lets other code recognise damage of this type.
 */
package com.dalraro.orbital;

import com.dalraro.AnalogHorror;
import com.dalraro.entity.OrbitalStrikeEntity;
import com.dalraro.item.OrbitalRailgunItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class OrbitalContent {
    /**
     * Only the key is built here; isOrbital matches damage sources against it.
     */
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("dalraro", "orbital_strike"));
    /**
     * The strike has a 1 by 1 box, a client tracking range of 32 and an update interval of one
     * tick.
     */
    public static final RegistryObject<EntityType<OrbitalStrikeEntity>> STRIKE = AnalogHorror.ENTITY_TYPES.register("orbital_strike", () -> EntityType.Builder.<OrbitalStrikeEntity>m_20704_(OrbitalStrikeEntity::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20719_().m_20702_(32).m_20717_(1).m_20712_("dalraro:orbital_strike"));
    /**
     * The railgun stacks to one and shows epic rarity.
     */
    public static final RegistryObject<Item> RAILGUN = AnalogHorror.ITEMS.register("orbital_railgun", () -> new OrbitalRailgunItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dalraro");
    /**
     * Static fields initialise in declaration order, so SOUNDS must stay declared above this line
     * or sound() would register into a null register.
     */
    public static final RegistryObject<SoundEvent> SHOOT = sound("orbital_shoot"), SCOPE = sound("orbital_scope"), EQUIP = sound("orbital_equip");
    /**
     * Each sound's event id equals its registry name under the dalraro namespace.
     */
    private static RegistryObject<SoundEvent> sound(String name) { return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("dalraro", name))); }
    public static boolean isOrbital(DamageSource source) { return source.m_276093_(DAMAGE); }
    public static void register(IEventBus bus) { SOUNDS.register(bus); }
    private OrbitalContent() {}
}
