// Stand-in for Minecraft's ShapelessRecipe: a crafting recipe whose ingredients may lie anywhere in the grid, each
// taken by exactly one stack.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ShapelessRecipe implements CraftingRecipe {
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(ItemStack result, List<Ingredient> ingredients) {
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (ItemStack stack : input.items()) {
            // Each stack takes the first ingredient it fits, with no backtracking, so overlapping
            // ingredients can fail where Minecraft's matching succeeds.
            if (!stack.isEmpty() && !left.stream().filter(i -> i.test(stack)).findFirst().map(left::remove).orElse(false)) {
                return false;
            }
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }
}
