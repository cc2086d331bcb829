// Stand-in for NeoForge's IItemHandler: numbered item slots that can be inserted into and extracted from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** @return what was not inserted */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** @return what was taken */
    ItemStack extractItem(int slot, int amount, boolean simulate);
}
