/*
 * Pulls fluid sources from the blocks next to the pump into its network. Each work cycle checks
 * all six sides. For each side set to `INPUT`, it hands the neighbouring position and the
 * network's unified storage to the inherited `takeSource`; sides in any other mode are skipped.
 * Without a bound network nothing happens, and the menu works on the inherited filter.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;
import com.ixvovia.beyonddimensions.common.menu.NetPumpMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * The net pump: each work cycle it takes into its network the fluid source beside each face set to input, as its
 * filter passes; a face set to none is left alone.
 */
public class NetPumpBlockEntity extends NetCollectorBlockEntity {
    public NetPumpBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_PUMP_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_PUMP.get();
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        // `getNet` is null on the client as well as when unbound, so the pump only works on the
        // server.
        if (net == null) return;
        for (Direction side : Direction.values()) {
            // Each input face is handled on its own, so with three faces set to input, up to three
            // neighbouring blocks are tried in one cycle.
            if (MachineSides.mode(this, side) == SideMode.INPUT) takeSource(net.getUnifiedStorage(), worldPosition.relative(side));
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // The menu is given the collector's filter from `getFilter` together with this machine.
        return new NetPumpMenu(containerId, playerInventory, getFilter(), this);
    }
}
