package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.capability.helper.StackHandlerFace;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The network pathway: shows its network's storage (items and fluids) to neighbours on every face.
 */
public class NetPathwayBlockEntity extends NetedBlockEntity {
    public NetPathwayBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_PATHWAY_BLOCK_ENTITY.get(), pos, state);
    }

    /** The network's storage as every face shows it; null without a network. */
    @Nullable
    public StackHandlerFace face() {
        DimensionsNet net = getNet();
        return net == null ? null : new StackHandlerFace(StackHandlerFace.of(net.getUnifiedStorage()));
    }
}
