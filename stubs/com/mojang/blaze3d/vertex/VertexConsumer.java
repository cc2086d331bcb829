// Stand-in for blaze3d's VertexConsumer: takes the vertices of what is drawn, each placed by a pose and coloured.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);
}
