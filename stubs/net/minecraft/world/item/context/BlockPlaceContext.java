// Stand-in for Minecraft's BlockPlaceContext: placing a block from a use on a face; the block goes into the clicked
// position when that is empty, else next to it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        // Only air is replaced here; Minecraft also replaces blocks such as tall grass or water.
        this.relativePos = getLevel().getBlockState(super.getClickedPos()).isAir()
                ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return relativePos;
    }

    public boolean canPlace() {
        return getLevel().getBlockState(relativePos).isAir();
    }

    /** The face the player looks at most directly: the largest part of the look vector. */
    public Direction getNearestLookingDirection() {
        if (getPlayer() == null) {
            return Direction.NORTH;
        }
        double yaw = Math.toRadians(getPlayer().getYRot());
        double pitch = Math.toRadians(getPlayer().getXRot());
        double x = -Math.sin(yaw) * Math.cos(pitch);
        double y = -Math.sin(pitch);
        double z = Math.cos(yaw) * Math.cos(pitch);
        if (Math.abs(y) >= Math.abs(x) && Math.abs(y) >= Math.abs(z)) {
            return y > 0 ? Direction.UP : Direction.DOWN;
        }
        return Math.abs(x) > Math.abs(z) ? (x > 0 ? Direction.EAST : Direction.WEST) : (z > 0 ? Direction.SOUTH : Direction.NORTH);
    }
}
