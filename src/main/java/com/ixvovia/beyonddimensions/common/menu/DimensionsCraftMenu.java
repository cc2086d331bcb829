package com.ixvovia.beyonddimensions.common.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/**
 * The storage view of the crafting terminal (opened from the terminal block or the primary-network screen). It shows
 * the network's storage as {@link DimensionsNetMenu} does; its crafting grid comes with the crafting part.
 */
public class DimensionsCraftMenu extends DimensionsNetMenu {
    public DimensionsCraftMenu(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId, playerInventory);
    }
}
