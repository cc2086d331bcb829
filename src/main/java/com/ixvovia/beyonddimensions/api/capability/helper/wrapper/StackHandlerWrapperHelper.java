package com.ixvovia.beyonddimensions.api.capability.helper.wrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class StackHandlerWrapperHelper {
    /**
     * Shared, unsynchronized map keyed by resource id; each Function takes the handler object its
     * capability yields.
     */
    public static final Map<ResourceLocation, Function<Object, IStackHandlerWrapper<Object>>> stackWrappers=new HashMap<>();
}
