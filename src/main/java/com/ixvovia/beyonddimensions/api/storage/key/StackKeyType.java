package com.ixvovia.beyonddimensions.api.storage.key;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * One kind of key: its id, how a game object ({@code T}) becomes a key with an amount, and how keys are sent and saved.
 */
public record StackKeyType<T, K extends IStackKey<T>>(ResourceLocation id,
                                                       Function<T, @Nullable KeyAmount> fromObject,
                                                       StreamCodec<RegistryFriendlyByteBuf, K> streamCodec,
                                                       BiFunction<K, HolderLookup.Provider, Tag> save,
                                                       BiFunction<HolderLookup.Provider, Tag, K> load) {

    /** The key and amount a game object holds, or {@code null} when it holds nothing. */
    @Nullable
    public KeyAmount fromStackObject(T stack) {
        // A null object gives null without calling fromObject; fromObject may also return null for
        // an empty object.
        return stack == null ? null : fromObject.apply(stack);
    }
}
