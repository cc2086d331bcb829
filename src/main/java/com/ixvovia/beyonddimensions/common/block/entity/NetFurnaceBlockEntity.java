/*
 * Binds the shared network furnace logic to vanilla smelting recipes. The constructor passes this
 * entity's registered type and `RecipeType.SMELTING` up to the generic base. `machineType` reports
 * the furnace machine type.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;

/** The network furnace variant that cooks {@link RecipeType#SMELTING} recipes. */
public class NetFurnaceBlockEntity extends BaseNetFurnaceBlockEntity<SmeltingRecipe> {
    public NetFurnaceBlockEntity(BlockPos pos, BlockState state) {
        // The type holder is resolved while the entity is built, so block entity types must
        // already be registered before one is created.
        super(BDBlockEntities.NET_FURNACE_BLOCK_ENTITY.get(), pos, state, RecipeType.SMELTING);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_FURNACE.get();
    }
}
