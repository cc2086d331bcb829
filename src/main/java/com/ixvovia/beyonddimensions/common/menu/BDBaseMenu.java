package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot;

import dev.compixel.forge.sync.MenuSync;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Base of the mod's menus: the player, the range of the player's inventory slots, the menu's sync (sent at each
 * broadcast), clicks on typed resource slots, and shift-clicks between the inventory and the menu's own slots.
 */
public abstract class BDBaseMenu extends AbstractContainerMenu {
    public final Player player;
    /** The player's inventory slots in this menu: start inclusive, end exclusive. */
    public int inventoryStartIndex;
    public int inventoryEndIndex;

    protected BDBaseMenu(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId);
        this.player = playerInventory.player;
    }

    /**
     * The recorded range is what shift-clicking uses to tell the inventory from the menu's own
     * slots, which may sit before or after it.
     */
    protected void addPlayerInv(Inventory playerInventory) {
        // Records the slot range of the player inventory, start inclusive and end exclusive.
        inventoryStartIndex = slots.size();
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Inventory indices 9 to 35 are the main grid; 0 to 8 follow as the hotbar.
                // Positions are 0,0 because layout is set elsewhere.
                addSlot(new Slot(playerInventory, j + i * 9 + 9, 0, 0));
            }
        }
        for (int k = 0; k < 9; ++k) {
            addSlot(new Slot(playerInventory, k, 0, 0));
        }
        inventoryEndIndex = slots.size();
    }

    public abstract MenuSync<?> menuSync();

    protected BdMenuActions.Commands commands() {
        return new BdMenuActions.Commands();
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // The menu's own sync goes out after vanilla's slot sync, at every broadcast.
        menuSync().broadcast();
    }

    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Typed resource slots never reach vanilla click handling: a plain pickup calls the slot,
        // every other click type on them is dropped. Out-of-range ids, such as clicks outside the
        // window, go on to vanilla.
        if (slotId >= 0 && slotId < slots.size() && slots.get(slotId) instanceof AbstractStackTypedSlot typed) {
            if (type == ClickType.PICKUP) typed.onClicked();
            return;
        }
        super.clicked(slotId, button, type, player);
    }

    /** Shift-click: an inventory stack goes into the menu's own slots, anything else into the inventory. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Inventory stacks try the menu slots before the inventory range first, then those after
        // it; other stacks fill the inventory from its end, the hotbar.
        boolean moved = index >= inventoryStartIndex && index < inventoryEndIndex
                ? moveItemStackTo(stack, 0, inventoryStartIndex, false) || moveItemStackTo(stack, inventoryEndIndex, slots.size(), false)
                : moveItemStackTo(stack, inventoryStartIndex, inventoryEndIndex, true);
        // Returning EMPTY ends vanilla's repeated shift-click for this slot.
        if (!moved) return ItemStack.EMPTY;
        // A fully moved stack is swapped for EMPTY rather than left as a zero-count stack.
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }
}
