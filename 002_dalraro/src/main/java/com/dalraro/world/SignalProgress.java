/*
 * Stores the world-wide "story finished" flag and applies its effects. complete runs once: it
 * marks and saves the flag, removes or releases the story entities in every dimension, calms
 * tagged mobs, sends players home from the lair and shows a victory title. Afterwards, the join
 * and tick handlers keep blocking those entities and calming mobs, and the player events resend
 * the flag to each client.
 */
package com.dalraro.world;

import com.dalraro.entity.CaveWatcherEntity;
import com.dalraro.entity.FailedEntity;
import com.dalraro.entity.SignalEntity;
import com.dalraro.network.SignalNetwork;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import java.util.stream.StreamSupport;

@Mod.EventBusSubscriber(modid = "dalraro")
public final class SignalProgress extends SavedData {
    public static final String DATA_NAME = "dalraro_story";
    private boolean completed;
    /**
     * Game time when complete ran; it is saved and loaded but not read elsewhere in this class.
     */
    private long completedAt;

    /**
     * Like the lair data, this always resolves through the overworld storage, so every dimension
     * sees one flag.
     */
    public static SignalProgress get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(SignalProgress::load, SignalProgress::new, DATA_NAME);
    }

    public static boolean isCompleted(ServerLevel level) { return get(level).completed; }

    public static SignalProgress load(CompoundTag tag) {
        SignalProgress progress = new SignalProgress();
        progress.completed = tag.m_128471_("Completed");
        progress.completedAt = tag.m_128454_("CompletedAt");
        return progress;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Completed", completed);
        tag.m_128356_("CompletedAt", completedAt);
        return tag;
    }

    /**
     * Returns false if the story was already completed. The flag is saved to disk at once, before
     * any entity work.
     */
    public static boolean complete(ServerLevel level) {
        SignalProgress progress = get(level);
        if (progress.completed) return false;
        progress.completed = true;
        progress.completedAt = level.m_46467_();
        progress.m_77762_();
        level.m_7654_().m_129783_().m_8895_().m_78151_();
        for (ServerLevel dimension : level.m_7654_().m_129785_()) {
            // Entities are copied into a list first, because discarding them while iterating the
            // live collection would change it mid-loop.
            for (Entity entity : StreamSupport.stream(dimension.m_8583_().spliterator(), false).toList()) {
                if (entity instanceof CaveWatcherEntity watcher) {
                    // Watchers release their captive before being discarded.
                    watcher.releaseCaptive();
                    watcher.m_146870_();
                } else if (entity instanceof SignalEntity || entity instanceof FailedEntity) {
                    entity.m_146870_();
                } else if (entity instanceof Mob mob) {
                    cleanse(mob);
                }
            }
        }
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            // Does nothing for players outside the lair, since returnHome checks the dimension.
            CaveLair.returnHome(player);
            SignalNetwork.sync(player, true);
            // Title timing in ticks: 15 to fade in, 140 to stay, 40 to fade out.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(15, 140, 40));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237113_("¡VICTORIA!").m_130940_(ChatFormatting.GOLD)));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    Component.m_237113_("¡Felicidades! Señal derrotada.").m_130940_(ChatFormatting.WHITE)));
            player.m_213846_(Component.m_237113_(
                    "[LA SEÑAL] ¡HAS DERROTADO AL JEFE FINAL! ¡FELICIDADES! " +
                    "Este mundo está libre de la frecuencia.").m_130940_(ChatFormatting.GOLD));
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12496_, SoundSource.PLAYERS, 0.7F, 0.9F);
        }
        return true;
    }

    /**
     * Only mobs whose persistent data has the turbid tag set to true are affected. Both tag keys
     * are removed, a flag is cleared, two effects are removed, and the target and navigation are
     * reset.
     */
    private static void cleanse(Mob mob) {
        if (!mob.getPersistentData().m_128471_("dalraro_turbid_mob")) return;
        mob.getPersistentData().m_128473_("dalraro_turbid_mob");
        mob.getPersistentData().m_128473_("dalraro_turbid_mob_until");
        mob.m_146915_(false);
        mob.m_21195_(MobEffects.f_19619_);
        mob.m_21195_(MobEffects.f_19596_);
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
    }

    /**
     * After completion, any story entity that joins a level, for example from a loaded chunk, is
     * cancelled, and other joining mobs are calmed.
     */
    @SubscribeEvent public static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isCompleted(level)) return;
        if (event.getEntity() instanceof SignalEntity || event.getEntity() instanceof FailedEntity
                || event.getEntity() instanceof CaveWatcherEntity)
            event.setCanceled(true);
        else if (event.getEntity() instanceof Mob mob) cleanse(mob);
    }

    /**
     * A once-per-second recheck that catches tagged mobs the join handler missed.
     */
    @SubscribeEvent public static void onMobTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level)
                || (mob.f_19797_ % 20) != 0 || !isCompleted(level)) return;
        cleanse(mob);
    }

    /**
     * Sends the current completion flag to the client on login, respawn and dimension change.
     */
    private static void sync(PlayerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            SignalNetwork.sync(player, isCompleted(player.m_284548_()));
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) { sync(event); }
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) { sync(event); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { sync(event); }
}
