// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.MultiBufferSource: buffers by render type; BufferSource records the vertices drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> pending = new LinkedHashMap<>();
        private final Map<String, Integer> drawn = new LinkedHashMap<>();
        private final List<String> recent = new ArrayList<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each type gets one recorder until its batch ends; vertices are only counted and
            // measured, never uploaded or drawn as in Minecraft's BufferSource.
            return pending.computeIfAbsent(type, t -> new Recorder());
        }

        public void m_109912_(RenderType type) {
            Recorder recorder = pending.remove(type);
            if (recorder == null || recorder.vertices == 0) return;
            drawn.merge(type.toString(), recorder.vertices, Integer::sum);
            recent.add(String.format(Locale.ROOT, "%s %dv%s h%.2f", type, recorder.vertices, recorder.lit > 0 ? " " + recorder.lit + " lit" : "", recorder.maxY - recorder.minY));
        }

        /** What was drawn since the last call: render type, texture, vertices, full-bright vertices, height. */
        public String take() {
            String out = String.join(", ", recent);
            recent.clear();
            return out;
        }

        public void m_109911_() {
            for (RenderType type : new ArrayList<>(pending.keySet())) m_109912_(type);
        }

        public Map<String, Integer> drawn() {
            return new LinkedHashMap<>(drawn);
        }

        public void reset() {
            pending.clear();
            drawn.clear();
            recent.clear();
        }
    }

    final class Recorder implements VertexConsumer {
        int vertices, lit;
        boolean fullBright;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
            return this;
        }

        /**
         * Colour, texture coordinates, overlay and normals are all ignored; only height, lightmap
         * and vertex count are kept.
         */
        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            fullBright = u >= 240 && v >= 240;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices++;
            if (fullBright) lit++;
            fullBright = false;
        }
    }
}
