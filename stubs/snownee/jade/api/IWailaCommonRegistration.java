// Stand-in for Jade's common registration: server data providers, and the storage views to leave out.
package snownee.jade.api;

import snownee.jade.api.view.HideThingsExtensionProvider;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<?> blockEntity);

    void registerItemStorage(HideThingsExtensionProvider provider, Class<?> blockEntity);

    void registerFluidStorage(HideThingsExtensionProvider provider, Class<?> blockEntity);

    void registerEnergyStorage(HideThingsExtensionProvider provider, Class<?> blockEntity);
}
