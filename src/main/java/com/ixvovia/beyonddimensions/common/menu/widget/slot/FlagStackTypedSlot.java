package com.ixvovia.beyonddimensions.common.menu.widget.slot;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EmptyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;
import com.ixvovia.beyonddimensions.common.menu.interaction.ResourceContents;

import net.minecraft.world.item.ItemStack;

/**
 * A mark slot: a click with a held item marks the resource it is or holds without taking it (with {@code contents} off,
 * the item itself); an empty-handed click clears the mark.
 */
public class FlagStackTypedSlot extends AbstractStackTypedSlot {
    private final BDBaseMenu menu;
    private final boolean contents;

    public FlagStackTypedSlot(BDBaseMenu menu, IStackHandler handler, int slot) {
        this(menu, handler, slot, true);
    }

    public FlagStackTypedSlot(BDBaseMenu menu, IStackHandler handler, int slot, boolean contents) {
        super(handler, slot);
        this.menu = menu;
        this.contents = contents;
    }

    @Override
    public void onClicked() {
        ItemStack carried = menu.getCarried();
        // An empty hand clears the mark: empty key, amount 0.
        if (carried.isEmpty()) handler.setStackDirectly(handlerSlot, EmptyStackKey.INSTANCE, 0);
        else {
            // A container of a resource (a bucket, the experience exchanger) marks what it holds.
            IStackKey<?> held = contents ? ResourceContents.of(carried) : null;
            // A copy with count 1, so the mark ignores stack size and the carried stack is left
            // untouched. A mark always has amount 1.
            handler.setStackDirectly(handlerSlot, held != null ? held : new ItemStackKey(carried.copyWithCount(1)), 1);
        }
    }
}
