/*
 * Exposes the bound network's energy to neighbouring blocks. energy(side) wraps the network's
 * unified storage as an IEnergyStorage limited by that face's side mode, and workContent uses it
 * to push energy out of every face. The base tick runs work every tick, as far as the redstone
 * setting allows.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/** The network energy pathway: shows the network's energy on its faces as their modes say; pop pushes it out. */
public class NetEnergyPathwayBlockEntity extends BaseMachineBlockEntity implements MenuProvider {
    public NetEnergyPathwayBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_ENERGY_PATHWAY_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_ENERGY_PATHWAY.get();
    }

    @Nullable
    public IEnergyStorage energy(@Nullable Direction side) {
        var net = getNet();
        SideMode mode = MachineSides.mode(this, side);
        return net == null || mode == SideMode.NONE ? null
                : new Energy(net.getUnifiedStorage(), mode != SideMode.OUTPUT, mode != SideMode.INPUT);
    }

    @Override
    public void workContent() {
        // Only pushes while pop is open; level is null until the entity is in a world.
        if (level == null || setting(BDMachineSettings.POP.get()) != PopMode.OPEN) return;
        for (Direction side : Direction.values()) {
            IEnergyStorage from = energy(side);
            // The neighbour is asked on its face that points back at this block.
            IEnergyStorage to = level.getCapability(Capabilities.EnergyStorage.BLOCK, worldPosition.relative(side), side.getOpposite());
            // Simulate the most the face could give, let the neighbour take what it will, then
            // extract exactly that. With 5000 stored and a neighbour accepting 1200, 1200 leaves
            // the network.
            if (from != null && to != null) from.extractEnergy(to.receiveEnergy(from.extractEnergy(Integer.MAX_VALUE, true), false), false);
        }
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NetEnergyMenu(containerId, playerInventory, this);
    }

    private record Energy(UnifiedStorage storage, boolean canReceive, boolean canExtract) implements IEnergyStorage {
        @Override public int receiveEnergy(int toReceive, boolean simulate) {
            // insert returns what did not fit, so the accepted amount is the offer minus that
            // remainder: offering 1000 with 200 left over reports 800.
            return canReceive ? toReceive - (int) storage.insert(EnergyStackKey.INSTANCE, toReceive, simulate).amount() : 0;
        }

        @Override public int extractEnergy(int toExtract, boolean simulate) {
            return canExtract ? (int) storage.extract(EnergyStackKey.INSTANCE, toExtract, simulate, false).amount() : 0;
        }
    }
}
