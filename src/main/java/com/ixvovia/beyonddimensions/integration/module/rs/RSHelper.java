/*
 * Holds two lookup tables that integration modules fill. The first maps a stack key's type id to a
 * function giving its Refined Storage resource key. The second maps a Refined Storage resource
 * type to a function giving a stack key. A missing entry means that kind has no converter; a
 * present one may still return an empty Optional.
 */
package com.ixvovia.beyonddimensions.integration.module.rs;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

/**
 * The converters between stack keys and Refined Storage resource keys that integration modules add.
 */
public final class RSHelper {
    /**
     * Keyed by getTypeId() of the stack key.
     */
    public static final Map<ResourceLocation, Function<IStackKey<?>, Optional<ResourceKey>>> ISTACK_TO_RSKEY_MAP = new HashMap<>();
    public static final Map<ResourceType, Function<ResourceKey, Optional<IStackKey<?>>>> RSKEY_TO_STACK_TYPE_MAP = new HashMap<>();

    private RSHelper() {
    }
}
