/*
 * GeckoLib model for the signal entity. Geometry and animations come from fixed files, the texture
 * follows the entity's form, and on each animation frame the bones are adjusted after the base
 * animation runs. Corruption outranks monster form for the texture and by itself reveals the boss
 * bones. The form blend scales the model and arms and reveals the creature anatomy, while the head
 * tracks the yaw difference only outside monster form.
 */
package com.dalraro.client;

import com.dalraro.entity.SignalEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SignalModel extends GeoModel<SignalEntity> {
    private static final ResourceLocation MODEL =
            new ResourceLocation("dalraro", "geo/signal.geo.json");
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dalraro", "textures/entity/signal.png");
    private static final ResourceLocation MONSTER_TEXTURE =
            new ResourceLocation("dalraro", "textures/entity/signal_monster.png");
    private static final ResourceLocation CORRUPTED_TEXTURE =
            new ResourceLocation("dalraro", "textures/entity/signal_corrupted.png");
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("dalraro", "animations/signal.animation.json");
    /**
     * Boss-only bones, shown only while the entity is corrupted, whatever the blend.
     */
    private static final String[] FINAL_FORM_BONES = {
            "boss_crown", "boss_crown_center", "boss_crown_left", "boss_crown_right", "boss_crown_outer_left",
            "boss_crown_outer_right", "boss_shoulder_left", "boss_shoulder_right", "boss_tendril_left",
            "boss_tendril_left_mid", "boss_tendril_left_tip", "boss_tendril_right", "boss_tendril_right_mid",
            "boss_tendril_right_tip", "boss_scythe_upper", "boss_scythe_forearm", "boss_scythe_blade",
            "boss_elbow_hook", "boss_talon0", "boss_talon1", "boss_talon2"
    };

    @Override
    public ResourceLocation getModelResource(SignalEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SignalEntity animatable) {
        // Corruption is tested first, so a corrupted entity uses the corrupted texture even in
        // monster form.
        if (animatable.isCorrupted()) {
            return CORRUPTED_TEXTURE;
        }
        if (animatable.isMonsterForm()) {
            return MONSTER_TEXTURE;
        }
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SignalEntity animatable) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(SignalEntity animatable, long instanceId, AnimationState<SignalEntity> animationState) {
        // The base animation is applied first, and the writes below then override or add to its
        // bone values each frame.
        super.setCustomAnimations(animatable, instanceId, animationState);
        float blend = animatable.getFormBlend();

        // The whole model grows with the form blend, more so when corrupted.
        CoreGeoBone root = getAnimationProcessor().getBone("form_scale");
        if (root != null) {
            // At full blend 1.0 the scale is 1.9 when corrupted and 1.65 otherwise; a blend of 0
            // keeps 1.0.
            float scale = 1.0F + blend * (animatable.isCorrupted() ? 0.9F : 0.65F);
            root.setScaleX(scale);
            root.setScaleY(scale);
            root.setScaleZ(scale);
        }

        for (String boneName : FINAL_FORM_BONES) {
            CoreGeoBone bone = getAnimationProcessor().getBone(boneName);
            // Bones absent from the model are skipped, since getBone then returns null.
            if (bone != null) {
                bone.setHidden(!animatable.isCorrupted());
            }
        }

        for (String boneName : new String[] {
                "jaw", "eye_left", "eye_right", "spine", "left_claws", "right_claws",
                "left_rib0", "left_rib1", "left_rib2", "right_rib0", "right_rib1", "right_rib2",
                "tooth0", "tooth1", "tooth2", "tooth3", "tooth4",
                "left_finger0", "left_finger1", "left_finger2", "right_finger0", "right_finger1", "right_finger2"
        }) {
            // Creature anatomy stays hidden until the form blend reaches 0.2.
            CoreGeoBone bone = getAnimationProcessor().getBone(boneName);
            if (bone != null) {
                bone.setHidden(blend < 0.20F);
            }
        }

        for (String side : new String[] {"left", "right"}) {
            CoreGeoBone arm = getAnimationProcessor().getBone(side + "_arm");
            if (arm != null) {
                // Arms stretch only vertically: a blend of 0.5 gives a Y scale of 1.15.
                arm.setScaleY(1.0F + blend * 0.30F);
            }
        }

        CoreGeoBone head = getAnimationProcessor().getBone("head");
        // Outside monster form, the head turns by the wrapped difference of two yaw fields,
        // limited to ±50 degrees, converted to radians by π/180 and added to the animated
        // rotation. A 70-degree difference becomes 50, about 0.873 radians.
        if (head != null && !animatable.isMonsterForm()) {
            float yaw = Mth.m_14177_(animatable.f_20885_ - animatable.f_20883_);
            head.setRotY(head.getRotY() + Mth.m_14036_(yaw, -50.0F, 50.0F) * 0.017453292F);
        }
    }
}
