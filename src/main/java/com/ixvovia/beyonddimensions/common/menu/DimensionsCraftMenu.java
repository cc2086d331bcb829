package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.menu.ability.CraftableMenu;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * The storage view of the crafting terminal (opened from the terminal block or the primary-network screen): the
 * network's storage as {@link DimensionsNetMenu} shows it, with a 3x3 crafting grid and its result. Taking the result
 * uses one of each ingredient and refills the grid from the network; a shift-click on the result crafts as many as the
 * network and the destination (the inventory, or the network when the player chose so) allow. The server owns the grid
 * and sends it to the client; a grid kept on closing is kept with the network, and comes back at the player's next
 * opening of that network's crafting terminal.
 */
public class DimensionsCraftMenu extends DimensionsNetMenu implements CraftableMenu {
    /**
     * Out-of-range indices are refused, so a stale client index changes nothing.
     */
    private static final MenuAction<DimensionsNetMenu, Integer> PICK_RECIPE = MenuAction.of("pick_recipe", SyncCodecs.INT,
            (m, player, index) -> ((DimensionsCraftMenu) m).pickRecipe(index));
    /**
     * The boolean payload is ignored; any value clears the grid.
     */
    private static final MenuAction<DimensionsNetMenu, Boolean> CLEAR_GRID = MenuAction.of("clear_grid", SyncCodecs.BOOLEAN,
            (m, player, unused) -> {
                ((DimensionsCraftMenu) m).clearCraftGrid();
                return true;
            });
    private static final MenuAction<DimensionsNetMenu, Boolean> RETURN_TO_STORAGE = MenuAction.of("return_to_storage",
            SyncCodecs.BOOLEAN, (m, player, value) -> {
                ((DimensionsCraftMenu) m).returnToStorage = value;
                return true;
            });
    private static final MenuAction<DimensionsNetMenu, Boolean> KEEP_GRID = MenuAction.of("keep_grid", SyncCodecs.BOOLEAN,
            (m, player, value) -> {
                ((DimensionsCraftMenu) m).keepGrid = value;
                return true;
            });

    /** The grid's nine stacks, then the result. */
    private final ItemStack[] stacks = new ItemStack[10];
    private final int gridStart;
    /** The results of the recipes that match the grid, and the one the result slot shows. */
    private List<ItemStack> choices = List.of();
    private int recipe;
    private boolean returnToStorage;
    private boolean keepGrid;
    /** Counts the crafts, so a batch stops at the first step that crafted nothing. */
    private int crafts;

