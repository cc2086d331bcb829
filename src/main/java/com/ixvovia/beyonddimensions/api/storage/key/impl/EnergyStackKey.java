/*
 * The single energy key: all energy shares it, so its kind sends and saves no key data and only
 * the amount travels in the KeyAmount. Matching, naming and drawing come from AmountStackKey.
 */
package com.ixvovia.beyonddimensions.api.storage.key.impl;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * Energy: one key for all of it; its game object is an amount.
 */
public final class EnergyStackKey implements AmountStackKey {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "energy");
    public static final EnergyStackKey INSTANCE = new EnergyStackKey();
    /**
     * A zero or negative energy amount gives null, meaning nothing; a positive amount becomes the
     * KeyAmount's amount.
     */
    public static final StackKeyType<Long, EnergyStackKey> TYPE = new StackKeyType<>(ID,
            amount -> amount > 0 ? new KeyAmount(INSTANCE, amount) : null,
            StreamCodec.unit(INSTANCE), (k, p) -> new CompoundTag(), (p, t) -> INSTANCE);

    /**
     * Private so INSTANCE stays the only one, as the identity-based matching in AmountStackKey
     * requires.
     */
    private EnergyStackKey() {
    }

    @Override
    public int color() {
        return 0xFFE02020;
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
