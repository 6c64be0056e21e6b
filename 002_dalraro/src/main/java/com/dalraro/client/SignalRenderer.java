/*
 * Renders SignalEntity through GeckoLib with SignalModel, raising the value from m_6086_ to at
 * least 10 for final bosses.
 */
package com.dalraro.client;

import com.dalraro.entity.SignalEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SignalRenderer extends GeoEntityRenderer<SignalEntity> {
    public SignalRenderer(EntityRendererProvider.Context context) {
        super(context, new SignalModel());
        this.f_114477_ = 0.95F;
    }

    @Override
    protected int m_6086_(SignalEntity entity, BlockPos pos) {
        int light = super.m_6086_(entity, pos);
        // Final bosses get at least 10, so a base value of 3 becomes 10; higher values and all
        // other entities pass through unchanged.
        return entity.isFinalBoss() ? Math.max(10, light) : light;
    }
}
