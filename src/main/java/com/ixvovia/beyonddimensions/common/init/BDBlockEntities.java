/*
 * Registers one block entity type for each network block entity, tying its constructor to the
 * single block it belongs to. The holders are filled once `register` attaches the deferred
 * register to the mod event bus. Only then do the builder suppliers run, reading the `BDBlocks`
 * holders, so blocks must be registered before these types. The block entity constructors read
 * these holders back, and `BDCapabilities` uses them to attach capabilities.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.block.entity.NetControlBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetBlastFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetSmokerBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's block-entity types.
 */
public final class BDBlockEntities {
    /**
     * Every type registered here is named under the mod's id, so a path such as
     * `net_hopper_block_entity` becomes that mod id plus the path.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, BDConstants.MODID);

    /**
     * `build(null)` passes no data fixer type. Each type is valid only for the one block given to
     * `of`.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetStockEmitterBlockEntity>> NET_STOCK_EMITTER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_stock_emitter_block_entity", () -> BlockEntityType.Builder
                    .of(NetStockEmitterBlockEntity::new, BDBlocks.NET_STOCK_EMITTER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetControlBlockEntity>> NET_CONTROL_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_control_block_entity", () -> BlockEntityType.Builder
                    .of(NetControlBlockEntity::new, BDBlocks.NET_CONTROL.get()).build(null));

    /**
     * The three furnace types share `BaseNetFurnaceBlockEntity`, but each needs its own type so
     * that its constructor can pass its own recipe type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetFurnaceBlockEntity>> NET_FURNACE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_furnace_block_entity", () -> BlockEntityType.Builder
                    .of(NetFurnaceBlockEntity::new, BDBlocks.NET_FURNACE_BLOCK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetBlastFurnaceBlockEntity>> NET_BLAST_FURNACE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_blast_furnace_block_entity", () -> BlockEntityType.Builder
                    .of(NetBlastFurnaceBlockEntity::new, BDBlocks.NET_BLAST_FURNACE_BLOCK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetSmokerBlockEntity>> NET_SMOKER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_smoker_block_entity", () -> BlockEntityType.Builder
                    .of(NetSmokerBlockEntity::new, BDBlocks.NET_SMOKER_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetHopperBlockEntity>> NET_HOPPER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_hopper_block_entity", () -> BlockEntityType.Builder
                    .of(NetHopperBlockEntity::new, BDBlocks.NET_HOPPER_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetPumpBlockEntity>> NET_PUMP_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_pump_block_entity", () -> BlockEntityType.Builder
                    .of(NetPumpBlockEntity::new, BDBlocks.NET_PUMP_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetInterfaceBlockEntity>> NET_INTERFACE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_interface_block_entity", () -> BlockEntityType.Builder
                    .of(NetInterfaceBlockEntity::new, BDBlocks.NET_INTERFACE.get()).build(null));
    /**
     * The registry path is the id saved with each placed block entity, so changing the string
     * would stop existing ones from loading as this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetPathwayBlockEntity>> NET_PATHWAY_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_pathway_block_entity", () -> BlockEntityType.Builder
                    .of(NetPathwayBlockEntity::new, BDBlocks.NET_PATHWAY.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetEnergyPathwayBlockEntity>> NET_ENERGY_PATHWAY_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("net_energy_pathway_block_entity", () -> BlockEntityType.Builder
                    .of(NetEnergyPathwayBlockEntity::new, BDBlocks.NET_ENERGY_PATHWAY.get()).build(null));

    /**
     * Holds only static registrations and is never instantiated.
     */
    private BDBlockEntities() {
    }

    /**
     * Must be called with the mod event bus during setup; until then every holder here is unbound.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITY_TYPES.register(modBus);
    }
}
