/*
 * Presents a NeoForge IFluidHandler through the mod's IStackHandlerWrapper under the fluid key
 * type id, so a fluid handler can be read and moved like other stack handlers. Each tank is one
 * slot, and the boolean simulate flag becomes the handler's FluidAction.
 */
package com.ixvovia.beyonddimensions.api.capability.helper.wrapper;

import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.NotNull;

/**
 * A fluid handler seen as a stack handler: each tank is a slot, amounts in millibuckets.
 */
public record FluidHandlerWrapper(IFluidHandler handler) implements IStackHandlerWrapper<FluidStack> {
    private static IFluidHandler.FluidAction action(boolean simulate) {
        return simulate ? IFluidHandler.FluidAction.SIMULATE : IFluidHandler.FluidAction.EXECUTE;
    }

    @Override
    public ResourceLocation getTypeId() {
        return FluidStackKey.ID;
    }

    @Override
    public int getSlots() {
        return handler.getTanks();
    }

    @Override
    public FluidStack getStackInSlot(int index) {
        return handler.getFluidInTank(index);
    }

    @Override
    public long getCapacity(int index) {
        return handler.getTankCapacity(index);
    }

    @Override
    public boolean isStackValid(int index, @NotNull FluidStack stack) {
        return handler.isFluidValid(index, stack);
    }

    @Override
    public long insert(int index, @NotNull FluidStack stack, boolean simulate) {
        // The index is dropped: fill lets the handler pick its tanks.
        return insert(stack, simulate);
    }

    @Override
    public long insert(@NotNull FluidStack stack, boolean simulate) {
        return handler.fill(stack, action(simulate));
    }

    @Override
    public long extract(int index, long amount, boolean simulate) {
        FluidStack held = handler.getFluidInTank(index);
        // Drains the fluid now in the tank, with the amount capped to int. Draining by stack lets
        // the handler take that fluid from any of its tanks, not just this index. An empty tank
        // returns 0 without calling drain.
        return held.isEmpty() ? 0 : handler.drain(held.copyWithAmount((int) Math.min(amount, Integer.MAX_VALUE)), action(simulate)).getAmount();
    }

    @Override
    public long extract(@NotNull FluidStack stack, boolean simulate) {
        return handler.drain(stack, action(simulate)).getAmount();
    }

    @Override
    public Optional<ItemStack> getContainer() {
        // Only an item fluid handler has a container, the item as it stands after its fills and
        // drains; any other handler gives empty.
        return handler instanceof IFluidHandlerItem item ? Optional.of(item.getContainer()) : Optional.empty();
    }
}
