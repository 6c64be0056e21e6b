/*
 * GeckoLib model binding for the cave watcher: it points at fixed geometry, texture and animation
 * resources, and after the normal animation pass it turns two head bones toward where the entity
 * looks. The turn is computed each frame from the entity's phase and angles, so the heads rest at
 * zero rotation in every other phase.
 */
package com.dalraro.client;

import com.dalraro.entity.CaveWatcherEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class CaveWatcherModel extends GeoModel<CaveWatcherEntity>
{
    private static final ResourceLocation MODEL = new ResourceLocation("dalraro", "geo/cave_watcher.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("dalraro", "textures/entity/cave_watcher.png");
    private static final ResourceLocation ANIMATIONS =
        new ResourceLocation("dalraro", "animations/cave_watcher.animation.json");

    @Override
    public ResourceLocation getModelResource(CaveWatcherEntity animatable)
    {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CaveWatcherEntity animatable)
    {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CaveWatcherEntity animatable)
    {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(CaveWatcherEntity entity, long instanceId, AnimationState<CaveWatcherEntity> state)
    {
        super.setCustomAnimations(entity, instanceId, state);

        int phase = entity.getPhase();
        // Heads follow the look direction only while stalking, watching or chasing, and not while AI is disabled
        boolean canTrack = !entity.m_21525_() && (phase == CaveWatcherEntity.STALK || phase == CaveWatcherEntity.WATCH || phase == CaveWatcherEntity.CHASE);
        // The f_20885_ minus f_20883_ difference goes through Mth.m_14177_, then Mth.m_14036_ with
        // limits -38 and 38; the factor 0.017453292 is π/180, turning degrees into radians.
        float yaw = canTrack
            ? Mth.m_14036_(Mth.m_14177_(entity.f_20885_ - entity.f_20883_), -38.0F, 38.0F) * 0.017453292F
            : 0.0F;
        // Pitch gets uneven limits, -20 and 24, before the same degree-to-radian factor.
        float pitch = canTrack ? Mth.m_14036_(entity.m_146909_(), -20.0F, 24.0F) * 0.017453292F : 0.0F;
        // During CHASE, the aim is scaled to 55%, so a 38° yaw becomes about 20.9°.
        float weight = phase == CaveWatcherEntity.CHASE ? 0.55F : 1.0F;

        setAim(getAnimationProcessor().getBone("head_a_aim"), pitch * weight, yaw * weight);
        // The second head follows less, taking 70% of the first head's pitch and 80% of its yaw.
        setAim(getAnimationProcessor().getBone("head_b_aim"), pitch * weight * 0.7F, yaw * weight * 0.8F);
    }

    private static void setAim(CoreGeoBone bone, float pitch, float yaw)
    {
        // If the geometry has no bone of that name, nothing is rotated.
        if (bone != null)
        {
            bone.setRotX(pitch);
            bone.setRotY(yaw);
        }
    }
}
