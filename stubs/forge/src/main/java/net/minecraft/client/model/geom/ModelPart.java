// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelPart: a posed tree of cubes that emits quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void m_233560_(PartPose pose) {
        initialPose = pose;
    }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_; f_104201_ = pose.f_171406_; f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_; f_104204_ = pose.f_171409_; f_104205_ = pose.f_171410_;
        f_233553_ = 1.0F; f_233554_ = 1.0F; f_233555_ = 1.0F;
    }

    public void m_233569_() {
        m_171322_(initialPose);
    }

    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_; f_233554_ = other.f_233554_; f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_; f_104201_ = other.f_104201_; f_104202_ = other.f_104202_;
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            pose.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }


    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        // Minecraft also has a skipDraw flag that keeps a visible part's own cubes from being
        // emitted while its children still render; this stub has no such flag.
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) return;
        pose.m_85836_();
        m_104299_(pose);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normals = pose.m_85850_().m_252943_();
        for (Cube cube : cubes) {
            for (Polygon polygon : cube.polygons) {
                Vector3f normal = normals.transform(new Vector3f(polygon.normal));
                for (Vertex vertex : polygon.vertices) {
                    Vector4f p = matrix.transform(new Vector4f(vertex.x / 16.0F, vertex.y / 16.0F, vertex.z / 16.0F, 1.0F));
                    consumer.m_5954_(p.x(), p.y(), p.z(), red, green, blue, alpha, vertex.u, vertex.v,
                            overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        pose.m_85849_();
    }

    record Vertex(float x, float y, float z, float u, float v) {
    }

    record Polygon(Vertex[] vertices, Vector3f normal) {
    }

    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        final Polygon[] polygons;

        /**
         * Takes no grow, mirror or visible-face arguments, so boxes are never inflated or mirrored
         * and all six faces are always built, unlike Minecraft's Cube, which takes all three.
         */
        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d,
                float texWidth, float texHeight) {
            minX = x; minY = y; minZ = z; maxX = x + w; maxY = y + h; maxZ = z + d;
            float u0 = texU, u1 = texU + d, u2 = texU + d + w, u3 = texU + d + w + w, u4 = texU + d + w + d,
                    u5 = texU + d + w + d + w, v0 = texV, v1 = texV + d, v2 = texV + d + h;
            polygons = new Polygon[] {
                face(texWidth, texHeight, u1, v0, u2, v1, 0, -1, 0,
                        maxX, minY, minZ, minX, minY, minZ, minX, minY, maxZ, maxX, minY, maxZ),
                face(texWidth, texHeight, u2, v1, u3, v0, 0, 1, 0,
                        maxX, maxY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, maxX, maxY, minZ),
                face(texWidth, texHeight, u0, v1, u1, v2, -1, 0, 0,
                        minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ),
                face(texWidth, texHeight, u1, v1, u2, v2, 0, 0, -1,
                        maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ),
                face(texWidth, texHeight, u2, v1, u4, v2, 1, 0, 0,
                        maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ),
                face(texWidth, texHeight, u4, v1, u5, v2, 0, 0, 1,
                        minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ)
            };
        }

        private static Polygon face(float tw, float th, float ua, float va, float ub, float vb,
                float nx, float ny, float nz, float... c) {
            float[][] uv = {{ub, va}, {ua, va}, {ua, vb}, {ub, vb}};
            Vertex[] vertices = new Vertex[4];
            for (int i = 0; i < 4; i++) {
                vertices[i] = new Vertex(c[i * 3], c[i * 3 + 1], c[i * 3 + 2], uv[i][0] / tw, uv[i][1] / th);
            }
            return new Polygon(vertices, new Vector3f(nx, ny, nz));
        }
    }
}
