// Stand-in for NeoForge's IFluidHandlerItem: the fluid handler of an item stack, whose container may change (a bucket
// drained becomes an empty bucket).
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
