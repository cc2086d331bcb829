package com.ixvovia.beyonddimensions.common.menu.widget.slot;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;

/**
 * A menu slot over one slot of a resource handler (any key kind, not item stacks): it shows no item, takes none, and
 * handles clicks itself. The menu syncs its contents to the client.
 */
public abstract class AbstractStackTypedSlot extends Slot {
    /**
     * One shared, always-empty container. Every index reads as EMPTY and writes are dropped, so
     * the vanilla item paths see nothing here.
     */
    private static final Container NO_ITEMS = new Container() {
        @Override public int getContainerSize() { return 0; }
        @Override public ItemStack getItem(int slot) { return ItemStack.EMPTY; }
        @Override public void setItem(int slot, ItemStack stack) { }
    };

    protected final IStackHandler handler;
    protected final int handlerSlot;

    protected AbstractStackTypedSlot(IStackHandler handler, int handlerSlot) {
        // The container index is the handler slot, but the container ignores it.
        super(NO_ITEMS, handlerSlot, 0, 0);
        this.handler = handler;
        this.handlerSlot = handlerSlot;
    }

    public KeyAmount getStack() {
        return handler.getStackBySlot(handlerSlot);
    }

    public void setStack(KeyAmount stack) {
        // Writes straight into the handler slot with the stack's key and amount.
        handler.setStackDirectly(handlerSlot, stack.key(), stack.amount());
    }

    /** A click on the slot with whatever the player holds on the cursor. */
    public abstract void onClicked();

    @Override
    public boolean mayPlace(ItemStack stack) {
        // Clicks reach onClicked instead, so vanilla item placing and taking stay off.
        return false;
    }

    @Override
    public boolean mayPickup(Player player) {
        return false;
    }
}
