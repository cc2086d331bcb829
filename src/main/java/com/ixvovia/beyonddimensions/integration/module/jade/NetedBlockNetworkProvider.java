/*
 * A Jade provider used in both roles through one enum singleton. On the server it writes the bound
 * network's id and name into the tag. On the client it reads them back into a tooltip line, or
 * shows the "none" line when they are missing.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.block.entity.NetedBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows the network a neted block is bound to as {@link DimensionsNet#getNetworkName} names it, or that it has none.
 */
public enum NetedBlockNetworkProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    /**
     * Jade uses this id for both the server-data part and the tooltip part.
     */
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "network");

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // Nothing is written unless the block entity is neted and bound to a network, and the
        // tooltip treats those missing keys as "no network".
        if (accessor.getBlockEntity() instanceof NetedBlockEntity neted && neted.getNet() != null) {
            data.putInt("net_id", neted.getNet().getId());
            data.putString("net_name", neted.getNet().getName());
        }
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        var data = accessor.getServerData();
        // Only the presence of net_id decides the line; the stored name goes to getNetworkName
        // together with the id.
        tooltip.add(data.contains("net_id") ? DimensionsNet.getNetworkName(data.getInt("net_id"), data.getString("net_name"))
                : Component.translatable("ui.beyonddimensions.net.none"));
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
