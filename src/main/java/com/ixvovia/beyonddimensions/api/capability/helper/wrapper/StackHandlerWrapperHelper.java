package com.ixvovia.beyonddimensions.api.capability.helper.wrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class StackHandlerWrapperHelper {
    /**
     * Shared, unsynchronized map keyed by resource id; the Function's input type is left open as a
     * wildcard.
     */
    public static final Map<ResourceLocation, Function<?, IStackHandlerWrapper<?>>> stackWrappers=new HashMap<>();
}
