/*
 * Strips the chemical, fluid and energy tank lists that Mekanism adds from tooltips of networked
 * blocks, since this mod shows their contents itself.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum TankListRemover implements IBlockComponentProvider {
    INSTANCE;

    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "tank_list_remover");
    private static final List<ResourceLocation> TANK_LISTS = List.of(
            ResourceLocation.fromNamespaceAndPath("mekanism", "chemical"),
            ResourceLocation.fromNamespaceAndPath("mekanism", "fluid"),
            ResourceLocation.fromNamespaceAndPath("mekanism", "energy")
    );

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Each id removes its matching tooltip section, if present. Absent ids are ignored.
        TANK_LISTS.forEach(tooltip::remove);
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public int getDefaultPriority() {
        return 100;
    }
}
