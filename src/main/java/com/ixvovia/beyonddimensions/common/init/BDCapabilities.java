/*
 * Ties the mod's block entity types to NeoForge block capabilities. Interfaces and pathways answer
 * both item and fluid queries with a `StackHandlerFace`, energy pathways answer energy queries,
 * and the three furnace variants answer item queries. Each provider receives the block entity and
 * the side queried, and a null result means that side offers no capability. The event runs after
 * registration, which is why the type holders can be resolved here.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetPathwayBlockEntity;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The block capabilities through which the mod's blocks show the network to their neighbours. */
@EventBusSubscriber(modid = BDConstants.MODID)
public final class BDCapabilities {
    private BDCapabilities() {
    }

    /**
     * One method reference serves both the item and the fluid capability, so the face it returns
     * must work as both handlers.
     */
    @SubscribeEvent
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BDBlockEntities.NET_INTERFACE_BLOCK_ENTITY.get(), NetInterfaceBlockEntity::face);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, BDBlockEntities.NET_INTERFACE_BLOCK_ENTITY.get(), NetInterfaceBlockEntity::face);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BDBlockEntities.NET_PATHWAY_BLOCK_ENTITY.get(), NetPathwayBlockEntity::face);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, BDBlockEntities.NET_PATHWAY_BLOCK_ENTITY.get(), NetPathwayBlockEntity::face);
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, BDBlockEntities.NET_ENERGY_PATHWAY_BLOCK_ENTITY.get(), NetEnergyPathwayBlockEntity::energy);
        // All three furnace types share the base class's `face`, so their sides behave alike
        // whatever recipe type each one cooks.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BDBlockEntities.NET_FURNACE_BLOCK_ENTITY.get(), BaseNetFurnaceBlockEntity::face);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BDBlockEntities.NET_BLAST_FURNACE_BLOCK_ENTITY.get(), BaseNetFurnaceBlockEntity::face);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BDBlockEntities.NET_SMOKER_BLOCK_ENTITY.get(), BaseNetFurnaceBlockEntity::face);
    }
}
