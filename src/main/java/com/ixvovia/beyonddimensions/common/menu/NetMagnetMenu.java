package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** The network magnet's menu: 36 filter mark slots, then the exception mark slots, then the player's inventory. */
public class NetMagnetMenu extends ItemMachineMenu {
    /**
     * Filter marks take menu slots 0 to 35.
     */
    public static final int FILTER_SLOTS = 36;
    /**
     * Exception marks follow the filter marks at 36 to 44, so 36 + 9 = 45 mark slots in all.
     */
    public static final int EXCEPTION_SLOTS = 9;

    public NetMagnetMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        // Reads the value written into the open-menu data, then makes room for all 45 mark slots.
        super(BDMenus.Net_Magnet_Menu.get(), containerId, playerInventory, data.readVarInt(), FILTER_SLOTS + EXCEPTION_SLOTS);
        addPlayerInv(playerInventory);
        // Version 1 of a schema that adds no fields of its own.
        attachSync(SyncSchema.builder("beyonddimensions:magnet", 1));
    }
}
