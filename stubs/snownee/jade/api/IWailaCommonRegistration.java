// Stand-in for Jade's common registration: server data providers, and what the storage views show for a block entity
// class in place of its own storage.
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import snownee.jade.api.view.IServerExtensionProvider;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<?> blockEntity);

    void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<?> blockEntity);

    void registerFluidStorage(IServerExtensionProvider<FluidStack> provider, Class<?> blockEntity);

    void registerEnergyStorage(IServerExtensionProvider<Long> provider, Class<?> blockEntity);
}
