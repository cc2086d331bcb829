/*
 * Registers the mod's providers when data generation gathers them. The item model and blockstate
 * providers run only when the run includes client data, and the block loot tables only when it
 * includes server data.
 */
package com.ixvovia.beyonddimensions.datagen;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;

import java.util.List;
import java.util.Set;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Adds the mod's data providers to a data run: item models and blockstates for the client, block loot tables for the
 * server.
 */
@EventBusSubscriber(modid = BDConstants.MODID)
public final class DataGenerators {
    private DataGenerators() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();
        generator.addProvider(event.includeClient(), new ModItemModelProvider(output, existingFileHelper));
        generator.addProvider(event.includeClient(), new ModBlockStateProvider(output, existingFileHelper));
        // The empty set means no loot table is required to exist. The single sub-provider builds
        // tables under the block loot context, and the lookup provider gives it registry access.
        generator.addProvider(event.includeServer(), new LootTableProvider(output, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(ModBlockLootTableProvider::new, LootContextParamSets.BLOCK)),
                event.getLookupProvider()));
    }
}
