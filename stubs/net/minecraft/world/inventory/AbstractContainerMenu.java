// Stand-in for Minecraft's AbstractContainerMenu: slots shown to a player, the stack the player holds on the cursor,
// and the game's slot clicks (pick up / place / swap, and shift-click through quickMoveStack).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Sends what changed to the client's copy of the menu (each server tick). */
    public void broadcastChanges() {
    }

    /** The menu is closed; the held stack goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Minecraft drops the carried stack on a click outside (-999); this stub ignores it.
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) {
                ItemStack moved;
                do {
                    moved = quickMoveStack(player, slotId);
                } while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved));
            }
            return;
        }
        // SWAP, CLONE, THROW and the drag clicks do nothing here, unlike Minecraft.
        if (type != ClickType.PICKUP) {
            return;
        }
        ItemStack held = slot.getItem();
        if (held.isEmpty()) {
            if (!carried.isEmpty()) {
                setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                setCarried(slot.remove(button == 0 ? held.getCount() : (held.getCount() + 1) / 2));
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(held, carried)) {
                    setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    setCarried(held);
                }
            }
        }
    }

    /** Moves {@code stack} into the slots start..end-1 (from the end when reversed); returns whether any moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                // The first pass tops up matching stacks, the second fills empty slots.
                if (pass == 0 ? slot.hasItem() && ItemStack.isSameItemSameComponents(slot.getItem(), stack) : !slot.hasItem()) {
                    slot.safeInsert(stack, stack.getCount());
                }
            }
        }
        return stack.getCount() != before;
    }
}
