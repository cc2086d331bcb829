/*
 * Generates a blockstate and model for every block in BDBlocks.BLOCKS. Whether a block gets the
 * six-faced build or a plain cube depends only on which facing property its default state has.
 */
package com.ixvovia.beyonddimensions.datagen;

import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.datagen.util.BDBlockStateProvider;

import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class ModBlockStateProvider extends BDBlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, exFileHelper);
    }

    @Override
    public @NotNull String getName() {
        // The name the data generator reports for this provider.
        return "BeyondDimensions BlockState Provider";
    }

    /**
     * A block whose states carry a facing rule's front is six-faced, turned per state as the rule says; any other is
     * one cube with one texture.
     */
    @Override
    protected void registerStatesAndModels() {
        // Covers every registered block in getEntries order, each exactly once.
        for (DeferredHolder<Block, ? extends Block> block : BDBlocks.BLOCKS.getEntries()) {
            BlockState state = block.get().defaultBlockState();
            // FACING (six directions) and HORIZONTAL_FACING (four) both select the six-faced path.
            // Checking the default state is enough, because every state of a block has the same
            // properties.
            if (state.hasProperty(BlockStateProperties.FACING) || state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                // The cast requires each registry entry to be a DeferredBlock.
                sixFaced((DeferredBlock<?>) block).build();
            } else {
                // Writes the block's cube model with one texture on all faces, plus an item model
                // for its block item.
                simpleBlockWithItem(block.get(), cubeAll(block.get()));
            }
        }
    }
}
