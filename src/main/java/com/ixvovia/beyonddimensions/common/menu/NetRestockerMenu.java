package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The network restocker's menu: a template mark slot for each equipment slot, those slots, the player's inventory. */
public class NetRestockerMenu extends ItemMachineMenu {
    /**
     * One template slot for each entry of equipmentSlots, in the same order.
     */
    public static final int TEMPLATE_SLOTS = 6;

    public NetRestockerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        super(BDMenus.Net_Restocker_Menu.get(), containerId, playerInventory, data.readVarInt(), TEMPLATE_SLOTS);
        // The equipment slots come right after the six template slots. Each one points at a player
        // inventory index, so a template and its slot share a position.
        for (int slot : equipmentSlots(playerInventory)) addSlot(new Slot(playerInventory, slot, 0, 0));
        addPlayerInv(playerInventory);
        attachSync(SyncSchema.builder("beyonddimensions:restocker", 1));
    }

    /** The inventory slots of the equipment, in template order: the selected hotbar slot, off hand, head, chest, legs, feet. */
    public static int[] equipmentSlots(Inventory inventory) {
        // The selected hotbar slot is read once, when the menu is built. Indices 39 to 36 are the
        // armor slots, head to feet.
        return new int[]{inventory.selected, Inventory.SLOT_OFFHAND, 39, 38, 37, 36};
    }
}