    public DimensionsCraftMenu(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId, playerInventory);
        // The array starts filled with nulls; it must hold EMPTY before the grid container or the
        // sync reads it.
        Arrays.fill(stacks, ItemStack.EMPTY);
        // The container writes straight into stacks, and every slot change goes through
        // setChanged, which recomputes the matching recipes and the result.
        Container grid = new Container() {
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

            @Override
            public void setChanged() {
                updateResult();
            }
        };
        // The grid follows the player inventory slots that the superclass added, so the result
        // slot id is gridStart + 9.
        gridStart = slots.size();
        for (int i = 0; i < 9; i++) addSlot(new Slot(grid, i, 0, 0));
        addSlot(new Slot(grid, 9, 0, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            /** The whole result is taken, and the ingredients are used. */
            @Override
            public ItemStack remove(int amount) {
                // The requested amount is ignored: the whole result is handed out. craftOnce puts
                // a fresh copy in stacks[9], so the returned stack is not changed by it.
                ItemStack made = stacks[9];
                if (!made.isEmpty()) craftOnce();
                return made;
            }
        });
        // Storage is null on the client, so only the server restores a kept grid and computes the
        // result.
        if (storage != null) {
            // Taking the kept grid removes it from the network, so it comes back at one opening
            // only.
            ItemStack[] kept = storage.getNet() == null ? null : storage.getNet().takeKeptGrid(player.getUUID());
            // Only the nine grid stacks are copied; the result is computed from them.
            if (kept != null) System.arraycopy(kept, 0, stacks, 0, 9);
            updateResult();
        }
    }

    @Override
    protected SyncSchema.Builder<DimensionsNetMenu> addFields(SyncSchema.Builder<DimensionsNetMenu> schema) {
        var list = ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list());
        var registries = player.registryAccess();
        // The setter writes the ten synced stacks into the existing final array in place.
        return schema.field("craft_grid", BDMenuResources.stream("beyonddimensions:craft_grid", list, registries),
                        m -> List.of(((DimensionsCraftMenu) m).stacks),
                        (m, v) -> v.toArray(((DimensionsCraftMenu) m).stacks))
                .field("recipe_choices", BDMenuResources.stream("beyonddimensions:recipe_choices", list, registries),
                        m -> ((DimensionsCraftMenu) m).choices, (m, v) -> ((DimensionsCraftMenu) m).choices = v)
                .field("recipe", SyncCodecs.INT, m -> ((DimensionsCraftMenu) m).recipe, (m, v) -> ((DimensionsCraftMenu) m).recipe = v);
    }

    @Override
    protected BdMenuActions.Commands commands() {
        return super.commands().action(PICK_RECIPE).action(CLEAR_GRID).action(RETURN_TO_STORAGE).action(KEEP_GRID);
    }

    /** Looks up the recipes matching the grid (server side) and shows the picked one's result. */
    private void updateResult() {
        // The client never matches recipes; it shows the synced choices and result.
        if (storage == null) return;
        var level = player.level();
        // Only the nine grid stacks form the input, never the result.
        var input = CraftingInput.of(3, 3, List.of(Arrays.copyOf(stacks, 9)));
        var recipes = level.getRecipeManager().getRecipesFor(RecipeType.CRAFTING, input, level);
        choices = new ArrayList<>();
        for (var holder : recipes) choices.add(holder.value().assemble(input, level.registryAccess()));
        // A pick past the end of a shorter list falls back to the first recipe.
        if (recipe >= choices.size()) recipe = 0;
        // A copy, so the result handed out never shares an object with the choice list.
        stacks[9] = choices.isEmpty() ? ItemStack.EMPTY : choices.get(recipe).copy();
    }

    private boolean pickRecipe(int index) {
        if (index < 0 || index >= choices.size()) return false;
        recipe = index;
        updateResult();
        return true;
    }

    /** Uses one of each ingredient, each refilled from the network while it holds the same item. */
    private void craftOnce() {
        // Counted before the ingredients are used, so craftBatch sees every craft even when the
        // grid then empties.
        crafts++;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = stacks[i];
            // Shrinks by 1 minus what the network supplied: a matching item from the network keeps
            // the count, otherwise the slot loses one. The key is built before the stack shrinks.
            if (!stack.isEmpty()) stack.shrink(1 - (int) storage.extract(new ItemStackKey(stack), 1, false, false).amount());
        }
        updateResult();
    }

    /** One step of a shift-click: the result goes to its destination when all of it fits there. */
    private void craftToDestination() {
        // A copy, so moving it to the destination leaves stacks[9] as it was until craftOnce
        // recomputes it.
        ItemStack made = stacks[9].copy();
        if (made.isEmpty()) return;
        if (returnToStorage) {
            var key = new ItemStackKey(made);
            // Simulated first: any part refused means nothing is stored and nothing crafted, which
            // also stops the batch.
            if (storage.insert(key, made.getCount(), true).amount() > 0) return;
            storage.insert(key, made.getCount(), false);
        } else {
            int room = 0;
            // Counts free room in inventory indices 0 to 35 only; an empty slot holds up to the
            // result's own max stack size.
            for (int i = 0; i < 36; i++) {
                ItemStack held = player.getInventory().getItem(i);
                if (held.isEmpty()) room += made.getMaxStackSize();
                else if (ItemStack.isSameItemSameComponents(held, made)) room += held.getMaxStackSize() - held.getCount();
            }
            // All or nothing, so a crafted stack is never partly placed.
            if (room < made.getCount()) return;
            player.getInventory().add(made);
        }
        craftOnce();
    }

    @Override
    public boolean isCraftResultSlot(int id) {
        return id == gridStart + 9;
    }

    @Override
    public boolean isCraftGridSlot(int id) {
        return id >= gridStart && id < gridStart + 9;
    }

    /** Runs {@code step} again while it crafts and the result stays the same. */
    @Override
    public void craftBatch(Runnable step) {
        // The batch stops when a step crafts nothing or the result changes, for example when an
        // ingredient runs out and another recipe matches.
        ItemStack first = stacks[9].copy();
        int before;
        do {
            before = crafts;
            step.run();
        } while (crafts > before && ItemStack.isSameItemSameComponents(stacks[9], first));
    }

    /** Puts the grid back into the network; what does not fit goes to the inventory, what fits nowhere stays. */
    @Override
    public void clearCraftGrid() {
        for (int i = 0; i < 9; i++) {
            ItemStack stack = stacks[i];
            if (stack.isEmpty()) continue;
            // The count drops to what the network refused; the inventory then takes what it can,
            // and any remainder stays in the same grid stack.
            stack.setCount((int) storage.insert(new ItemStackKey(stack), stack.getCount(), false).amount());
            player.getInventory().add(stack);
        }
        updateResult();
    }

    /** The client leaves the grid and the result to the server, which sends them back. */
    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // On the client, clicks on the grid and the result are dropped and the server's copy is
        // synced back; the server, where storage is never null, handles every click.
        if (storage != null || !isCraftGridSlot(slotId) && !isCraftResultSlot(slotId)) super.clicked(slotId, button, type, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY keeps vanilla from calling this again; craftBatch does the repeating.
        if (!isCraftResultSlot(index)) return super.quickMoveStack(player, index);
        craftBatch(this::craftToDestination);
        return ItemStack.EMPTY;
    }

    /** On the server the grid is kept with the network for the next opening, or first emptied (always with no network). */
    @Override
    public void removed(Player player) {
        // The superclass runs first, so its handling of the carried stack comes before the grid is
        // saved.
        super.removed(player);
        if (storage == null) return;
        // Without the keep option, or without a network to keep it in, the grid goes back to
        // storage or the inventory first.
        if (!keepGrid || storage.getNet() == null) clearCraftGrid();
        // Only a grid that holds something is kept, so closing an emptied grid leaves the network's saved data alone.
        boolean holds = Arrays.stream(stacks, 0, 9).anyMatch(stack -> !stack.isEmpty());
        // A copy of the nine stacks is handed to the network, not the menu's own array.
        if (holds && storage.getNet() != null) storage.getNet().keepGrid(player.getUUID(), Arrays.copyOf(stacks, 9));
    }

    /** The results of the recipes matching the grid, as last synced. */
    public List<ItemStack> recipeChoices() {
        return choices;
    }

    public int recipe() {
        return recipe;
    }

    public boolean requestPickRecipe(int index) {
        return menuSync().request(PICK_RECIPE, index).queued();
    }

    public boolean requestClearGrid() {
        return menuSync().request(CLEAR_GRID, true).queued();
    }

    /** Sends the player's crafting choices: results to the network on shift-click, and keeping the grid on closing. */
    public void requestCraftOptions(boolean toStorage, boolean keep) {
        // Two separate requests; whether each was queued is not reported.
        menuSync().request(RETURN_TO_STORAGE, toStorage);
        menuSync().request(KEEP_GRID, keep);
    }
}
