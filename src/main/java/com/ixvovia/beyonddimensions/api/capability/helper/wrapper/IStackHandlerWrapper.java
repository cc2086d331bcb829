/*
 * Defines a common interface over a slotted handler of stacks of type T, with per-slot reads, long
 * capacities and amounts, and insert and extract calls that take a simulate flag.
 */
package com.ixvovia.beyonddimensions.api.capability.helper.wrapper;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface IStackHandlerWrapper<T> {
    ResourceLocation getTypeId();
    int getSlots();
    T getStackInSlot(int index);
    long getCapacity(int index);
    boolean isStackValid(int index,@NotNull T stack);
    long insert(int index,@NotNull T stack, boolean simulate);
    long insert(@NotNull T stack, boolean simulate);
    long extract(int index,long amount, boolean simulate);
    long extract(@NotNull T stack, boolean simulate);

    /**
     * By default no container item stack is reported, so implementations that have one must
     * override this.
     */
    default Optional<ItemStack> getContainer(){
        return Optional.empty();
    }
}
