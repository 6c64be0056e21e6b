// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimatableManager: the controllers one animatable instance registered.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private double lastX = Double.NaN, lastZ = Double.NaN, lastTick = Double.NaN;
    private boolean moved;

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers())
            controllers.put(controller.getName(), (AnimationController<T>) controller);
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> controller : controllers.values())
            if ((controllerName == null || controllerName.equals(controller.getName())) && controller.tryTriggerAnimation(animName))
                return;
    }

    /**
     * Not part of GeckoLib: a movement check that updates once per new tick and sums the x and z
     * change.
     */
    public synchronized boolean movedSince(double x, double z, double tick) {
        if (tick != lastTick) {
            moved = !Double.isNaN(lastX) && Math.abs(x - lastX) + Math.abs(z - lastZ) > 1.0E-4;
            lastX = x;
            lastZ = z;
            lastTick = tick;
        }
        return moved;
    }

    public record ControllerRegistrar(List<AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            Collections.addAll(this.controllers, controllers);
            return this;
        }
    }
}
