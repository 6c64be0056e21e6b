/*
 * Replaces marker villagers from an older format with remains entities. Every 20 ticks each
 * villager is checked for the exact marker pattern: a specific custom name, no AI, silent,
 * invulnerable and persistent. A match is swapped for a remains entity at the same or an adjacent
 * free block, and the villager is removed only after the new entity is added.
 */
package com.dalraro.world;

import com.dalraro.AnalogHorror;
import com.dalraro.entity.VillagerRemainsEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro")
public final class RemainsMigration {
    private RemainsMigration() {}

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        // Checking on tick counts divisible by 20 spreads the work to once per second per
        // villager.
        if (event.getEntity() instanceof Villager villager && villager.f_19797_ % 20 == 0)
            convertLegacyBody(villager);
    }

    // Replaces old villager "bodies" (named, silent, invulnerable, AI-less villagers) with remains entities.
    public static boolean convertLegacyBody(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel level) || villager.m_213877_() || !villager.m_8077_()
                || !"Cuerpo de aldeano".equals(villager.m_7770_().getString()) || !villager.m_21525_()
                || !villager.m_20067_() || !villager.m_20147_() || !villager.m_21532_())
            return false;

        BlockPos pos = villager.m_20183_();
        // If the villager's block has a collision shape, the four horizontal neighbours are tried
        // in order for an empty one with a sturdy floor; with none found the villager is left in
        // place.
        if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
            BlockPos free = pos;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos candidate = pos.m_121945_(direction);
                if (level.m_8055_(candidate).m_60812_(level, candidate).m_83281_()
                        && level.m_8055_(candidate.m_7495_()).m_60783_(level, candidate.m_7495_(), Direction.UP)) {
                    free = candidate;
                    break;
                }
            }
            if (free.equals(pos))
                return false;
            pos = free;
        }

        VillagerRemainsEntity remains = AnalogHorror.VILLAGER_REMAINS.get().m_20615_(level);
        if (remains == null)
            return false;
        remains.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, villager.m_146908_(), 0.0F);
        // The variant, 0 or 1, is taken from the UUID's lowest bit, so a given villager always
        // maps to the same variant.
        remains.setVariant((int) (villager.m_20148_().getLeastSignificantBits() & 1L));
        if (!level.m_7967_(remains))
            return false;
        // The villager is discarded only after the remains entity was added, so a failed spawn
        // leaves the old body in place.
        villager.m_146870_();
        return true;
    }
}
