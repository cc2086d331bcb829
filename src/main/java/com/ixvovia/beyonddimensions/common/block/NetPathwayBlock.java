package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetPathwayBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The network pathway block; its block entity shows the network's storage on every face.
 */
public class NetPathwayBlock extends NetedBlock {
    public NetPathwayBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetPathwayBlockEntity(pos, state);
    }
}
