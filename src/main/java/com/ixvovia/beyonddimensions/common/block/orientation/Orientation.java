package com.ixvovia.beyonddimensions.common.block.orientation;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/** A front face and a top face, always perpendicular to each other. */
public record Orientation(Direction front, Direction top) {

    public static final Orientation NORTH_UP = new Orientation(Direction.NORTH, Direction.UP);

    /**
     * Same axis means equal or opposite faces, which leaves left() without a direction.
     */
    public Orientation {
        if (front.getAxis() == top.getAxis()) {
            throw new IllegalArgumentException("Front " + front + " and top " + top + " are not perpendicular");
        }
    }

    /** The direction of the cross product of {@link #front()} and {@link #top()}. */
    public Direction left() {
        // With front NORTH (0,0,-1) and top UP (0,1,0) the cross product is (1,0,0), so left() is
        // EAST.
        Vec3i left = front.getNormal().cross(top.getNormal());
        return Direction.fromDelta(left.getX(), left.getY(), left.getZ());
    }

    /** Turns a quarter about {@link #front()}; the new top is the opposite of {@link #left()}. */
    public Orientation turned() {
        // Four calls bring back the starting top; spinOf and the SPIN property depend on that
        // cycle.
        return new Orientation(front, left().getOpposite());
    }

    /**
     * Rotation and Mirror keep right angles, so the result still passes the perpendicular check.
     */
    public Orientation rotated(Rotation rotation) {
        return new Orientation(rotation.rotate(front), rotation.rotate(top));
    }

    public Orientation mirrored(Mirror mirror) {
        return new Orientation(mirror.mirror(front), mirror.mirror(top));
    }
}
