package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

/** Menu of the net hopper: its filter slots, the player's inventory and its settings. */
public class NetHopperMenu extends NetCollectorMenu {
    /** Client side: the hopper at the position read from the open-menu data, if the client has it; the sync fills the filter. */
    public NetHopperMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        // The filter handler is empty here and is filled by the sync. Any other block entity at
        // the position gives null, which makes the menu invalid.
        this(id, playerInventory, new StackHandler(NetHopperBlockEntity.FILTER_SLOTS),
                playerInventory.player.level().getBlockEntity(data.readBlockPos()) instanceof NetHopperBlockEntity be ? be : null);
    }

    public NetHopperMenu(int id, Inventory playerInventory, IStackHandler filter, @Nullable NetHopperBlockEntity be) {
        // The hopper's own schema id, passed to NetCollectorMenu.
        super(BDMenus.Net_Hopper_Menu.get(), id, playerInventory, filter, be, "beyonddimensions:net_hopper");
    }
}
