/*
 * Registers the mod's sound events under the dalraro namespace through a Forge deferred register.
 * Each public field is a handle that resolves only after register has attached the deferred
 * register to an event bus and registration has run.
 */
package com.dalraro.audio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registered mod sound events. */
public final class HorrorSounds {
 /**
  * Declared before the sound fields, because each of their initializers calls sound(), which
  * registers into this instance.
  */
 private static final DeferredRegister<SoundEvent> SOUNDS=DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,"dalraro");
 public static final RegistryObject<SoundEvent> WATCHER_STALK=sound("watcher_stalk");
 public static final RegistryObject<SoundEvent> WATCHER_SCREAM=sound("watcher_scream");
 public static final RegistryObject<SoundEvent> WATCHER_GRAB=sound("watcher_grab");
 public static final RegistryObject<SoundEvent> WATCHER_AMBIENT=sound("watcher_ambient");
 public static final RegistryObject<SoundEvent> DREAD_STEP=sound("dread_step");
 public static final RegistryObject<SoundEvent> DREAD_INTERACT=sound("dread_interact");
 public static final RegistryObject<SoundEvent> DREAD_HURT=sound("dread_hurt");
 public static final RegistryObject<SoundEvent> DREAD_WARNING=sound("dread_warning");
 public static final RegistryObject<SoundEvent> DREAD_WATER=sound("dread_water");
 private HorrorSounds() {}
 /**
  * The string n serves as both the registry name and the path of the id dalraro:n; for example,
  * watcher_stalk becomes dalraro:watcher_stalk.
  */
 private static RegistryObject<SoundEvent> sound(String n){return SOUNDS.register(n,()->SoundEvent.m_262824_(new ResourceLocation("dalraro",n)));}
 public static void register(IEventBus bus){SOUNDS.register(bus);}
}
