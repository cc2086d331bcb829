package com.ixvovia.beyonddimensions.api.capability.helper;

import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * What a block shows of a stack handler on one face, as the item and fluid capabilities: its items as item slots, its
 * fluids as tanks, taking in only when {@code canInsert} and giving out only when {@code canExtract}.
 */
public record StackHandlerFace(IStackHandler handler, boolean canInsert, boolean canExtract) implements IItemHandler, IFluidHandler {

    /** A network's storage as a stack handler: its stored keys in slot order and one free slot; inserting goes by key. */
    public static IStackHandler of(UnifiedStorage storage) {
        return new IStackHandler() {
            @Override public int getSlots() {
                int slots = 0;
                while (!storage.getStackBySlot(slots).isEmpty()) slots++;
                return slots + 1;
            }
            @Override public KeyAmount getStackBySlot(int slot) { return storage.getStackBySlot(slot); }
            @Override public long getSlotCapacity(int slot) { return storage.getSlotCapacity(slot); }
            @Override public boolean isStackValid(int slot, IStackKey<?> key) { return true; }
            @Override public KeyAmount insert(int slot, IStackKey<?> key, long amount, boolean simulate) {
                return storage.insert(key, amount, simulate);
            }
            @Override public KeyAmount extract(int slot, long amount, boolean simulate) { return storage.extract(slot, amount, simulate); }
            @Override public void setStackDirectly(int slot, IStackKey<?> key, long amount) { throw new UnsupportedOperationException(); }
            @Override public void onChange() { storage.onChange(); }
        };
    }

    /** Pushes what {@code from} gives into the item and fluid handlers of the block beside {@code pos} towards {@code side}. */
    public static void push(StackHandlerFace from, Level level, BlockPos pos, Direction side) {
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.relative(side), side.getOpposite());
        for (int slot = 0; items != null && slot < from.getSlots(); slot++) {
            ItemStack left = from.extractItem(slot, Integer.MAX_VALUE, true);
            int offered = left.getCount();
            for (int target = 0; target < items.getSlots() && !left.isEmpty(); target++) left = items.insertItem(target, left, false);
            if (offered > left.getCount()) from.extractItem(slot, offered - left.getCount(), false);
        }
        IFluidHandler fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, pos.relative(side), side.getOpposite());
        for (int tank = 0; fluids != null && tank < from.getTanks(); tank++) {
            FluidStack offer = from.getFluidInTank(tank);
            int filled = offer.isEmpty() ? 0 : fluids.fill(offer, FluidAction.EXECUTE);
            if (filled > 0) from.drain(offer.copyWithAmount(filled), FluidAction.EXECUTE);
        }
    }

    private static int clamp(long amount) {
        return (int) Math.min(amount, Integer.MAX_VALUE);
    }

    @Override
    public int getSlots() {
        return handler.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        KeyAmount held = handler.getStackBySlot(slot);
        return held.key() instanceof ItemStackKey key && !held.isEmpty() ? key.toStack(held.amount()) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (!canInsert || stack.isEmpty()) return stack;
        return stack.copyWithCount(clamp(handler.insert(slot, new ItemStackKey(stack), stack.getCount(), simulate).amount()));
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = getStackInSlot(slot);
        if (!canExtract || held.isEmpty()) return ItemStack.EMPTY;
        KeyAmount taken = handler.extract(slot, Math.min(amount, held.getMaxStackSize()), simulate);
        return held.copyWithCount(clamp(taken.amount()));
    }

    @Override
    public int getSlotLimit(int slot) {
        return clamp(handler.getSlotCapacity(slot));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return canInsert && handler.isStackValid(slot, new ItemStackKey(stack));
    }

    @Override
    public int getTanks() {
        return handler.getSlots();
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        KeyAmount held = handler.getStackBySlot(tank);
        return held.key() instanceof FluidStackKey key && !held.isEmpty() ? key.toStack(held.amount()) : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        return clamp(handler.getSlotCapacity(tank));
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return canInsert && handler.isStackValid(tank, new FluidStackKey(stack));
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (!canInsert || resource.isEmpty()) return 0;
        FluidStackKey key = new FluidStackKey(resource);
        long left = resource.getAmount();
        for (int tank = 0; tank < getTanks() && left > 0; tank++) left = handler.insert(tank, key, left, !action.execute()).amount();
        return resource.getAmount() - clamp(left);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (!canExtract || resource.isEmpty()) return FluidStack.EMPTY;
        FluidStackKey key = new FluidStackKey(resource);
        long drained = 0;
        for (int tank = 0; tank < getTanks() && drained < resource.getAmount(); tank++) {
            if (key.equals(handler.getStackBySlot(tank).key())) drained += handler.extract(tank, resource.getAmount() - drained, !action.execute()).amount();
        }
        return drained > 0 ? resource.copyWithAmount(clamp(drained)) : FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        for (int tank = 0; tank < getTanks(); tank++) {
            FluidStack held = getFluidInTank(tank);
            if (!held.isEmpty()) return drain(held.copyWithAmount(maxDrain), action);
        }
        return FluidStack.EMPTY;
    }
}
