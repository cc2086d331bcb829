package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** The network feeder's menu: the food mark slots, then the player's inventory. */
public class NetFeederMenu extends ItemMachineMenu {
    public static final int FOOD_SLOTS = 9;

    public NetFeederMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        this(containerId, playerInventory, data.readVarInt());
    }

    public NetFeederMenu(int containerId, Inventory playerInventory, int machineSlot) {
        super(BDMenus.Net_Feeder_Menu.get(), containerId, playerInventory, machineSlot, FOOD_SLOTS);
        addPlayerInv(playerInventory);
        attachSync(SyncSchema.builder("beyonddimensions:feeder", 1));
    }
}
