package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The net pump: a machine with a front, whose six faces each pump the fluid source beside them or not. */
public class NetPumpBlock extends SidedMachineBlock {
    public NetPumpBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each pump gets its own block entity, which holds its filter and face settings and takes
        // the sources.
        return new NetPumpBlockEntity(pos, state);
    }
}
