// Stand-in for Minecraft's Container: slots of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * The game's Container leaves removeItem, setChanged and stillValid abstract, but this stub
     * gives them bodies.
     */
    default ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.copyWithCount(Math.min(amount, stack.getCount()));
        stack.shrink(taken.getCount());
        setChanged();
        return taken.getCount() > 0 ? taken : ItemStack.EMPTY;
    }

    default void setChanged() {
    }

    default boolean stillValid(Player player) {
        return true;
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    default int getMaxStackSize(ItemStack stack) {
        return stack.getMaxStackSize();
    }
}
