/*
 * Works out which single storage key an item stack holds, or null if it holds none. XP exchange
 * items always map to the XP fluid. For any other item, of() walks every registered item
 * capability and uses wrapper() to get the stack's handler, wrapped for that type id. It converts
 * slot 0 of that handler through the key type registered under the same id. The first non-empty
 * key, in the map's iteration order, wins.
 */
package com.ixvovia.beyonddimensions.common.menu.interaction;

import com.ixvovia.beyonddimensions.api.capability.helper.CapabilityHelper;
import com.ixvovia.beyonddimensions.api.capability.helper.wrapper.IStackHandlerWrapper;
import com.ixvovia.beyonddimensions.api.capability.helper.wrapper.StackHandlerWrapperHelper;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRegistry;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.item.XpExchangeItem;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public final class ResourceContents {
    private ResourceContents() {
    }

    public static @Nullable IStackKey<?> of(ItemStack stack) {
        if (stack.getItem() instanceof XpExchangeItem) return new FluidStackKey(new FluidStack(BDFluids.XP_FLUID.source(), 1));
        // Capabilities are queried on a one-item copy, so the stack's count plays no part in the
        // lookup.
        ItemStack query = stack.copyWithCount(1);
        for (Map.Entry<ResourceLocation, ItemCapability<?, Void>> entry : CapabilityHelper.ItemCapabilityMap.entrySet()) {
            IStackHandlerWrapper<Object> wrapper = wrapper(query, entry.getKey(), entry.getValue());
            // Only slot 0 is read; types the stack does not expose, and handlers without slots,
            // are skipped.
            if (wrapper == null || wrapper.getSlots() <= 0) continue;
            KeyAmount amount = StackKeyRegistry.<Object, IStackKey<Object>>getType(entry.getKey()).fromStackObject(wrapper.getStackInSlot(0));
            if (amount != null && !amount.key().isEmpty()) return amount.key();
        }
        return null;
    }

    /**
     * Null when the capability is null, when the stack does not expose it, or when no wrapper
     * function is registered for the type id.
     */
    static @Nullable IStackHandlerWrapper<Object> wrapper(ItemStack stack, ResourceLocation typeId, @Nullable ItemCapability<?, Void> capability) {
        if (capability == null) return null;
        Object stackHandler = stack.getCapability(capability);
        Function<Object, IStackHandlerWrapper<Object>> wrapperFunction = StackHandlerWrapperHelper.stackWrappers.get(typeId);
        return stackHandler != null && wrapperFunction != null ? wrapperFunction.apply(stackHandler) : null;
    }
}
