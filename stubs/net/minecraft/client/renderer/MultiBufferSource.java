// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type. The host's buffer source keeps what
// each batch drew (vertices placed by their pose, with their colour) so a run can read a frame back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> building = new HashMap<>();
        private final Map<RenderType, List<Vertex>> drawn = new HashMap<>();

        /** A drawn vertex: its place after the pose, and its colour. */
        public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha) {
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> vertices = building.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    Vector3f at = pose.pose().transformPosition(new Vector3f(x, y, z));
                    vertices.add(new Vertex(at.x, at.y, at.z, 1, 1, 1, 1));
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    Vertex last = vertices.removeLast();
                    vertices.add(new Vertex(last.x(), last.y(), last.z(), red, green, blue, alpha));
                    return this;
                }
            };
        }

        /** Draws the batch of the type: its vertices join what was drawn. */
        public void endBatch(RenderType type) {
            // Only this moves vertices to drawn; Minecraft also ends an open batch when another
            // render type is requested.
            List<Vertex> batch = building.remove(type);
            if (batch != null) {
                drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(batch);
            }
        }

        /** What batches of the type drew since the frame began. */
        public List<Vertex> drawn(RenderType type) {
            return drawn.getOrDefault(type, List.of());
        }

        /** A new frame: nothing drawn yet. */
        public void clear() {
            building.clear();
            drawn.clear();
        }
    }
}
