/*
 * Maps type ids to key kinds and uses them to write a key with its amount to NBT and read it back,
 * finding the kind by the id stored next to the key. The four built-in kinds are registered when
 * the class is first loaded, and further kinds can be added through register.
 */
package com.ixvovia.beyonddimensions.api.storage.key;

import com.ixvovia.beyonddimensions.api.storage.key.impl.EmptyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * The key kinds by type id.
 */
public final class StackKeyRegistry {
    private static final Map<ResourceLocation, StackKeyType<?, ?>> TYPES = new HashMap<>();

    static {
        register(EmptyStackKey.TYPE);
        register(ItemStackKey.TYPE);
        register(FluidStackKey.TYPE);
        register(EnergyStackKey.TYPE);
    }

    private StackKeyRegistry() {
    }

    public static void register(StackKeyType<?, ?> type) {
        // A second registration under the same id replaces the first.
        TYPES.put(type.id(), type);
    }

    @SuppressWarnings("unchecked")
    public static <T, K extends IStackKey<T>> StackKeyType<T, K> getType(ResourceLocation typeId) {
        // Returns null for an id never registered. The cast is unchecked, so a wrong T or K shows
        // up only where the key is used.
        return (StackKeyType<T, K>) TYPES.get(typeId);
    }

    /** A key and amount as NBT: its type id, the key and the amount. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static CompoundTag save(KeyAmount stack, HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        // The type id is written as a string so load can find the kind before reading the key
        // data.
        tag.putString("type", stack.key().getTypeId().toString());
        tag.put("key", (net.minecraft.nbt.Tag) ((StackKeyType) getType(stack.key().getTypeId())).save().apply(stack.key(), provider));
        tag.putLong("amount", stack.amount());
        return tag;
    }

    public static KeyAmount load(HolderLookup.Provider provider, CompoundTag tag) {
        StackKeyType<?, ?> type = getType(ResourceLocation.parse(tag.getString("type")));
        // The kind's own load reads the raw "key" tag; the amount is read separately.
        return new KeyAmount(type.load().apply(provider, tag.get("key")), tag.getLong("amount"));
    }
}
