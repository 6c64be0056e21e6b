/*
 * Supplies the GeckoLib resources for FailedEntity. After the stock animation pass it adds a
 * clamped look offset onto the head bone.
 */
package com.dalraro.client;

import com.dalraro.entity.FailedEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class FailedModel extends GeoModel<FailedEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dalraro", "geo/failed_entity.geo.json");
    // Temporary vanilla texture.
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/enderman/enderman.png");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dalraro", "animations/failed_entity.animation.json");

    @Override
    public ResourceLocation getModelResource(FailedEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(FailedEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(FailedEntity animatable) {
        return ANIMATIONS;
    }

    /**
     * Skips the offset when m_21525_ is true or the behaviour is WRITING, RECOILING, TURNING or
     * TWITCHING, leaving those animations full control of the head.
     */
    @Override
    public void setCustomAnimations(FailedEntity animatable, long instanceId,
                                    AnimationState<FailedEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (animatable.m_21525_()
                || animatable.getBehaviour() == FailedEntity.Behaviour.WRITING
                || animatable.getBehaviour() == FailedEntity.Behaviour.RECOILING
                || animatable.getBehaviour() == FailedEntity.Behaviour.TURNING
                || animatable.getBehaviour() == FailedEntity.Behaviour.TWITCHING) {
            return;
        }
        CoreGeoBone head = getAnimationProcessor().getBone("head");
        if (head != null) {
            // Yaw is the m_14177_-wrapped difference of f_20885_ and f_20883_, clamped to ±55
            // degrees; a 70 degree difference becomes 55, about 0.96 radians.
            float yaw = Mth.m_14036_(Mth.m_14177_(animatable.f_20885_ - animatable.f_20883_), -55.0F, 55.0F);
            // Adds to the current rotation instead of replacing it, so the look stacks on the
            // animated head pose. Pitch from m_146909_ is clamped to -25..35 degrees.
            head.setRotY(head.getRotY() + yaw * 0.017453292F);
            head.setRotX(head.getRotX() + Mth.m_14036_(animatable.m_146909_(), -25.0F, 35.0F) * 0.017453292F);
        }
    }
}
