/*
 * Supplies the GeckoLib model, texture and animation resources for CaveWatcherEntity. After the
 * stock animation pass it points two aim bones toward the entity's look direction.
 */
package com.dalraro.client;

import com.dalraro.entity.CaveWatcherEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CaveWatcherModel extends GeoModel<CaveWatcherEntity> {

    private static final ResourceLocation MODEL =
            new ResourceLocation("dalraro", "geo/cave_watcher.geo.json");
    // 임시로 바닐라 텍스처를 사용한다.
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/piglin/zombified_piglin.png");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dalraro", "animations/cave_watcher.animation.json");

    @Override
    public ResourceLocation getModelResource(CaveWatcherEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CaveWatcherEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CaveWatcherEntity entity) {
        return ANIMATIONS;
    }

    /**
     * Runs after super, so the aim values replace whatever the animation set on those bones.
     * Tracking needs m_21525_ false and phase STALK, WATCH or CHASE; otherwise both bones are set
     * to zero. Yaw is the m_14177_-wrapped difference of f_20885_ and f_20883_, clamped to ±38
     * degrees. Pitch is m_146909_ clamped to -20..24. Both are then converted to radians.
     */
    @Override
    public void setCustomAnimations(CaveWatcherEntity entity, long instanceId,
                                    AnimationState<CaveWatcherEntity> animationState) {
        super.setCustomAnimations(entity, instanceId, animationState);
        int phase = entity.getPhase();
        boolean tracking = !entity.m_21525_()
                && (phase == CaveWatcherEntity.STALK
                || phase == CaveWatcherEntity.WATCH
                || phase == CaveWatcherEntity.CHASE);
        // 0, 1, 3단계에서만 두 머리가 시선을 따르며, 3단계에서는 약하게 따른다.
        float yaw = tracking ? Mth.m_14036_(Mth.m_14177_(
                entity.f_20885_ - entity.f_20883_), -38.0F, 38.0F) * 0.017453292F : 0.0F;
        float pitch = tracking ? Mth.m_14036_(entity.m_146909_(), -20.0F, 24.0F)
                * 0.017453292F : 0.0F;
        // In CHASE a 50 degree yaw clamps to 38, and times 0.55 gives 20.9 for head_a and 16.7 for
        // head_b after its 0.8 factor.
        float weight = phase == CaveWatcherEntity.CHASE ? 0.55F : 1.0F;
        setAim(getAnimationProcessor().getBone("head_a_aim"), pitch * weight, yaw * weight);
        setAim(getAnimationProcessor().getBone("head_b_aim"), pitch * weight * 0.7F, yaw * weight * 0.8F);
    }

    /**
     * Sets an absolute rotation rather than adding to it; a bone absent from the model is skipped.
     */
    private static void setAim(CoreGeoBone bone, float pitch, float yaw) {
        if (bone != null) {
            bone.setRotX(pitch);
            bone.setRotY(yaw);
        }
    }
}
