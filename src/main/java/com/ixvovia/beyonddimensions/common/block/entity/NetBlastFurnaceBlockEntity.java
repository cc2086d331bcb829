/*
 * The blast-furnace variant of the network furnace. The shared furnace logic runs unchanged, with
 * the recipe type fixed to blasting and its own block entity type and machine type.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.level.block.state.BlockState;

/** The network furnace variant that cooks {@link RecipeType#BLASTING} recipes. */
public class NetBlastFurnaceBlockEntity extends BaseNetFurnaceBlockEntity<BlastingRecipe> {
    public NetBlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        // RecipeType.BLASTING drives both the recipe lookup and the fuel burn times in the shared
        // furnace code.
        super(BDBlockEntities.NET_BLAST_FURNACE_BLOCK_ENTITY.get(), pos, state, RecipeType.BLASTING);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_BLAST_FURNACE.get();
    }
}
