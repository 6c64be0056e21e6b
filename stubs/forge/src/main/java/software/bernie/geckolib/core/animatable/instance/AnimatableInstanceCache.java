// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache: AnimatableManagers per instance id (one for entities, one per stack id for items).
package software.bernie.geckolib.core.animatable.instance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

/**
 * One concrete class here; GeckoLib makes this abstract, with singleton and per-instance
 * subclasses.
 */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new ConcurrentHashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        long key = animatable instanceof GeoItem ? uniqueId : 0L;
        return (AnimatableManager<T>) managers.computeIfAbsent(key, k -> new AnimatableManager<>(animatable));
    }

}
