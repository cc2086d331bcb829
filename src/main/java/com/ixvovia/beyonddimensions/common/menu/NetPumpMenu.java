package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.Nullable;

/** Menu of the net pump: its filter slots, the player's inventory and its settings with the six faces. */
public class NetPumpMenu extends NetCollectorMenu {
    /** Client side: the pump at the position read from the open-menu data, if the client has it; the sync fills the filter. */
    public NetPumpMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        // The filter handler starts empty and matches the pump's size, so slot indices line up
        // before the sync fills it. The block entity is null when the client has no pump at that
        // position.
        this(id, playerInventory, new StackHandler(NetPumpBlockEntity.FILTER_SLOTS),
                playerInventory.player.level().getBlockEntity(data.readBlockPos()) instanceof NetPumpBlockEntity be ? be : null);
    }

    /**
     * Server side: the pump's real filter handler goes in here.
     */
    public NetPumpMenu(int id, Inventory playerInventory, IStackHandler filter, @Nullable NetPumpBlockEntity be) {
        // The id string names this menu's sync schema.
        super(BDMenus.Net_Pump_Menu.get(), id, playerInventory, filter, be, "beyonddimensions:net_pump");
    }
}
