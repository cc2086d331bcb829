package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.machine.MachineItem;
import com.ixvovia.beyonddimensions.api.machine.MachineType;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * An item machine (magnet, feeder, restocker): its settings live on the stack.
 */
public class NetMachineItem extends Item implements MachineItem {
    private final Supplier<MachineType> type;

    public NetMachineItem(Properties properties, Supplier<MachineType> type) {
        super(properties);
        this.type = type;
    }

    @Override
    public MachineType machineType() {
        return type.get();
    }
}
