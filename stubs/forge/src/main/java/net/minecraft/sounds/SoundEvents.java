// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents: the vanilla sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final Holder.Reference<SoundEvent> f_11689_ = holder("ambient.cave");
    public static final SoundEvent f_11713_ = register("item.book.page_turn");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11739_ = register("block.beacon.power_select");
    public static final SoundEvent f_11841_ = register("item.crossbow.loading_end");
    public static final SoundEvent f_11842_ = register("item.crossbow.loading_middle");
    public static final SoundEvent f_11843_ = register("item.crossbow.loading_start");
    public static final SoundEvent f_11849_ = register("entity.enderman.hurt");
    public static final SoundEvent f_11850_ = register("entity.enderman.scream");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11899_ = register("entity.enderman.ambient");
    public static final SoundEvent f_11900_ = register("entity.enderman.death");
    public static final SoundEvent f_12084_ = register("music_disc.11");
    public static final SoundEvent f_12085_ = register("music_disc.13");
    public static final Holder.Reference<SoundEvent> f_12170_ = holder("block.note_block.bit");
    public static final SoundEvent f_12496_ = register("ui.toast.challenge_complete");
    public static final SoundEvent f_12635_ = register("block.wood.place");
    public static final SoundEvent f_144181_ = register("item.ink_sac.use");
    public static final SoundEvent f_215723_ = register("music_disc.5");
    public static final SoundEvent f_215762_ = register("entity.warden.heartbeat");
    public static final SoundEvent f_215766_ = register("entity.warden.nearby_close");
    public static final SoundEvent f_215769_ = register("entity.warden.roar");
    public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom");
    public static final SoundEvent f_215772_ = register("entity.warden.sonic_charge");
    public static final SoundEvent f_215774_ = register("entity.warden.tendril_clicks");
    public static final SoundEvent f_215778_ = register("entity.warden.attack_impact");
    public static final SoundEvent f_215779_ = register("entity.warden.death");
    /**
     * Builds the event without adding it to any registry, unlike Minecraft, whose fields come from
     * the sound-event registry.
     */
    private static SoundEvent register(String id) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", id)); }
    /**
     * Pairs a fresh event with its own key in a new holder, where Minecraft's holder is the
     * registry's own reference.
     */
    private static Holder.Reference<SoundEvent> holder(String id) { return new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256840_, new ResourceLocation("minecraft", id)), register(id)); }
}
