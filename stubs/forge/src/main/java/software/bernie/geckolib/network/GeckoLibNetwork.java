// Stand-in for GeckoLib 4 software.bernie.geckolib.network.GeckoLibNetwork: carries a server entity's animation triggers to its client copy (same UUID); the latest per controller waits until the copy animates.
package software.bernie.geckolib.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import software.bernie.geckolib.core.animation.AnimatableManager;

public final class GeckoLibNetwork {
    private static final Map<UUID, Map<String, String>> PENDING = new ConcurrentHashMap<>();

    private GeckoLibNetwork() {}

    public static void sendEntityAnimTrigger(UUID entity, String controllerName, String animName) {
        Map<String, String> triggers = PENDING.computeIfAbsent(entity, k -> new LinkedHashMap<>());
        synchronized (triggers) {
            triggers.remove(String.valueOf(controllerName));
            triggers.put(String.valueOf(controllerName), animName);
        }
    }

    public static void receiveEntityAnimTriggers(UUID entity, AnimatableManager<?> manager) {
        Map<String, String> triggers = PENDING.remove(entity);
        if (triggers != null) synchronized (triggers) {
            triggers.forEach((controller, anim) -> manager.tryTriggerAnimation("null".equals(controller) ? null : controller, anim));
        }
    }
}
