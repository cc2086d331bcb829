/*
 * Exposes the bound network's unified storage as a handler on every side, with no per-side
 * settings. `BDCapabilities` registers `face` for both the item and the fluid capability.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.capability.helper.StackHandlerFace;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The network pathway: shows its network's items and fluids on every face. */
public class NetPathwayBlockEntity extends NetedBlockEntity {
    public NetPathwayBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_PATHWAY_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * The side is ignored. On the client, without a bound id, or when the network is gone, the
     * null result means no capability.
     */
    @Nullable
    public StackHandlerFace face(Direction side) {
        DimensionsNet net = getNet();
        return net == null ? null : new StackHandlerFace(StackHandlerFace.of(net.getUnifiedStorage()));
    }
}
