package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The net hopper: a machine with no faces, collecting around it into its network. */
public class NetHopperBlock extends BaseMachineBlock {
    public NetHopperBlock(Properties properties) {
        super(properties);
    }

    /**
     * Each hopper gets its own block entity, which holds its filter and settings and does the
     * collecting.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetHopperBlockEntity(pos, state);
    }
}
