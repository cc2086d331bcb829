// Stand-in for Minecraft's BlockStateProperties: the shared block-state properties the mod uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.List;

public final class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", List.of(Direction.values()));
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.Plane.HORIZONTAL);
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    private BlockStateProperties() {
    }
}
