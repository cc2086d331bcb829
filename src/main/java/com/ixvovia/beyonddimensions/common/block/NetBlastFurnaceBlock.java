/*
 * Net blast furnace block: takes all block behaviour from BaseNetFurnaceBlock and differs only in
 * what newBlockEntity returns, a new NetBlastFurnaceBlockEntity built from the given position and
 * state each time the block needs one.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetBlastFurnaceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NetBlastFurnaceBlock extends BaseNetFurnaceBlock {
    public NetBlastFurnaceBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@NotNull BlockPos pPos, @NotNull BlockState pState) {
        return new NetBlastFurnaceBlockEntity(pPos, pState);
    }

}
