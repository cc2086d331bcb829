// Stand-in for Minecraft's SmeltingRecipe: a recipe the furnace cooks.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(Ingredient ingredient, ItemStack result, int cookingTime) {
        super(RecipeType.SMELTING, ingredient, result, cookingTime);
    }
}
