// Stand-in for Minecraft's RecipeManager: the server's recipes, which a run fills (no recipe is built in), looked up
// by type and input. It also keeps the furnace fuels' burn times, which the game reads from its data maps.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();
    private final Map<Item, Integer> burnTimes = new HashMap<>();

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        this.recipes.clear();
        recipes.forEach(this.recipes::add);
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return matching(type, input, level).findFirst();
    }

    /** Every recipe of the type that matches the input, in the order they were given. */
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
        // Minecraft sorts these by the result's translation key; this stub keeps the given order.
        return matching(type, input, level).toList();
    }

    @SuppressWarnings("unchecked")
    private <I extends RecipeInput, T extends Recipe<I>> Stream<RecipeHolder<T>> matching(RecipeType<T> type, I input, Level level) {
        return recipes.stream().filter(holder -> holder.value().getType() == type && ((T) holder.value()).matches(input, level))
                .map(holder -> (RecipeHolder<T>) holder);
    }

    /** Host: the item burns for {@code ticks} in a furnace. */
    public void setBurnTime(ItemLike item, int ticks) {
        burnTimes.put(item.asItem(), ticks);
    }

    /** How long the stack's item burns, 0 when it is no fuel. */
    public int getBurnTime(ItemStack stack) {
        return stack.isEmpty() ? 0 : burnTimes.getOrDefault(stack.getItem(), 0);
    }
}
