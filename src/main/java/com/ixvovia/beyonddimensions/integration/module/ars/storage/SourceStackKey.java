package com.ixvovia.beyonddimensions.integration.module.ars.storage;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.impl.AmountStackKey;

import net.minecraft.resources.ResourceLocation;

/**
 * Ars Nouveau's source: one key for all of it (an amount), drawn by itself.
 */
public enum SourceStackKey implements AmountStackKey {
    /**
     * A single constant, so all source merges into one key and only its amount differs.
     */
    INSTANCE;

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "source");

    @Override
    public int color() {
        // An ARGB colour with full alpha.
        return 0xFFB040E0;
    }

    @Override
    public ResourceLocation getTypeId() {
        return ID;
    }

    @Override
    public String toString() {
        return ID.toString();
    }
}
