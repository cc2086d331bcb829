// Stand-in for Mojang's Transformation: a model transform, here its matrix alone.
package com.mojang.math;

import org.joml.Matrix4f;

public record Transformation(Matrix4f matrix) {
    public Matrix4f getMatrix() {
        return new Matrix4f(matrix);
    }
}
