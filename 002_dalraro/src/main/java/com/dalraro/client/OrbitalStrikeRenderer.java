/*
 * Draws an orbital strike entity as coloured geometry built from flat rings and open cylinders,
 * sized from OrbitalShotEffects.strike for the entity's current age. Before impact it draws a
 * target ring, a central beam, a converging ring and six satellite columns; after impact it draws
 * two shock rings and, unless flashes are reduced, three halo rings. ring and cylinder emit groups
 * of four vertices through vertex into one buffer from RenderType.m_269166_().
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.entity.OrbitalStrikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class OrbitalStrikeRenderer extends EntityRenderer<OrbitalStrikeEntity> {
    private static final int SEGMENTS = 64;

    public OrbitalStrikeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(
            OrbitalStrikeEntity entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light) {
        // When Minecraft.m_91087_().m_91104_() is true, the partial tick is replaced by 0, so the
        // age stays on the whole tick.
        float age = OrbitalShotEffects.strikeRenderAge(
                entity.strikeAge(),
                Minecraft.m_91087_().m_91104_() ? 0.0f : partialTick
        );

        boolean reduced = Config.REDUCED_FLASHES.get();
        OrbitalShotEffects.StrikeFrame frame = OrbitalShotEffects.strike(age, OrbitalStrikeEntity.IMPACT_TICK, OrbitalStrikeEntity.RADIUS, reduced);
        // Zero alpha covers invalid input and the end of the fade 30 ticks after impact, so
        // nothing is drawn from then on.
        if (frame.alpha() <= 0.0f) return;

        // The column height is at least 128; otherwise it is the level's m_151558_() plus 128
        // minus the entity's m_146904_().
        float height = Math.max(128, entity.m_9236_().m_151558_() + 128 - entity.m_146904_());
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_269166_());
        // Each push is paired with a pop in a finally block, so the stack stays balanced if
        // drawing throws, before the superclass render runs.
        pose.m_85836_();
        try {
            pose.m_85837_(0.0, 0.08, 0.0);
            Matrix4f matrix = pose.m_85850_().m_252922_();
            float alpha = frame.alpha();

            ring(vertices, matrix, frame.ringRadius(), 0.20f, alpha * 0.65f);
            cylinder(vertices, matrix, frame.beamRadius(), height, alpha, reduced);

            if (!frame.impact()) {
                ring(vertices, matrix, frame.convergenceRadius(), 0.26f, alpha * 0.60f);
                // Reduced mode keeps the satellites still; otherwise they turn 0.012 radians per
                // tick of age.
                float phaseOffset = reduced ? 0.0f : age * 0.012f;
                for (int i = 0; i < 6; i++) {
                    double angle = phaseOffset + Math.PI * 2.0 * i / 6.0;
                    // Each satellite has its own push and pop, so offsets don't accumulate across
                    // the six, which sit 60 degrees apart.
                    pose.m_85836_();
                    try {
                        pose.m_85837_(
                                Math.cos(angle) * frame.satelliteRadius(),
                                0.04,
                                Math.sin(angle) * frame.satelliteRadius()
                        );
                        ring(vertices, pose.m_85850_().m_252922_(), 1.1f, 0.18f,
                                alpha * frame.satelliteHeight());
                        // Column height and opacity scale with satelliteHeight, so the columns
                        // appear only from progress 0.30 and withdraw before impact.
                        cylinder(vertices, pose.m_85850_().m_252922_(), 0.16f, height
                                        * frame.satelliteHeight(), alpha * frame.satelliteHeight()
                                        * 0.65f, reduced);
                    } finally {
                        pose.m_85849_();
                    }
                }
            } else {
                ring(vertices, matrix, frame.shockRadius(), 0.55f, alpha * 0.85f);
                ring(vertices, matrix, frame.secondShockRadius(), 0.34f, alpha * 0.55f);
                if (frame.flash() > 0.0f) {
                    // The halo follows the first shock ring but never drops below radius 1.
                    float halo = Math.max(1.0f, frame.shockRadius() * 0.65f);
                    ring(vertices, matrix, halo, 0.80f, frame.flash());
                    pose.m_85836_();
                    try {
                        pose.m_252781_(Axis.f_252529_.m_252977_(90.0f));
                        ring(vertices, pose.m_85850_().m_252922_(), halo, 0.80f, frame.flash());
                        pose.m_252781_(Axis.f_252403_.m_252977_(90.0f));
                        ring(vertices, pose.m_85850_().m_252922_(), halo, 0.80f, frame.flash());
                    } finally {
                        pose.m_85849_();
                    }
                }
            }
        } finally {
            pose.m_85849_();
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    private static void ring(
            VertexConsumer vertices, Matrix4f matrix, float radius, float width, float alpha) {
        // Nothing is drawn for zero or negative radius or alpha; a radius smaller than width
        // clamps the inner edge to 0, giving a disc.
        if (radius <= 0.0f || alpha <= 0.0f) return;
        float inner = Math.max(0.0f, radius - width);
        // The band spans width on each side of radius; each segment goes inner then outer at its
        // start angle, then outer then inner at its end angle, all at y 0.
        float outer = radius + width;
        for (int i = 0; i < SEGMENTS; i++) {
            double startAngle = Math.PI * 2.0 * i / SEGMENTS;
            double endAngle = Math.PI * 2.0 * (i + 1) / SEGMENTS;
            vertex(vertices, matrix, (float) Math.cos(startAngle) * inner, 0.0f,
                    (float) Math.sin(startAngle) * inner, alpha, false);
            vertex(vertices, matrix, (float) Math.cos(startAngle) * outer, 0.0f,
                    (float) Math.sin(startAngle) * outer, alpha, false);
            vertex(vertices, matrix, (float) Math.cos(endAngle) * outer, 0.0f,
                    (float) Math.sin(endAngle) * outer, alpha, false);
            vertex(vertices, matrix, (float) Math.cos(endAngle) * inner, 0.0f,
                    (float) Math.sin(endAngle) * inner, alpha, false);
        }
    }

    private static void cylinder(
            VertexConsumer vertices, Matrix4f matrix, float radius, float height, float alpha,
            boolean reduced) {
        if (radius <= 0.0f || height <= 0.0f || alpha <= 0.0f) return;
        // Shells are drawn from the outside in, at 1.44, 1.22 and 1 times radius; only the inner
        // shell is strong (0.65 of alpha) and, outside reduced mode, uses the core colour, while
        // the outer two give a faint 0.10.
        for (int shell = 2; shell >= 0; shell--) {
            float r = radius * (1.0f + shell * 0.22f);
            float opacity = alpha * (shell == 0 ? 0.65f : 0.10f);
            for (int i = 0; i < 32; i++) {
                double startAngle = Math.PI * 2.0 * i / 32;
                double endAngle = Math.PI * 2.0 * (i + 1) / 32;
                float ax = (float) Math.cos(startAngle) * r;
                float az = (float) Math.sin(startAngle) * r;
                float bx = (float) Math.cos(endAngle) * r;
                float bz = (float) Math.sin(endAngle) * r;
                boolean core = shell == 0 && !reduced;

                // Top vertices get 72% of the bottom opacity, and the tube has no end caps.
                vertex(vertices, matrix, ax, 0.0f, az, opacity, core);
                vertex(vertices, matrix, ax, height, az, opacity * 0.72f, core);
                vertex(vertices, matrix, bx, height, bz, opacity * 0.72f, core);
                vertex(vertices, matrix, bx, 0.0f, bz, opacity, core);
            }
        }
    }

    private static void vertex(
            VertexConsumer vertices, Matrix4f matrix, float x, float y, float z, float alpha,
            boolean core) {
        // core picks the brighter colour (0.76, 0.97, 0.98) over (0.40, 0.80, 0.82); alpha is set
        // per vertex.
        vertices.m_252986_(matrix, x, y, z)
                .m_85950_(core ? 0.76f : 0.40f, core ? 0.97f : 0.80f,
                        core ? 0.98f : 0.82f, alpha)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(OrbitalStrikeEntity entity) {
        return BeaconRenderer.f_112102_;
    }
}
