// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoRenderer: shared render path - run the animations, then draw every visible bone's cubes through the PoseStack.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import java.util.List;
import java.util.stream.Collectors;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    int[][] CUBE_FACES = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};

    GeoModel<T> getGeoModel();

    long getInstanceId(T animatable);

    ResourceLocation getTextureLocation(T animatable);

    AnimationState<T> createAnimationState(T animatable, float partialTick);

    /** Host: the clips this renderer's controllers play for the animatable, for the frame line. */
    default String playing(T animatable) {
        return animatable.getAnimatableInstanceCache().getManagerForId(getInstanceId(animatable)).getAnimationControllers().values().stream()
            .filter(c -> c.getAnimationState() != AnimationController.State.STOPPED && c.getCurrentAnimationName() != null)
            .map(AnimationController::getCurrentAnimationName).collect(Collectors.joining("+"));
    }

    default RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                           boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {}

    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, float partialTick, int packedLight) {
        GeoModel<T> model = getGeoModel();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        RenderType renderType = getRenderType(animatable, getTextureLocation(animatable), bufferSource, partialTick);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        poseStack.m_85836_();
        try {
            // Colour is fixed at white and the overlay at none for every renderer here, whereas
            // GeckoLib's entity renderer supplies a hurt overlay for living entities.
            preRender(poseStack, animatable, baked, bufferSource, buffer, false, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
            actuallyRender(poseStack, animatable, baked, renderType, bufferSource, buffer, false, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        } finally {
            poseStack.m_85849_();
        }
    }

    default void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
                                VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                float red, float green, float blue, float alpha) {
        if (!isReRender) getGeoModel().handleAnimations(animatable, getInstanceId(animatable), createAnimationState(animatable, partialTick));
        for (GeoBone bone : model.topLevelBones())
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
                                   VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                   float red, float green, float blue, float alpha) {
        // A hidden bone skips its whole subtree here, whereas GeckoLib hides only that bone's own
        // cubes and still renders its children unless the bone is set to hide them.
        if (bone.isHidden()) return;
        poseStack.m_85836_();
        try {
            poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
            poseStack.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
            poseStack.m_85841_(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
            poseStack.m_252880_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
            renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            for (GeoBone child : bone.getChildBones())
                renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        } finally {
            poseStack.m_85849_();
        }
    }

    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay,
                                   float red, float green, float blue, float alpha) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normals = poseStack.m_85850_().m_252943_();
        float[] unit = {bone.getPivotX() - 0.5f, bone.getPivotY() - 0.5f, bone.getPivotZ() - 0.5f, bone.getPivotX() + 0.5f, bone.getPivotY() + 0.5f, bone.getPivotZ() + 0.5f};
        // A bone with no cubes is drawn here as a one-unit cube around its pivot, and every face
        // takes fixed corner UVs from 0 to 1; GeckoLib draws nothing for a cubeless bone and uses
        // the UVs baked for each cube.
        for (float[] cube : bone.getCubes().isEmpty() ? List.of(unit) : bone.getCubes())
            for (int f = 0; f < 6; f++) {
                int sign = (f & 1) * 2 - 1;
                Vector3f n = normals.transform(new Vector3f(f / 2 == 0 ? sign : 0, f / 2 == 1 ? sign : 0, f / 2 == 2 ? sign : 0));
                for (int k = 0; k < 4; k++) {
                    int corner = CUBE_FACES[f][k];
                    Vector4f p = matrix.transform(new Vector4f(cube[(corner & 4) != 0 ? 3 : 0] / 16f, cube[(corner & 2) != 0 ? 4 : 1] / 16f, cube[(corner & 1) != 0 ? 5 : 2] / 16f, 1));
                    buffer.m_5954_(p.x, p.y, p.z, red, green, blue, alpha, k == 1 || k == 2 ? 1 : 0, k >= 2 ? 1 : 0, packedOverlay, packedLight, n.x, n.y, n.z);
                }
            }
    }
}
