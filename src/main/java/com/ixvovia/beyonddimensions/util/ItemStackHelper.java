package com.ixvovia.beyonddimensions.util;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.world.item.ItemStack;

public class ItemStackHelper {
    /**
     * Check if this stack's components differ from its item's default components.
     */
    public static boolean hasExtraComponents(ItemStack stack) {
        DataComponentMap comps = stack.getComponents();
        // Only a patched map can hold changes; any other map counts as having no extra components.
        if (comps instanceof PatchedDataComponentMap patched) {
            return !patched.isPatchEmpty();
        }
        return false;
    }
}
