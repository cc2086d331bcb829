/*
 * Makes the stock emitter a redstone source. A POWERED block-state flag, false by default, decides
 * whether it gives full power, and the block entity created here sets that flag.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The stock emitter: a redstone source giving 15 while {@link #POWERED}, which its block entity sets from the
 * network's stock.
 */
public class NetStockEmitterBlock extends SidedMachineBlock {
    public static BooleanProperty POWERED = BlockStateProperties.POWERED;

    public NetStockEmitterBlock(Properties properties) {
        super(properties);
        // Starts unpowered, so a freshly placed emitter gives no signal until its block entity
        // turns the flag on.
        this.registerDefaultState(this.defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // POWERED must be added to the state definition after the inherited properties, or setting
        // it on a state, as the constructor does, fails.
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetStockEmitterBlockEntity(pos, state);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Every direction gets the same strength: 15 while powered and 0 otherwise, with no levels
        // in between.
        return state.getValue(POWERED) ? 15 : 0;
    }
}
