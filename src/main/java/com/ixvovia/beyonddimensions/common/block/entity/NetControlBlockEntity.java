package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The network controller's block entity: the network it is bound to. */
public class NetControlBlockEntity extends NetedBlockEntity {
    public NetControlBlockEntity(BlockPos pos, BlockState state) {
        // Holds nothing beyond the bound network; the controller block opens its menu by that id.
        super(BDBlockEntities.NET_CONTROL_BLOCK_ENTITY.get(), pos, state);
    }
}
