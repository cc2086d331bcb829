// Stand-in for Minecraft's Direction: the six faces of a block, with their axis and unit vector.
package net.minecraft.core;

import org.jetbrains.annotations.Nullable;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) {
        this.normal = new Vec3i(x, y, z);
    }

    public Vec3i getNormal() {
        return normal;
    }

    public int getStepX() {
        return normal.getX();
    }

    public int getStepY() {
        return normal.getY();
    }

    public int getStepZ() {
        return normal.getZ();
    }

    public Axis getAxis() {
        return normal.getX() != 0 ? Axis.X : normal.getY() != 0 ? Axis.Y : Axis.Z;
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    public int get3DDataValue() {
        return ordinal();
    }

    public static Direction from3DDataValue(int value) {
        // A negative value counts back from the end here (-1 gives EAST). Minecraft takes the
        // absolute remainder instead (-1 gives UP).
        return values()[Math.floorMod(value, 6)];
    }

    /** Turned a quarter clockwise about the vertical axis, seen from above (horizontal directions only). */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String getSerializedName() {
        return getName();
    }

    @Nullable
    public static Direction fromDelta(int x, int y, int z) {
        for (Direction d : values()) {
            if (d.normal.getX() == x && d.normal.getY() == y && d.normal.getZ() == z) {
                return d;
            }
        }
        return null;
    }

    /** The face {@code direction} turns into under {@code matrix}. */
    public static Direction rotate(org.joml.Matrix4f matrix, Direction direction) {
        org.joml.Vector4f v = matrix.transform(new org.joml.Vector4f(direction.getStepX(), direction.getStepY(), direction.getStepZ(), 0));
        // The result is null when the turned normal does not round to a unit axis, as after a
        // 45-degree turn where (0.707, 0, -0.707) rounds to (1, 0, -1). Minecraft picks the
        // nearest face instead.
        return fromDelta(Math.round(v.x()), Math.round(v.y()), Math.round(v.z()));
    }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() {
            return this != Y;
        }

        public boolean isVertical() {
            return this == Y;
        }
    }

    /** The horizontal or the vertical faces. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final java.util.List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = java.util.List.of(faces);
        }

        @Override
        public java.util.Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }

    /** The horizontal face a yaw looks at (0 south, 90 west, 180 north, 270 east). */
    public static Direction fromYRot(double yRot) {
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
    }
}
