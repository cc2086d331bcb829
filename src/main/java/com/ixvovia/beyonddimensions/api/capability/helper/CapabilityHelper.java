package com.ixvovia.beyonddimensions.api.capability.helper;

import com.ixvovia.beyonddimensions.api.capability.helper.wrapper.FluidHandlerWrapper;
import com.ixvovia.beyonddimensions.api.capability.helper.wrapper.IStackHandlerWrapper;
import com.ixvovia.beyonddimensions.api.capability.helper.wrapper.StackHandlerWrapperHelper;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The item capabilities through which a stack may hold a network resource, by the resource's key type id, each with
 * the wrapper that reads its handler in {@link StackHandlerWrapperHelper#stackWrappers}.
 */
public final class CapabilityHelper {
    /**
     * Insertion-ordered, so iterating yields capabilities in the order they were put.
     */
    public static final Map<ResourceLocation, ItemCapability<?, Void>> ItemCapabilityMap = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private static void registerWrappers() {
        // The fluid key type id maps to the item fluid handler capability.
        ItemCapabilityMap.put(FluidStackKey.ID, Capabilities.FluidHandler.ITEM);
        // The wrappers are kept untyped: a fluid wrapper reads and takes fluid stacks, which only its own type id hands it.
        StackHandlerWrapperHelper.stackWrappers.put(FluidStackKey.ID,
                handler -> (IStackHandlerWrapper<Object>) (IStackHandlerWrapper<?>) new FluidHandlerWrapper((IFluidHandler) handler));
    }

    static {
        // Runs on first use of this class. Until then the wrapper map in StackHandlerWrapperHelper
        // has no fluid entry.
        registerWrappers();
    }

    private CapabilityHelper() {
    }
}
