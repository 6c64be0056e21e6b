/*
 * Drives the railgun's first-person look. selectAnimation picks a GeckoLib animation and
 * applyHandTransform offsets the held-item pose, and both read the same HandFrame from
 * OrbitalTargetingOverlay for the stack and partial tick. Outside first person, and in first
 * person when neither recoil nor charge applies, the animation controller is stopped and reset.
 */
package com.dalraro.client;

import com.dalraro.item.OrbitalRailgunItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class OrbitalRailgunItemRenderer extends GeoItemRenderer<OrbitalRailgunItem> {

    /**
     * CHARGE holds its last frame for as long as it stays selected, while RECOIL plays through
     * once.
     */
    private static final RawAnimation CHARGE = RawAnimation.begin()
            .thenPlayAndHold("animation.orbital_railgun.charge");
    private static final RawAnimation RECOIL = RawAnimation.begin()
            .thenPlay("animation.orbital_railgun.recoil");

    public OrbitalRailgunItemRenderer() {
        super(new DefaultedItemGeoModel<>(
                new ResourceLocation("dalraro", "orbital_railgun")));
    }

    @Override
    public long getInstanceId(OrbitalRailgunItem animatable) {
        // First-person hands use fixed instance ids so their animation state is shared.
        if (this.renderPerspective == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) return -110_501L;
        // The two hands get different ids, so each keeps its own state; every other perspective
        // uses the superclass id.
        if (this.renderPerspective == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) return -110_502L;
        return super.getInstanceId(animatable);
    }

    public static PlayState selectAnimation(AnimationState<OrbitalRailgunItem> state) {
        ItemDisplayContext perspective = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);
        boolean firstPerson = perspective != null && perspective.m_269069_();
        if (firstPerson) {
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            OrbitalShotEffects.HandFrame hand = OrbitalTargetingOverlay.handFrame(stack, state.getPartialTick());
            // Recoil is checked before charge, so a shot shows its recoil even while charging; any
            // non-negative shotAge counts as a shot in progress.
            if (hand.shotAge() >= 0.0f) return state.setAndContinue(RECOIL);
            if (OrbitalTargetingOverlay.isCharging(stack)) return state.setAndContinue(CHARGE);
        }
        // Resetting before STOP makes the next CHARGE or RECOIL start from its first frame; a null
        // perspective also ends up here.
        state.getController().forceAnimationReset();
        return PlayState.STOP;
    }

    /** Extends, depresses and gently rolls the first-person rig while aiming, charging or recoiling. */
    public static boolean applyHandTransform(
            PoseStack pose, LocalPlayer player, HumanoidArm arm, ItemStack stack,
            float partialTick, float equipProgress) {
        OrbitalShotEffects.HandFrame hand = OrbitalTargetingOverlay.handFrame(stack, partialTick);
        // With no aim, no shot and no charge, the pose is left unchanged and false is returned.
        if (hand.aim() <= 0.0f && hand.shotAge() < 0.0f && !OrbitalTargetingOverlay.isCharging(stack)) {
            return false;
        }
        float side = arm == HumanoidArm.RIGHT ? 1.0f : -1.0f;
        float eased = OrbitalShotEffects.smooth(hand.aim());
        float recoil = hand.recoil();
        // For the right arm with equipProgress and recoil at 0, eased 0 gives the triple (0.56,
        // -0.52, -0.72) and full aim gives (0.22, -0.32, -0.62); side mirrors x for the left arm.
        pose.m_252880_(
                side * (0.56f - 0.34f * eased),
                -0.52f - 0.60f * equipProgress + 0.20f * eased,
                -0.72f + 0.10f * eased + 0.16f * recoil);
        // Angles are in degrees; at full aim with recoil 1 they come to -14, side × -12 and side ×
        // -2.
        pose.m_252781_(Axis.f_252529_.m_252977_(-6.0f * eased - 8.0f * recoil));
        pose.m_252781_(Axis.f_252436_.m_252977_(side * (-14.0f * eased + 2.0f * recoil)));
        pose.m_252781_(Axis.f_252403_.m_252977_(side * -2.0f * recoil));
        return true;
    }
}
