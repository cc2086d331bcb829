// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), 4 armour slots and the off hand (40).
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    public int selected;
    private final ItemStack[] stacks = new ItemStack[41];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return stacks.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return stacks[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    /** The player's tick: each stack held gets its inventory tick. */
    public void tick() {
        for (int slot = 0; slot < stacks.length; slot++) {
            stacks[slot].inventoryTick(player.level(), player, slot, slot == selected);
        }
    }

    public ItemStack getSelected() {
        return stacks[selected];
    }

    /** Puts a stack in the first slots that take it; what fits is taken from {@code stack}. */
    public boolean add(ItemStack stack) {
        // Minecraft tops up the selected slot and off hand first; this stub scans slots 0-35 in
        // order.
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack held = stacks[i];
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (stacks[i].isEmpty()) {
                stacks[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
