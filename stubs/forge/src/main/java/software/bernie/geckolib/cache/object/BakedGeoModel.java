// Stand-in for GeckoLib 4 software.bernie.geckolib.cache.object.BakedGeoModel: the bone tree of one .geo.json.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public List<GeoBone> allBones() {
        List<GeoBone> all = new ArrayList<>();
        collect(topLevelBones, all);
        return all;
    }

    private static void collect(List<GeoBone> bones, List<GeoBone> into) {
        for (GeoBone bone : bones) {
            into.add(bone);
            collect(bone.getChildBones(), into);
        }
    }
}
