/*
 * Declares the contract for a machine that does work, as a work step paired with a check of
 * whether it should run; each comes with no arguments or with the machine's item stack, an
 * optional level and entity, a slot index and a selected flag.
 */
package com.ixvovia.beyonddimensions.common.machine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface IMachine {
    void working();
    void working(ItemStack machine, @Nullable Level level, @Nullable Entity entity, int itemSlot, boolean isSelected);
    boolean shouldWork();
    boolean shouldWork(ItemStack machine, @Nullable Level level, @Nullable Entity entity, int itemSlot, boolean isSelected);
}
