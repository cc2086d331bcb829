/*
 * Feeder menu built on ItemMachineMenu: reads the machine's inventory slot from the open-menu data
 * and has the parent make nine food mark slots. The player's inventory follows, and the sync is
 * attached last.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

/** The network feeder's menu: the food mark slots, then the player's inventory. */
public class NetFeederMenu extends ItemMachineMenu {
    public static final int FOOD_SLOTS = 9;

    public NetFeederMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        super(BDMenus.Net_Feeder_Menu.get(), containerId, playerInventory, data.readVarInt(), FOOD_SLOTS);
        addPlayerInv(playerInventory);
        // Attached only after addPlayerInv, since attachSync expects every slot to be added.
        attachSync(SyncSchema.builder("beyonddimensions:feeder", 1));
    }
}
