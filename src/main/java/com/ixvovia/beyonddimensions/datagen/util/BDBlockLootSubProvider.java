package com.ixvovia.beyonddimensions.datagen.util;

import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;

/**
 * Base for this mod's block loot tables; no block is explosion resistant.
 */
public abstract class BDBlockLootSubProvider extends BlockLootSubProvider {
    protected BDBlockLootSubProvider(HolderLookup.Provider registries) {
        // The empty set lists the explosion-resistant blocks. The default flags enable only the
        // base game's features.
        super(Set.of(), FeatureFlags.DEFAULT_FLAGS, registries);
    }
}
