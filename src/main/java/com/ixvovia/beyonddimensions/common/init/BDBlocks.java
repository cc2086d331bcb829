/*
 * Registers each of the mod's blocks under its id from `BDBlockIds`, and registers a plain block
 * item with the same id alongside it through `BDItems`. Blocks with their own class are built from
 * that class's constructor; the dimensional connect block is a bare `Block`. All blocks start from
 * default properties. `register` attaches the block register to the mod event bus, and the item
 * register in `BDItems` must be attached too for the block items to exist.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDBlockIds;
import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.block.NetControlBlock;
import com.ixvovia.beyonddimensions.common.block.NetBlastFurnaceBlock;
import com.ixvovia.beyonddimensions.common.block.NetFurnaceBlock;
import com.ixvovia.beyonddimensions.common.block.NetSmokerBlock;
import com.ixvovia.beyonddimensions.common.block.NetHopperBlock;
import com.ixvovia.beyonddimensions.common.block.NetPumpBlock;
import com.ixvovia.beyonddimensions.common.block.NetEnergyPathwayBlock;
import com.ixvovia.beyonddimensions.common.block.NetInterfaceBlock;
import com.ixvovia.beyonddimensions.common.block.NetPathwayBlock;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.block.NetTerminalBlock;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks, each with its block item. Blocks whose own class this part of the mod does not hold are plain
 * blocks.
 */
public final class BDBlocks {
    /**
     * The deferred register keeps the mod id as the namespace of every block below.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(BDConstants.MODID);

    /**
     * Field initialisers run in order, so blocks and their items are queued for registration in
     * this order.
     */
    public static final DeferredBlock<NetControlBlock> NET_CONTROL = register(BDBlockIds.NET_CONTROL, NetControlBlock::new);
    public static final DeferredBlock<NetInterfaceBlock> NET_INTERFACE = register(BDBlockIds.NET_INTERFACE, NetInterfaceBlock::new);
    public static final DeferredBlock<NetPathwayBlock> NET_PATHWAY = register(BDBlockIds.NET_PATHWAY, NetPathwayBlock::new);
    public static final DeferredBlock<NetEnergyPathwayBlock> NET_ENERGY_PATHWAY = register(BDBlockIds.NET_ENERGY_PATHWAY, NetEnergyPathwayBlock::new);
    public static final DeferredBlock<NetTerminalBlock> NET_TERMINAL_BLOCK = register(BDBlockIds.NET_TERMINAL_BLOCK, NetTerminalBlock::new);
    public static final DeferredBlock<NetPumpBlock> NET_PUMP_BLOCK = register(BDBlockIds.NET_PUMP_BLOCK, NetPumpBlock::new);
    public static final DeferredBlock<NetHopperBlock> NET_HOPPER_BLOCK = register(BDBlockIds.NET_HOPPER_BLOCK, NetHopperBlock::new);
    public static final DeferredBlock<NetFurnaceBlock> NET_FURNACE_BLOCK = register(BDBlockIds.NET_FURNACE_BLOCK, NetFurnaceBlock::new);
    public static final DeferredBlock<NetBlastFurnaceBlock> NET_BLAST_FURNACE_BLOCK = register(BDBlockIds.NET_BLAST_FURNACE_BLOCK, NetBlastFurnaceBlock::new);
    public static final DeferredBlock<NetSmokerBlock> NET_SMOKER_BLOCK = register(BDBlockIds.NET_SMOKER_BLOCK, NetSmokerBlock::new);
    public static final DeferredBlock<NetStockEmitterBlock> NET_STOCK_EMITTER = register(BDBlockIds.NET_STOCK_EMITTER, NetStockEmitterBlock::new);
    /**
     * Has no block entity, because no type in `BDBlockEntities` names it.
     */
    public static final DeferredBlock<Block> DIMENSIONAL_CONNECT_BLOCK = register(BDBlockIds.DIMENSIONAL_CONNECT_BLOCK, Block::new);

    private BDBlocks() {
    }

    /**
     * Every block gets `BlockBehaviour.Properties.of()` with nothing set, and the factory receives
     * those properties. The block item is queued on `BDItems.ITEMS` at the same moment, so an item
     * exists for each block here.
     */
    private static <B extends Block> DeferredBlock<B> register(String id, Function<BlockBehaviour.Properties, B> factory) {
        DeferredBlock<B> block = BLOCKS.registerBlock(id, factory, BlockBehaviour.Properties.of());
        BDItems.ITEMS.registerSimpleBlockItem(block);
        return block;
    }

    /**
     * Must be called with the mod event bus during setup, before any of these holders is read.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
