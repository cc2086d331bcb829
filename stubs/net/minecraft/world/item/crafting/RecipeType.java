// Stand-in for Minecraft's RecipeType: the kind of a recipe, which a machine looks its recipes up by.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> SMELTING = simple(ResourceLocation.withDefaultNamespace("smelting"));
    RecipeType<BlastingRecipe> BLASTING = simple(ResourceLocation.withDefaultNamespace("blasting"));
    RecipeType<SmokingRecipe> SMOKING = simple(ResourceLocation.withDefaultNamespace("smoking"));
    RecipeType<CraftingRecipe> CRAFTING = simple(ResourceLocation.withDefaultNamespace("crafting"));

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
