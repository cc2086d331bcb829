// Stand-in for Minecraft's Mirror: a reflection of a structure (LEFT_RIGHT swaps north and south, FRONT_BACK east and west).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Direction mirror(Direction direction) {
        return switch (this) {
            case LEFT_RIGHT -> direction.getAxis() == Direction.Axis.Z ? direction.getOpposite() : direction;
            case FRONT_BACK -> direction.getAxis() == Direction.Axis.X ? direction.getOpposite() : direction;
            case NONE -> direction;
        };
    }
}
