// Stand-in for Minecraft's BlastingRecipe: a recipe the blast furnace cooks.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class BlastingRecipe extends AbstractCookingRecipe {
    public BlastingRecipe(Ingredient ingredient, ItemStack result, int cookingTime) {
        super(RecipeType.BLASTING, ingredient, result, cookingTime);
    }
}
