// Stand-in for Minecraft's DataComponents: the vanilla data components the mod reads (food).
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class DataComponents {
    /**
     * No codecs here, unlike the game's food component.
     */
    public static final DataComponentType<FoodProperties> FOOD = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.withDefaultNamespace("food"), DataComponentType.<FoodProperties>builder().build());

    private DataComponents() {
    }
}
