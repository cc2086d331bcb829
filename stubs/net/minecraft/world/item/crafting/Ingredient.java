// Stand-in for Minecraft's Ingredient: the items a recipe accepts in one place.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import java.util.Arrays;
import java.util.function.Predicate;

public final class Ingredient implements Predicate<ItemStack> {
    private final ItemLike[] items;

    private Ingredient(ItemLike[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(items);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An ingredient of no items never matches here; Minecraft's matches an empty stack.
        return Arrays.stream(items).anyMatch(item -> stack.is(item.asItem()));
    }
}
