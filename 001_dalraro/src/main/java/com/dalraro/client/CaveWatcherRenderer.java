/*
 * Draws the cave watcher with GeckoLib using CaveWatcherModel, enlarged by fixed scale factors,
 * with its eye bones lit independently of world light and a widened visibility test so its large
 * frame stays drawn near the view edges.
 */
package com.dalraro.client;

import com.dalraro.entity.CaveWatcherEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CaveWatcherRenderer extends GeoEntityRenderer<CaveWatcherEntity>
{
    public CaveWatcherRenderer(EntityRendererProvider.Context context)
    {
        super(context, new CaveWatcherModel());
        // Width is scaled 1.35× and height 1.2× over the model's geometry.
        scaleWidth = 1.35F;
        scaleHeight = 1.2F;
        f_114477_ = 1.9F;
    }

    @Override
    public boolean m_5523_(CaveWatcherEntity entity, Frustum frustum, double x, double y, double z)
    {
        // If the base test rejects the entity, it is still drawn when m_6000_ accepts the position
        // and the frustum accepts its bounds from m_20191_ after m_82377_ with 4, 3 and 4.
        return super.m_5523_(entity, frustum, x, y, z)
            || entity.m_6000_(x, y, z) && frustum.m_113029_(entity.m_20191_().m_82377_(4.0D, 3.0D, 4.0D));
    }

    @Override
    public void renderRecursively(PoseStack poseStack, CaveWatcherEntity animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource buffer, VertexConsumer consumer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha)
    {
        // Eye bones are drawn at full brightness
        int light = bone.getName().startsWith("eye_") ? 15728880 : packedLight;
        // Only the light value differs; every other argument passes through unchanged, so each
        // bone is judged by its own name.
        super.renderRecursively(poseStack, animatable, bone, renderType, buffer, consumer, isReRender,
            partialTick, light, packedOverlay, red, green, blue, alpha);
    }
}
