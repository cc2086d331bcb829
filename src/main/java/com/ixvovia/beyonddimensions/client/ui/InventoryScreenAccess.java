/*
 * Lets client input code reach the open BDBaseMenu and the on-screen rectangles of its slots. menu
 * reads the menu through MenuAccess but returns null while a Compose inventory screen has
 * interactions switched off. slot and area ask a Compose inventory screen for fractional bounds
 * and round them outward into integer rectangles; any other screen, or missing bounds, gives null.
 */
package com.ixvovia.beyonddimensions.client.ui;

import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.ComposeInventoryScreen;
import dev.compixel.forge.slots.MenuSlotBounds;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.inventory.Slot;

/** Compose 库存屏幕的默认输入访问；不使用库存时只返回空值，不读取屏幕布局。 */
public final class InventoryScreenAccess {
    private InventoryScreenAccess() {}

    /** 交互被禁用时返回空值。 */
    public static BDBaseMenu menu(Screen screen) {
        if (screen instanceof ComposeInventoryScreen<?, ?, ?> inventoryScreen && !inventoryScreen.getInventory().getInteractionsEnabled()) {
            return null;
        }
        return screen instanceof MenuAccess<?> access && access.getMenu() instanceof BDBaseMenu menu ? menu : null;
    }

    public static Rect2i slot(Screen screen, Slot slot) {
        // The slot's menu index is the key used to look up its bounds in the Compose inventory.
        return screen instanceof ComposeInventoryScreen<?, ?, ?> inventoryScreen ? rectangle(inventoryScreen.getInventory().bounds(slot.index)) : null;
    }

    public static Rect2i area(Screen screen) {
        return screen instanceof ComposeInventoryScreen<?, ?, ?> inventoryScreen ? rectangle(inventoryScreen.getInventory().areaBounds()) : null;
    }

    private static Rect2i rectangle(MenuSlotBounds bounds) {
        if (bounds == null) {
            return null;
        }
        // Left and top round down while right and bottom round up, so the integer rectangle fully
        // covers the fractional one; left 10.4 and right 27.6 give x 10 and width 18.
        int left = (int) Math.floor(bounds.getLeft());
        int top = (int) Math.floor(bounds.getTop());
        int right = (int) Math.ceil(bounds.getRight());
        int bottom = (int) Math.ceil(bounds.getBottom());
        return new Rect2i(left, top, right - left, bottom - top);
    }
}
