/*
 * Stores a block's front and top faces in its block state according to one of three rules, and
 * converts between those properties and an Orientation. The block's state definition calls
 * addProperties and defaultState. The placed method builds an Orientation from the placing
 * player's view. The rotate, mirror and turned methods decode the current Orientation with
 * orientation(state), change it, and write it back through with. HORIZONTAL keeps only a
 * horizontal front, UPRIGHT adds a horizontal top used only while the front is vertical, and FREE
 * stores the top as a count of quarter turns.
 */
package com.ixvovia.beyonddimensions.common.block.orientation;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

public enum FacingRule {
    HORIZONTAL,
    UPRIGHT,
    FREE;

    /**
     * Horizontal values only: for UPRIGHT the top matters only with a vertical front, and a top
     * perpendicular to that is always horizontal.
     */
    public static final DirectionProperty TOP = DirectionProperty.create("top", Direction.Plane.HORIZONTAL);
    /**
     * Quarter turns about the front, counted from the top that spinStart gives; four values cover
     * every top perpendicular to the front.
     */
    public static final IntegerProperty SPIN = IntegerProperty.create("spin", 0, 3);

    public void addProperties(StateDefinition.Builder<Block, BlockState> builder) {
        switch (this) {
            case HORIZONTAL -> builder.add(BlockStateProperties.HORIZONTAL_FACING);
            case UPRIGHT -> builder.add(BlockStateProperties.FACING, TOP);
            case FREE -> builder.add(BlockStateProperties.FACING, SPIN);
        }
    }

    public BlockState defaultState(BlockState state) {
        return switch (this) {
            case HORIZONTAL -> state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
            // TOP still needs a value here, because every property of a state has one, even though
            // a horizontal front ignores it.
            case UPRIGHT -> state.setValue(BlockStateProperties.FACING, Direction.NORTH).setValue(TOP, Direction.SOUTH);
            case FREE -> state.setValue(BlockStateProperties.FACING, Direction.NORTH).setValue(SPIN, 0);
        };
    }

    public BlockState placed(BlockState state, BlockPlaceContext context) {
        // The block faces the player, so a player looking north gives a front of SOUTH. HORIZONTAL
        // uses only the horizontal view, so its front always fits HORIZONTAL_FACING.
        var front = this == HORIZONTAL
                ? context.getHorizontalDirection().getOpposite()
                : context.getNearestLookingDirection().getOpposite();
        return with(state, new Orientation(front, topFor(front, context)));
    }

    /**
     * A block facing up or down gets a top aligned with the player's horizontal view. For example,
     * a player looking down while facing north places front UP with top NORTH, and with front DOWN
     * the top is SOUTH. Any horizontal front takes UP.
     */
    public static Direction topFor(Direction face, BlockPlaceContext context) {
        return switch (face) {
            case UP -> context.getHorizontalDirection();
            case DOWN -> context.getHorizontalDirection().getOpposite();
            default -> Direction.UP;
        };
    }

    public @Nullable BlockState turned(BlockState state) {
        var orientation = orientation(state);
        var turnable = switch (this) {
            case HORIZONTAL -> false;
            case UPRIGHT -> orientation.front().getAxis().isVertical();
            case FREE -> true;
        };
        // Null means no turn applies: HORIZONTAL has no top to turn, and UPRIGHT stores a top only
        // for vertical fronts.
        return turnable ? with(state, orientation.turned()) : null;
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        return with(state, orientation(state).rotated(rotation));
    }

    public BlockState mirror(BlockState state, Mirror mirror) {
        return with(state, orientation(state).mirrored(mirror));
    }

    /**
     * Writes the orientation into this rule's own properties. For HORIZONTAL the front must be
     * horizontal, or setValue throws. UPRIGHT leaves TOP unchanged for a horizontal front, where
     * orientation reads the top as UP instead.
     */
    private BlockState with(BlockState state, Orientation orientation) {
        var front = orientation.front();
        return switch (this) {
            case HORIZONTAL -> state.setValue(BlockStateProperties.HORIZONTAL_FACING, front);
            case UPRIGHT -> {
                var facing = state.setValue(BlockStateProperties.FACING, front);
                yield front.getAxis().isVertical()
                        ? facing.setValue(TOP, orientation.top())
                        : facing;
            }
            case FREE -> state.setValue(BlockStateProperties.FACING, front)
                    .setValue(SPIN, spinOf(orientation));
        };
    }

    /**
     * Decodes from whichever properties the state has rather than from this rule. A missing
     * HORIZONTAL_FACING falls back to NORTH, and a missing TOP with a vertical front falls back to
     * SOUTH.
     */
    public static Orientation orientation(BlockState state) {
        if (!state.hasProperty(BlockStateProperties.FACING)) {
            var front = state.getOptionalValue(BlockStateProperties.HORIZONTAL_FACING).orElse(Direction.NORTH);
            return new Orientation(front, Direction.UP);
        }
        var front = state.getValue(BlockStateProperties.FACING);
        if (state.hasProperty(SPIN)) {
            // For example, FACING NORTH with SPIN 1 starts with top UP, and one quarter turn gives
            // top WEST.
            var orientation = new Orientation(front, spinStart(front));
            for (var turn = 0; turn < state.getValue(SPIN); turn++) {
                orientation = orientation.turned();
            }
            return orientation;
        }
        var top = front.getAxis().isVertical()
                ? state.getOptionalValue(TOP).orElse(Direction.SOUTH)
                : Direction.UP;
        return new Orientation(front, top);
    }

    private static Direction spinStart(Direction front) {
        return front.getAxis().isVertical() ? Direction.NORTH : Direction.UP;
    }

    /**
     * Reverses the SPIN decoding by counting quarter turns from spinStart until the top matches.
     * Front NORTH with top WEST gives 1.
     */
    private static int spinOf(Orientation orientation) {
        var turned = new Orientation(orientation.front(), spinStart(orientation.front()));
        for (var spin = 0; spin < 4; spin++) {
            if (turned.top() == orientation.top()) return spin;
            turned = turned.turned();
        }
        throw new IllegalStateException("No spin turns " + orientation.front() + " to top " + orientation.top());
    }
}
