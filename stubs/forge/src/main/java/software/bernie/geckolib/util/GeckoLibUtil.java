// Stand-in for GeckoLib 4 software.bernie.geckolib.util.GeckoLibUtil: creates an animatable's instance cache.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {}

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // One cache type, unlike GeckoLib's instanced/singleton choice.
        return new AnimatableInstanceCache(animatable);
    }
}
