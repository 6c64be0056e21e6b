/*
 * Before a living entity renders, stretches it when it has the MobEffects.f_19619_ effect and the
 * story is not completed. The stretch is a fixed 1.28 vertically and a pulsing 1.12 on the other
 * two axes.
 */
package com.dalraro.client;

import com.dalraro.entity.FailedEntity;
import com.dalraro.entity.SignalEntity;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TurbidMobClientEvents {
    private TurbidMobClientEvents() {
    }

    @SubscribeEvent
    public static void distortTurbidMobs(RenderLivingEvent.Pre<?, ?> event) {
        if (SignalStoryClient.isCompleted()) {
            return;
        }
        LivingEntity entity = event.getEntity();
        // Only entities with MobEffects.f_19619_ are distorted; SignalEntity and FailedEntity are
        // always skipped.
        if (!entity.m_21023_(MobEffects.f_19619_) || entity instanceof SignalEntity
                || entity instanceof FailedEntity) return;

        // pulse varies between 0.965 and 1.035, so the side scale ranges from about 1.081 to
        // 1.159. Adding m_19879_ to f_19797_ shifts the phase per entity.
        float pulse = 1.0F + (float) Math.sin((entity.f_19797_ + entity.m_19879_()) * 0.17) * 0.035F;
        event.getPoseStack().m_85841_(1.12F * pulse, 1.28F, 1.12F * pulse);
    }
}
