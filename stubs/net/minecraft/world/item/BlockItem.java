// Stand-in for Minecraft's BlockItem: the item of a block; using it on a block face places the block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import java.util.HashMap;
import java.util.Map;

public class BlockItem extends Item {
    /** Each block's item, as {@link Block#asItem()} reads it. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.getLevel();
        BlockPos pos = place.getClickedPos();
        BlockState state = place.canPlace() ? block.getStateForPlacement(place) : null;
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL | 8)) {
            return InteractionResult.FAIL;
        }
        Player player = place.getPlayer();
        block.setPlacedBy(level, pos, level.getBlockState(pos), player, place.getItemInHand());
        // This stub always takes one item, even from a creative player, whose stack Minecraft's
        // BlockItem leaves whole.
        place.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
