/*
 * Draws the signal mob with a model baked from the mod's own layer, and picks its texture and size
 * from two flags. Each frame, extractRenderState copies the entity's synced flags into a
 * SignalRenderState. getTextureLocation and scale then read only that state, not the entity.
 */
package com.dalraro.forge.client;

import com.dalraro.forge.entity.SignalEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

public final class SignalRenderer extends MobRenderer<SignalEntity, SignalRenderState, SignalModel> {
    private static final Identifier NORMAL = Identifier.fromNamespaceAndPath("dalraro", "textures/entity/signal.png");
    private static final Identifier MONSTER = Identifier.fromNamespaceAndPath("dalraro", "textures/entity/signal_monster.png");
    private static final Identifier CORRUPTED = Identifier.fromNamespaceAndPath("dalraro", "textures/entity/signal_corrupted.png");

    public SignalRenderer(EntityRendererProvider.Context context) {
        // 0.70F is the shadow radius passed to the mob renderer.
        super(context, new SignalModel(context.bakeLayer(ModEntityModelLayers.SIGNAL)), 0.70F);
    }

    @Override
    public SignalRenderState createRenderState() {
        return new SignalRenderState();
    }

    @Override
    public void extractRenderState(SignalEntity entity, SignalRenderState state, float tickProgress) {
        // The parent fills the shared living-entity fields first, then the two flags are added on
        // top.
        super.extractRenderState(entity, state, tickProgress);
        state.monsterForm = entity.isMonsterForm();
        state.corrupted = entity.isCorrupted();
    }

    @Override
    public Identifier getTextureLocation(SignalRenderState state) {
        // Corrupted takes precedence over monster form, so an entity with both flags set uses the
        // corrupted texture.
        if (state.corrupted) return CORRUPTED;
        return state.monsterForm ? MONSTER : NORMAL;
    }

    @Override
    protected void scale(SignalRenderState state, PoseStack poseStack) {
        // Same precedence as the texture: corrupted 1.45, else monster 1.22, else normal size.
        float scale = state.corrupted ? 1.45F : state.monsterForm ? 1.22F : 1.0F;
        poseStack.scale(scale, scale, scale);
    }
}
