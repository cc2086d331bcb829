// Stand-in for Minecraft's BlockHitResult: where a player's look hits a block, and on which face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;
    private boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    /** A look that hits no block within reach: it ends at {@code location}, in front of {@code pos}. */
    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        BlockHitResult result = new BlockHitResult(location, direction, pos, false);
        result.miss = true;
        return result;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    public Vec3 getLocation() {
        return location;
    }

    public Direction getDirection() {
        return direction;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public boolean isInside() {
        return inside;
    }
}
