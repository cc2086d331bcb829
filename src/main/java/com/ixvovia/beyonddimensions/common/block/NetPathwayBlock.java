/*
 * Gives the network pathway a new NetPathwayBlockEntity per block. As a NetedBlock, placing it
 * binds that entity to the placing player's primary network, if the entity is a NetedBlockEntity.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetPathwayBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NetPathwayBlock extends NetedBlock {
    public NetPathwayBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetPathwayBlockEntity(pos, state);
    }
}
