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
 * Shows the network a neted block is bound to, named as {@link DimensionsNet#getNetworkName} names it, or that it has
 * none: the server sends the bound network's id and name, the client shows them.
 */
public enum NetedBlockNetworkProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "network");

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof NetedBlockEntity neted && neted.getNet() != null) {
            var net = new CompoundTag();
            net.putInt("id", neted.getNet().getId());
            net.putString("name", neted.getNet().getName());
            data.put(UID.toString(), net);
        }
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        tooltip.add(accessor.getServerData().get(UID.toString()) instanceof CompoundTag net
                ? DimensionsNet.getNetworkName(net.getInt("id"), net.getString("name"))
                : Component.translatable("ui.beyonddimensions.net.none"));
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
