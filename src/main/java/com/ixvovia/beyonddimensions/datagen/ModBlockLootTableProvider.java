/*
 * Produces block loot tables during data generation. Each block listed in generate drops itself as
 * an item.
 */
package com.ixvovia.beyonddimensions.datagen;

import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.datagen.util.BDBlockLootSubProvider;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class ModBlockLootTableProvider extends BDBlockLootSubProvider {
    protected ModBlockLootTableProvider(HolderLookup.Provider registries) {
        super(registries);
    }

    /**
     * Each dropSelf call gives one block a table that drops that block, so a new block needs its
     * own line here to get a table from this provider.
     */
    @Override
    protected void generate() {
        // 核心
        dropSelf(BDBlocks.NET_CONTROL.get());
        // 桥梁
        dropSelf(BDBlocks.NET_INTERFACE.get());
        dropSelf(BDBlocks.NET_PATHWAY.get());
        dropSelf(BDBlocks.NET_ENERGY_PATHWAY.get());
        dropSelf(BDBlocks.NET_TERMINAL_BLOCK.get());
        // 工具
        dropSelf(BDBlocks.NET_PUMP_BLOCK.get());
        dropSelf(BDBlocks.NET_HOPPER_BLOCK.get());
        // 熔炉
        dropSelf(BDBlocks.NET_FURNACE_BLOCK.get());
        dropSelf(BDBlocks.NET_BLAST_FURNACE_BLOCK.get());
        dropSelf(BDBlocks.NET_SMOKER_BLOCK.get());
        dropSelf(BDBlocks.NET_STOCK_EMITTER.get());
        // 维度连接
        dropSelf(BDBlocks.DIMENSIONAL_CONNECT_BLOCK.get());
    }

    @Override
    protected @NotNull Iterable<Block> getKnownBlocks() {
        // Lists every block in the BDBlocks.BLOCKS register. The iterator method reference turns
        // the stream into an Iterable, and each iterator() call builds a fresh stream, so the list
        // can be walked more than once.
        return BDBlocks.BLOCKS.getEntries().stream().map(Holder::value)::iterator;
    }
}
