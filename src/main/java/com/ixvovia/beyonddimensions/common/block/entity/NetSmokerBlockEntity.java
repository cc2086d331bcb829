/*
 * Binds the shared network furnace logic to vanilla smoking recipes. The constructor passes this
 * entity's registered type and `RecipeType.SMOKING` up to the generic base. `machineType` reports
 * the smoker machine type.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.level.block.state.BlockState;

/** The network furnace variant that cooks {@link RecipeType#SMOKING} recipes. */
public class NetSmokerBlockEntity extends BaseNetFurnaceBlockEntity<SmokingRecipe> {
    public NetSmokerBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_SMOKER_BLOCK_ENTITY.get(), pos, state, RecipeType.SMOKING);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_SMOKER.get();
    }
}
