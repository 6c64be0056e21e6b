/*
 * Renders CaveWatcherEntity through GeckoLib with CaveWatcherModel. It sets f_114477_ to 0.8,
 * widens the m_5523_ check, and swaps the light value for eye bones.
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

public class CaveWatcherRenderer extends GeoEntityRenderer<CaveWatcherEntity> {

    public CaveWatcherRenderer(EntityRendererProvider.Context context) {
        super(context, new CaveWatcherModel());
        this.f_114477_ = 0.8F;
    }

    /**
     * && binds tighter than ||, so the fallback needs both m_6000_ and the camera test on the
     * m_20191_ box grown through m_82377_(3.0, 2.0, 3.0).
     */
    @Override
    public boolean m_5523_(CaveWatcherEntity entity, Frustum camera,
                           double camX, double camY, double camZ) {
        // 기본 판정에서 빠져도 렌더 거리 안이고 넓힌 박스가 시야에 걸리면 그린다.
        return super.m_5523_(entity, camera, camX, camY, camZ)
                || entity.m_6000_(camX, camY, camZ)
                && camera.m_113029_(entity.m_20191_().m_82377_(3.0, 2.0, 3.0));
    }

    /**
     * Only the light argument changes: bones whose name begins with eye_ get the fixed value
     * 15_728_880, and every other bone keeps packedLight.
     */
    @Override
    public void renderRecursively(PoseStack poseStack, CaveWatcherEntity animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource,
                                  VertexConsumer buffer, boolean isReRender, float partialTick,
                                  int packedLight, int packedOverlay, float red, float green,
                                  float blue, float alpha) {
        // 눈 뼈는 최대 밝기로 그린다.
        int light = bone.getName().startsWith("eye_") ? 15_728_880 : packedLight;
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, light, packedOverlay, red, green, blue, alpha);
    }
}
