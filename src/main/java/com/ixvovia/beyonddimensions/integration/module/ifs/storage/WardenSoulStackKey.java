/*
 * A single-constant enum, so every amount of warden souls shares one key, and comparing keys means
 * comparing identity. The type id and toString both give the same beyonddimensions:warden_soul id,
 * and color() returns a fixed ARGB value.
 */
package com.ixvovia.beyonddimensions.integration.module.ifs.storage;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.impl.AmountStackKey;

import net.minecraft.resources.ResourceLocation;

/**
 * Warden souls: one key for all of them (an amount), drawn by itself.
 */
public enum WardenSoulStackKey implements AmountStackKey {
    INSTANCE;

    /**
     * Shared by getTypeId and toString, so the logged form and the type id always match.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "warden_soul");

    @Override
    public int color() {
        return 0xFF20A0A0;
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
