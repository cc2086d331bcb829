// Stand-in for Minecraft's SmokingRecipe: a recipe the smoker cooks.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    public SmokingRecipe(Ingredient ingredient, ItemStack result, int cookingTime) {
        super(RecipeType.SMOKING, ingredient, result, cookingTime);
    }
}
