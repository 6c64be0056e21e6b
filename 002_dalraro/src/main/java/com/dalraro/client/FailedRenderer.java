/*
 * Renders FailedEntity through GeckoLib using FailedModel, with f_114477_ set to 0.55; no other
 * behaviour is overridden.
 */
package com.dalraro.client;

import com.dalraro.entity.FailedEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FailedRenderer extends GeoEntityRenderer<FailedEntity> {

    public FailedRenderer(EntityRendererProvider.Context context) {
        super(context, new FailedModel());
        this.f_114477_ = 0.55F;
    }
}
