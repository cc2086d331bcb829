// Stand-in for Minecraft's CraftingInput: the stacks of a crafting grid, row by row, that a crafting recipe matches.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

import java.util.List;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        // Keeps the grid as given; Minecraft's of trims empty outer rows and columns.
        return new CraftingInput(width, height, items);
    }
}
