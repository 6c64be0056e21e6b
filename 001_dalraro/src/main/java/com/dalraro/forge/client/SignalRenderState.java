/*
 * Per-frame render state that carries the entity's monster-form and corrupted flags to the
 * renderer.
 */
package com.dalraro.forge.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class SignalRenderState extends LivingEntityRenderState {
    public boolean monsterForm;
    public boolean corrupted;
}
