/*
 * Returns the built-in registry holder for an item or a fluid, with the overload chosen by
 * argument type.
 */
package com.ixvovia.beyonddimensions.util;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class RegistryUtil {
    public static Holder<Item> holderOf(Item item){
        return item.builtInRegistryHolder();
    }
    public static Holder<Fluid> holderOf(Fluid fluid){
        return fluid.builtInRegistryHolder();
    }
}
