/*
 * Net furnace block: shares everything with the other net furnace blocks through
 * BaseNetFurnaceBlock, and its only own behaviour is creating a NetFurnaceBlockEntity from the
 * given position and state.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NetFurnaceBlock extends BaseNetFurnaceBlock{
    public NetFurnaceBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pPos, @NotNull BlockState pState) {
        return new NetFurnaceBlockEntity(pPos, pState);
    }
}
