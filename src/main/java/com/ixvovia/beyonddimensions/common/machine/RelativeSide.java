/*
 * Names a block's six faces relative to its orientation, and converts between these names and
 * absolute directions in both directions.
 */
package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.common.block.orientation.Orientation;

import net.minecraft.core.Direction;

public enum RelativeSide {
    FRONT, BACK, LEFT, RIGHT, TOP, BOTTOM;
    public static RelativeSide of(Orientation orientation, Direction side) {
        // Tests FRONT, BACK, TOP, BOTTOM and LEFT in order, so any direction matching none of them
        // becomes RIGHT. For example, if front is NORTH, top is UP and left is WEST, then EAST
        // falls through to RIGHT.
        return side == orientation.front() ? FRONT :
                side == orientation.front().getOpposite() ? BACK :
                        side == orientation.top() ? TOP :
                                side == orientation.top().getOpposite() ? BOTTOM :
                                        side == orientation.left() ? LEFT : RIGHT;
    }

    /**
     * The reverse of of: BACK, RIGHT and BOTTOM are the opposites of front, left and top, so of(o,
     * d.direction(o)) returns d when o's front, top and left lie on three different axes.
     */
    public Direction direction(Orientation orientation) {
        return switch (this) {
            case FRONT -> orientation.front();
            case BACK ->  orientation.front().getOpposite();
            case LEFT -> orientation.left();
            case RIGHT -> orientation.left().getOpposite();
            case TOP -> orientation.top();
            case BOTTOM -> orientation.top().getOpposite();
        };
    }
}
