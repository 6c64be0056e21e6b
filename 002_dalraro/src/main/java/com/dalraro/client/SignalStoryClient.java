/*
 * Holds a client-side story-completed flag that TurbidMobClientEvents reads. Every change resets
 * Scare3D and CaveScreamer, and logging out clears the flag.
 */
package com.dalraro.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro", value = Dist.CLIENT)
public final class SignalStoryClient {
    private static boolean completed;

    public static boolean isCompleted() {
        return completed;
    }

    /**
     * Both screamer states are reset on every call, even when the value is unchanged;
     * MicrophoneMonitor is stopped only when completed becomes true.
     */
    public static void setCompleted(boolean value) {
        completed = value;
        Scare3D.reset();
        CaveScreamer.reset();
        if (value) {
            MicrophoneMonitor.stop();
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        setCompleted(false);
    }

    private SignalStoryClient() {
    }
}
