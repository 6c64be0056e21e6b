// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderDispatcher: finds each entity's renderer and draws it relative to the camera.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    private final Font font;
    private final Map<EntityType<?>, EntityRenderer<?>> fallbacks = new HashMap<>();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    public Camera f_114358_;

    public EntityRenderDispatcher(Font font) {
        this.font = font;
    }

    public void createRenderers() {
        renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context(this, font));
        fallbacks.clear();
    }

    public void setCamera(Camera camera) {
        f_114358_ = camera;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        // Minecraft has no fallback here; this stub gives a living entity with no registered
        // renderer a box sized from the first entity of its type seen, textured from
        // textures/entity/<path>.png.
        if (renderer == null && entity instanceof LivingEntity living) {
            renderer = fallbacks.computeIfAbsent(entity.m_6095_(),
                    type -> new BoxRenderer(new EntityRendererProvider.Context(this, font), living));
        }
        return (EntityRenderer<? super T>) renderer;
    }

    public <E extends Entity> boolean m_114397_(E entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        return renderer != null && renderer.m_5523_(entity, frustum, camX, camY, camZ);
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        Vec3 offset = renderer.m_7860_(entity, partialTick);
        poseStack.m_85836_();
        poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
        // Only the renderer itself runs: no shadow, fire or hitbox is drawn, and exceptions are
        // not wrapped in a crash report as Minecraft does.
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }

    public <E extends Entity> int light(E entity, float partialTick) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        // An entity with no renderer gets light 0 here rather than a lookup.
        return renderer == null ? 0 : renderer.m_114505_(entity, partialTick);
    }

    static final class BoxModel extends EntityModel<LivingEntity> {
        private final ModelPart body;

        BoxModel(float width, float height) {
            MeshDefinition mesh = new MeshDefinition();
            float w = width * 16.0F, h = height * 16.0F;
            mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0)
                    .m_171481_(-w / 2.0F, 24.0F - h, -w / 2.0F, w, h, w), PartPose.f_171404_);
            body = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        }

        @Override
        public void m_6973_(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                float headPitch) {
        }

        @Override
        public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red,
                float green, float blue, float alpha) {
            body.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    static final class BoxRenderer extends LivingEntityRenderer<LivingEntity, BoxModel> {
        private final ResourceLocation texture;

        BoxRenderer(EntityRendererProvider.Context context, LivingEntity sample) {
            super(context, new BoxModel(sample.m_20205_(), sample.m_20206_()), sample.m_20205_() * 0.5F);
            ResourceLocation id = EntityType.m_20613_(sample.m_6095_());
            texture = new ResourceLocation(id.m_135827_(), "textures/entity/" + id.m_135815_() + ".png");
        }

        @Override
        public ResourceLocation m_5478_(LivingEntity entity) {
            return texture;
        }
    }
}
