package com.ixvovia.beyonddimensions.util;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class RegistryUtil {
    public static Holder<Item> holderOf(Item item){
        // Raw cast because builtInRegistryHolder returns a Reference subtype; the result is the
        // same object.
        return (Holder) item.builtInRegistryHolder();
    }
    public static Holder<Fluid> holderOf(Fluid fluid){
        return (Holder) fluid.builtInRegistryHolder();
    }
}
