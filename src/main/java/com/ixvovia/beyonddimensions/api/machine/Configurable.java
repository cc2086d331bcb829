package com.ixvovia.beyonddimensions.api.machine;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/**
 * Something whose persistent configuration can be exported to and applied from a tag.
 */
public interface Configurable {
    /**
     * Writes the configuration under keys of the implementation's choosing; output is expected to
     * be an existing tag that is added to, not replaced.
     */
    void exportConfig(CompoundTag output, HolderLookup.Provider registries);

    /**
     * Reads back what exportConfig wrote; input may lack any key, so implementations must tolerate
     * partial or empty tags.
     */
    void applyConfig(CompoundTag input, HolderLookup.Provider registries);
}
