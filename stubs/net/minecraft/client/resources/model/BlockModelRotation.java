// Stand-in for Minecraft's BlockModelRotation: a blockstate variant's turn of its model, x degrees about the x axis
// then y degrees about the y axis, each clockwise looking along the axis towards the origin (y 90 turns north to east,
// x 90 turns up to north).
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

import org.joml.Matrix4f;

public final class BlockModelRotation {
    private final Transformation rotation;

    private BlockModelRotation(int x, int y) {
        // Any angle works here; Minecraft's has only quarter turns.
        this.rotation = new Transformation(new Matrix4f().rotationY((float) Math.toRadians(-y)).rotateX((float) Math.toRadians(-x)));
    }

    public static BlockModelRotation by(int x, int y) {
        return new BlockModelRotation(x, y);
    }

    public Transformation getRotation() {
        return rotation;
    }
}
