/*
 * Draws villager remains as four models built in code: a villager-shaped body using the villager
 * texture, and three thin detail overlays that reuse plain block textures. On each render call,
 * poseBody gives all four models the same torso and head angles for the entity's variant, so the
 * overlays stay lined up on the skin. The arms and legs exist only on the skin model, so they then
 * get fixed angles of their own. Variant 1 also shows spike growths on the corruption layer, which
 * shift slightly over time, and the blood layer is drawn only when a config flag is on.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.entity.VillagerRemainsEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class VillagerRemainsRenderer extends EntityRenderer<VillagerRemainsEntity> {

    /**
     * SKIN is the only texture laid out for the 64x64 skin mesh. BLACK and WHITE are used by the
     * overlays, whose boxes all map from texture offset 0,0.
     */
    private static final ResourceLocation SKIN =
        new ResourceLocation("minecraft", "textures/entity/villager/villager.png");
    private static final ResourceLocation BLACK =
        new ResourceLocation("minecraft", "textures/block/black_concrete.png");
    private static final ResourceLocation WHITE =
        new ResourceLocation("minecraft", "textures/block/white_concrete.png");

    private final ModelPart skin = skinModel();
    /**
     * The three detail models come from detailModel kinds 0, 1 and 2. Only kind 0 has the shoulder
     * and head spikes looked up later, so those lookups are made on corruption alone.
     */
    private final ModelPart corruption = detailModel(0);
    private final ModelPart blood = detailModel(1);
    private final ModelPart eye = detailModel(2);

    public VillagerRemainsRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;
    }

    @Override
    public ResourceLocation m_5478_(VillagerRemainsEntity entity) {
        return SKIN;
    }

    @Override
    public void m_7392_(VillagerRemainsEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        try {
            pose.m_85837_(0.0D, 1.5D, 0.0D);
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
            pose.m_85841_(-1.0F, -1.0F, 1.0F);
            // poseBody sets only body and head, which are the parts every model shares. The limb
            // angles below exist on the skin model alone.
            poseBody(skin, entity);
            poseBody(corruption, entity);
            poseBody(blood, entity);
            poseBody(eye, entity);
            ModelPart torso = skin.m_171324_("body");
            torso.m_171324_("left_arm").f_104203_ = -0.65F;
            torso.m_171324_("left_arm").f_104205_ = -0.2F;
            torso.m_171324_("right_arm").f_104203_ = -0.15F;
            torso.m_171324_("right_arm").f_104205_ = 0.23F;
            skin.m_171324_("left_leg").f_104203_ = -1.38F;
            skin.m_171324_("left_leg").f_104204_ = 0.25F;
            skin.m_171324_("right_leg").f_104203_ = -1.22F;
            skin.m_171324_("right_leg").f_104204_ = -0.3F;

            ModelPart torsoDetail = corruption.m_171324_("body");
            // The spikes are visible only when the variant is exactly 1. Variant 0, or any other
            // value, hides them, although any non-zero variant still takes poseBody's second pose.
            torsoDetail.m_171324_("shoulder_left").f_104207_ = entity.getVariant() == 1;
            torsoDetail.m_171324_("shoulder_right").f_104207_ = entity.getVariant() == 1;
            torsoDetail.m_171324_("head").m_171324_("head_branch").f_104207_ = entity.getVariant() == 1;
            // The phase advances by 0.08 per tick, plus a per-entity term from m_19879_, and the
            // result is scaled by 0.018. The two shoulders get it with opposite signs, so they
            // move as mirror images.
            float breath = Mth.m_14031_((entity.f_19797_ + partialTick) * 0.08F + entity.m_19879_()) * 0.018F;
            torsoDetail.m_171324_("shoulder_left").f_104205_ += breath;
            torsoDetail.m_171324_("shoulder_right").f_104205_ -= breath;

            skin.m_104306_(pose, buffer.m_6299_(RenderType.m_110458_(SKIN)), packedLight,
                OverlayTexture.f_118083_, 0.72F, 0.59F, 0.51F, 1.0F);
            corruption.m_104306_(pose, buffer.m_6299_(RenderType.m_110458_(BLACK)), packedLight,
                OverlayTexture.f_118083_, 0.30F, 0.30F, 0.34F, 1.0F);
            // Blood is the only layer gated by config. The other three layers are drawn on every
            // call.
            if (Config.ENABLE_BLOOD_EFFECTS.get()) {
                blood.m_104306_(pose, buffer.m_6299_(RenderType.m_110458_(WHITE)), packedLight,
                    OverlayTexture.f_118083_, 0.34F, 0.012F, 0.018F, 1.0F);
            }
            eye.m_104306_(pose, buffer.m_6299_(RenderType.m_110458_(WHITE)), packedLight,
                OverlayTexture.f_118083_, 0.87F, 0.91F, 0.84F, 1.0F);
        } finally {
            pose.m_85849_();
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /**
     * Applies the variant's torso and head angles to one model. Variant 0 leans the torso by 0.13
     * and sets the head's z angle to -0.38. Every other variant uses the second set, for example
     * -0.12 for the torso and 0.30 for the head's z angle.
     */
    private static void poseBody(ModelPart model, VillagerRemainsEntity entity) {
        model.m_171331_().forEach(ModelPart::m_233569_);
        ModelPart body = model.m_171324_("body");
        body.f_104203_ = entity.getVariant() == 0 ? 0.13F : -0.12F;
        ModelPart head = body.m_171324_("head");
        head.f_104203_ = entity.getVariant() == 0 ? 0.40F : 0.22F;
        head.f_104205_ = entity.getVariant() == 0 ? -0.38F : 0.30F;
        head.f_104204_ = entity.getVariant() == 0 ? 0.12F : -0.24F;
    }

    private static ModelPart skinModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The torso pivot sits at y 12, with the head and arms as its children, so they follow the
        // torso's lean. The legs hang from the root at y 22 and keep their own angles.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(16, 20).m_171481_(-4.0F, 0.0F, -3.0F, 8.0F, 10.0F, 6.0F),
            PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        // The second head box, 2 by 4 by 2, spans z -6 to -4, so it sticks out from the head's
        // front face at z -4.
        body.m_171599_("head", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F)
            .m_171514_(24, 0).m_171481_(-1.0F, -3.0F, -6.0F, 2.0F, 4.0F, 2.0F),
            PartPose.f_171404_);
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
            .m_171514_(44, 22).m_171481_(-1.5F, 0.0F, -2.0F, 3.0F, 10.0F, 4.0F),
            PartPose.m_171419_(5.0F, 1.0F, 0.0F));
        body.m_171599_("right_arm", CubeListBuilder.m_171558_()
            .m_171514_(44, 22).m_171481_(-1.5F, 0.0F, -2.0F, 3.0F, 10.0F, 4.0F),
            PartPose.m_171419_(-5.0F, 1.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
            .m_171514_(0, 22).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F),
            PartPose.m_171419_(2.2F, 22.0F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
            .m_171514_(0, 22).m_171481_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F),
            PartPose.m_171419_(-2.2F, 22.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    /**
     * Kind 0 builds the corruption patches with spikes, kind 1 the blood streaks, and any other
     * kind the eye. Each uses skinModel's body and head names and pivots, so poseBody moves them
     * in step. Boxes are about 0.2 deep and sit between z -3.12 and -4.38, just in front of the
     * torso face at -3 and the head face at -4.
     */
    private static ModelPart detailModel(int kind) {
        MeshDefinition mesh = new MeshDefinition();
        CubeListBuilder body = CubeListBuilder.m_171558_().m_171514_(0, 0);
        CubeListBuilder head = CubeListBuilder.m_171558_().m_171514_(0, 0);
        if (kind == 0) {
            body.m_171481_(-3.30F, 0.5F, -3.12F, 2.6F, 2.0F, 0.2F)
                .m_171481_(0.5F, 1.5F, -3.13F, 1.4F, 4.5F, 0.2F);
            head.m_171481_(-3.35F, -5.5F, -4.16F, 2.65F, 2.8F, 0.2F)
                .m_171481_(-2.2F, -2.8F, -4.17F, 0.8F, 2.8F, 0.2F);
        } else if (kind == 1) {
            body.m_171481_(-1.8F, 4.0F, -3.17F, 2.5F, 1.4F, 0.2F)
                .m_171481_(-0.8F, 5.4F, -3.17F, 0.75F, 3.5F, 0.2F);
            head.m_171481_(1.2F, -4.5F, -4.18F, 0.7F, 4.2F, 0.2F);
        } else {
            // The eye layer has no torso boxes and only one head box, placed beside the nose box.
            head.m_171481_(-2.15F, -4.8F, -4.38F, 0.6F, 0.65F, 0.25F);
        }
        PartDefinition root = mesh.m_171576_();
        PartDefinition bodyPart = root.m_171599_("body", body, PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        PartDefinition headPart = bodyPart.m_171599_("head", head, PartPose.f_171404_);
        if (kind == 0) {
            spike(bodyPart, "shoulder_left", -3.0F, 2.0F, 0.0F, 0.10F, -0.85F, 5);
            spike(bodyPart, "shoulder_right", 3.0F, 1.0F, 0.0F, -0.20F, 0.82F, 5);
            spike(headPart, "head_branch", -1.8F, -4.0F, -4.0F, 0.75F, -0.55F, 4);
        }
        return LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }

    /**
     * Builds a tapering column along negative y. Segment i is 1.8 - 0.32*i wide and starts at
     * -2.3*(i+1), and each segment is 2.5 tall, so neighbours overlap by 0.2. With 5 segments the
     * widths run 1.8, 1.48, 1.16, 0.84 and 0.52, and the tip reaches -11.5.
     */
    private static void spike(PartDefinition parent, String name, float x, float y, float z,
                              float xRot, float zRot, int segments) {
        CubeListBuilder boxes = CubeListBuilder.m_171558_().m_171514_(0, 0);
        for (int i = 0; i < segments; ++i) {
            float width = 1.8F - i * 0.32F;
            boxes.m_171481_(-width / 2.0F, -(i + 1) * 2.3F, -width / 2.0F, width, 2.5F, width);
        }
        // Position and tilt come from the part's pose, so the box coordinates above stay relative
        // to that pivot.
        parent.m_171599_(name, boxes, PartPose.m_171423_(x, y, z, xRot, 0.0F, zRot));
    }
}
