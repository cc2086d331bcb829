/*
 * Adapts an IStackHandler to NeoForge's item and fluid handler interfaces, so one object can serve
 * both capabilities of a block face. Items and fluids share the handler's slots. A slot holding a
 * fluid reads as empty to item calls, and the reverse, decided by the class of the held key.
 * Amounts are longs inside the handler and are clamped to int where the NeoForge APIs need it. The
 * static of() turns a network's UnifiedStorage into such a handler: inserts go to the storage as a
 * whole and one empty slot is always offered.
 */
package com.ixvovia.beyonddimensions.api.capability.helper;

import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/** A stack handler as a block's face shows it to neighbours: its items as item slots, its fluids as tanks. */
public record StackHandlerFace(IStackHandler handler) implements IItemHandler, IFluidHandler {

    /** A network's storage as a stack handler: its keys in slot order and one free slot. */
    public static IStackHandler of(UnifiedStorage storage) {
        // Inserts ignore the slot and let the storage place the key, while extracts use the slot.
        // Every key counts as valid.
        return new IStackHandler() {
            // One slot beyond those in use, so callers looking for an empty slot still find room;
            // 3 keys in use gives 4 slots.
            @Override public int getSlots() { return storage.slotsInUse() + 1; }
            @Override public KeyAmount getStackBySlot(int slot) { return storage.getStackBySlot(slot); }
            @Override public long getSlotCapacity(int slot) { return storage.getSlotCapacity(slot); }
            @Override public boolean isStackValid(int slot, IStackKey<?> key) { return true; }
            @Override public KeyAmount insert(int slot, IStackKey<?> key, long amount, boolean simulate) { return storage.insert(key, amount, simulate); }
            @Override public KeyAmount extract(int slot, long amount, boolean simulate) { return storage.extract(slot, amount, simulate); }
            // Writing a slot directly would bypass the storage's own placement, so this view
            // refuses it.
            @Override public void setStackDirectly(int slot, IStackKey<?> key, long amount) { throw new UnsupportedOperationException(); }
            @Override public void onChange() { storage.onChange(); }
        };
    }

    /**
     * Caps amounts to the int range of the NeoForge APIs; 3,000,000,000 becomes 2,147,483,647.
     */
    private static int clamp(long amount) { return (int) Math.min(amount, Integer.MAX_VALUE); }

    @Override public int getSlots() { return handler.getSlots(); }

    @SuppressWarnings("unchecked")
    private <T> T held(int slot, Class<?> type, T empty) {
        KeyAmount held = handler.getStackBySlot(slot);
        // Converts only a non-empty slot whose key is of the asked class; anything else gives the
        // given empty stack, which keeps item and fluid views apart.
        return type.isInstance(held.key()) && !held.isEmpty() ? (T) held.key().toStack(held.amount()) : empty;
    }

    @Override public ItemStack getStackInSlot(int slot) { return held(slot, ItemStackKey.class, ItemStack.EMPTY); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // An empty stack is handed back as it is, without asking the handler.
        if (stack.isEmpty()) return stack;
        // The handler returns what it did not take, so that remainder becomes the leftover;
        // inserting 64 with room for 40 returns a copy of 24.
        return stack.copyWithCount(clamp(handler.insert(slot, new ItemStackKey(stack), stack.getCount(), simulate).amount()));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = getStackInSlot(slot);
        if (held.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        // Takes at most one stack's worth: asking 100 of 500 cobblestone with a max stack size of
        // 64 extracts up to 64. The amount in the returned copy is what the handler reports as
        // extracted.
        return held.copyWithCount(clamp(handler.extract(slot, Math.min(amount, held.getMaxStackSize()), simulate).amount()));
    }

    /**
     * Tanks are the same slots; slots holding items read as empty tanks.
     */
    @Override public int getTanks() { return handler.getSlots(); }

    @Override public FluidStack getFluidInTank(int tank) { return held(tank, FluidStackKey.class, FluidStack.EMPTY); }

    @Override public int getTankCapacity(int tank) { return clamp(handler.getSlotCapacity(tank)); }

    @Override public boolean isFluidValid(int tank, FluidStack stack) { return handler.isStackValid(tank, new FluidStackKey(stack)); }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        long left = resource.getAmount();
        FluidStackKey key = new FluidStackKey(resource);
        // Stops once nothing is left, and each insert's remainder becomes the amount offered to
        // the next tank.
        for (int tank = 0; tank < getTanks() && left > 0; tank++) {
            // A tank that holds something else takes none, so only empty tanks and those of this fluid are asked.
            KeyAmount held = handler.getStackBySlot(tank);
            if (held.isEmpty() || held.key().equals(key)) left = handler.insert(tank, key, left, !action.execute()).amount();
        }
        // The filled amount is the request minus the leftover: 1000 mB with 300 left over returns
        // 700.
        return resource.getAmount() - clamp(left);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        long drained = 0;
        // Walks the tanks until the request is met, each extract asking only for what is still
        // missing.
        for (int tank = 0; tank < getTanks() && drained < resource.getAmount(); tank++) {
            // Fluid and components must both match, so the same fluid with other components is
            // skipped.
            if (FluidStack.isSameFluidSameComponents(getFluidInTank(tank), resource)) {
                drained += handler.extract(tank, resource.getAmount() - drained, !action.execute()).amount();
            }
        }
        // Returns the requested fluid with the drained amount, or empty when nothing came out.
        return drained > 0 ? resource.copyWithAmount(clamp(drained)) : FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        for (int tank = 0; tank < getTanks(); tank++) {
            // The first non-empty tank sets the fluid, so only that fluid with those components is
            // drained, from that tank and any later matching ones; maxDrain 500 with water first
            // takes up to 500 mB of water.
            if (!getFluidInTank(tank).isEmpty()) return drain(getFluidInTank(tank).copyWithAmount(maxDrain), action);
        }
        return FluidStack.EMPTY;
    }
}
