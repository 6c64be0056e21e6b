// Stand-in for GeckoLib 4 software.bernie.geckolib.animatable.GeoEntity: an animated entity; triggers are recorded on its controllers and sent on to its client copy.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.network.GeckoLibNetwork;

public interface GeoEntity extends GeoAnimatable {
    default void triggerAnim(String controllerName, String animName) {
        Entity entity = (Entity) this;
        getAnimatableInstanceCache().getManagerForId(entity.m_19879_()).tryTriggerAnimation(controllerName, animName);
        if (entity.m_9236_() != null && !entity.m_9236_().m_5776_())
            GeckoLibNetwork.sendEntityAnimTrigger(entity.m_20148_(), controllerName, animName);
    }

    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }
}
