/*
 * Feeds Jade tooltips for networked blocks. The common registration attaches two server data
 * providers to networked block entities. It also hides Jade's built-in item, fluid and energy
 * storage views on interfaces, furnaces and pathways. The client registration attaches the
 * matching tooltip components to networked blocks. DeviceContentsComponent reads the data under
 * the same UID that DeviceContentsProvider writes, so the two stay paired.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import com.ixvovia.beyonddimensions.common.block.NetedBlock;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetedBlockEntity;

import java.util.List;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.view.HideThingsExtensionProvider;

@WailaPlugin
public class BDJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(NetedBlockNetworkProvider.INSTANCE, NetedBlockEntity.class);
        registration.registerBlockDataProvider(DeviceContentsProvider.INSTANCE, NetedBlockEntity.class);

        // Each of these three entity types gets the hide extension for all three storage kinds, so
        // Jade's default storage views stay off their tooltips.
        for (Class<?> blockEntityClass : List.of(NetInterfaceBlockEntity.class, BaseNetFurnaceBlockEntity.class, NetPathwayBlockEntity.class)) {
            registration.registerItemStorage(HideThingsExtensionProvider.instance(), blockEntityClass);
            registration.registerFluidStorage(HideThingsExtensionProvider.instance(), blockEntityClass);
            registration.registerEnergyStorage(HideThingsExtensionProvider.instance(), blockEntityClass);
        }
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // The network provider is registered here as a component and above as a server data
        // provider, so one object serves both sides.
        registration.registerBlockComponent(NetedBlockNetworkProvider.INSTANCE, NetedBlock.class);
        registration.registerBlockComponent(DeviceContentsComponent.INSTANCE, NetedBlock.class);
        registration.registerBlockComponent(TankListRemover.INSTANCE, NetedBlock.class);
    }
}
