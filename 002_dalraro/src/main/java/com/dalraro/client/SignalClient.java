/*
 * Client-only setup on the mod event bus. It binds each of five entity types to its renderer
 * constructor and installs a block color handler for the blood stain block. Both static handlers
 * read their types through the suppliers' get calls when Forge fires the registration events.
 */
package com.dalraro.client;

import com.dalraro.AnalogHorror;
import com.dalraro.block.BloodStainBlock;
import com.dalraro.orbital.OrbitalContent;
import com.dalraro.watcher.WatcherContent;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SignalClient {
    private SignalClient() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AnalogHorror.SIGNAL.get(), SignalRenderer::new);
        event.registerEntityRenderer(AnalogHorror.FAILED_ENTITY.get(), FailedRenderer::new);
        event.registerEntityRenderer(AnalogHorror.VILLAGER_REMAINS.get(), VillagerRemainsRenderer::new);
        event.registerEntityRenderer(OrbitalContent.STRIKE.get(), OrbitalStrikeRenderer::new);
        event.registerEntityRenderer(WatcherContent.WATCHER.get(), CaveWatcherRenderer::new);
    }

    @SubscribeEvent
    public static void bloodColors(RegisterColorHandlersEvent.Block event) {
        // Dry stains are tinted brown 0x79524A, and any other state gets white, which leaves the
        // texture colors unchanged. The result ignores world, position and tint index.
        event.register((state, world, pos, tint) -> state.m_61143_(BloodStainBlock.DRY) ? 0x79524A : 0xffffff, AnalogHorror.BLOOD_STAIN.get());
    }
}
