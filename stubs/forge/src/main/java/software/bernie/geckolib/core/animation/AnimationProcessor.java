// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationProcessor: the bones of the model being animated, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/**
 * Only maps bones by name; GeckoLib's processor also ticks controllers and applies keyframes.
 */
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public void setActiveModel(BakedGeoModel model) {
        bones.clear();
        for (GeoBone bone : model.allBones()) {
            bone.resetPose();
            bones.put(bone.getName(), bone);
        }
    }

    public CoreGeoBone getBone(String boneName) {
        return bones.get(boneName);
    }
}
