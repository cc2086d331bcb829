/*
 * Net smoker block: relies on BaseNetFurnaceBlock for all block logic and only chooses the block
 * entity type, building a NetSmokerBlockEntity from the given position and state whenever one is
 * requested.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetSmokerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NetSmokerBlock extends BaseNetFurnaceBlock {
    public NetSmokerBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pPos, @NotNull BlockState pState) {
        return new NetSmokerBlockEntity(pPos, pState);
    }
}
