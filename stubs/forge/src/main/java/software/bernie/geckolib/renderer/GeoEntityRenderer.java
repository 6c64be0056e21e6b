// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoEntityRenderer: renders a GeoEntity by ticking its controllers and drawing its model's bones.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;
    protected float lastEntityYaw;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override public long getInstanceId(T animatable) { return animatable.m_19879_(); }

    @Override public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }

    @Override public ResourceLocation getTextureLocation(T animatable) { return m_5478_(animatable); }

    @Override
    public AnimationState<T> createAnimationState(T animatable, float partialTick) {
        Vec3 velocity = animatable.m_20184_();
        boolean moving = (Math.abs(velocity.f_82479_) + Math.abs(velocity.f_82481_)) / 2 >= 0.015
            || animatable.getAnimatableInstanceCache().getManagerForId(getInstanceId(animatable))
                .movedSince(animatable.m_20185_(), animatable.m_20189_(), animatable.f_19797_);
        // The state here carries no limb swing or swing amount, unlike GeckoLib's AnimationState,
        // which also takes those values from a living entity's walk animation.
        return new AnimationState<>(animatable, partialTick, moving);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180f - lastEntityYaw)));
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.lastEntityYaw = entityYaw;
        defaultRender(poseStack, entity, bufferSource, partialTick, packedLight);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
