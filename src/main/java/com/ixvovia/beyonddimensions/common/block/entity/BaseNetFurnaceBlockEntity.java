package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.AutoSortMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode;
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode;
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A network furnace: its input and fuel filters mark what it draws from its network (with {@code receive} on) into its
 * input and fuel storage; each lane cooks the input in its own input slot by the block's recipe type, burning fuel from
 * the one fuel slot; results go to the output storage, fuel remainders to the fuel return slot, and with {@code pop}
 * both go on into the network. With {@code sort} the inputs are spread evenly over the lanes' input slots.
 */
public abstract class BaseNetFurnaceBlockEntity<T extends AbstractCookingRecipe> extends BaseMachineBlockEntity implements MenuProvider {
    public static final int LANES = 3;
    public static final int INPUT_FILTERS = 6;
    public static final int FUEL_FILTERS = 3;
    /** How much of one resource a storage slot holds. */
    private static final long SLOT_CAPACITY = 64;

    /** One lane's progress: ticks cooked of the ticks the recipe takes, ticks left to burn of the fuel's burn time. */
    public record Lane(int cooking, int cookingTotal, int burning, int burningTotal) {
        static final Lane IDLE = new Lane(0, 0, 0, 0);
    }

    private final RecipeType<T> recipeType;
    private final StackHandler inputFilterSlots = storage(INPUT_FILTERS);
    private final StackHandler fuelFilterSlots = storage(FUEL_FILTERS);
    private final StackHandler inputStorageSlots = storage(LANES);
    private final StackHandler fuelStorageSlots = storage(1);
    private final StackHandler fuelReturnSlots = storage(1);
    private final StackHandler outputStorageSlots = storage(LANES);
    private final Lane[] lanes = {Lane.IDLE, Lane.IDLE, Lane.IDLE};

    protected BaseNetFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<T> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    private StackHandler storage(int slots) {
        return new StackHandler(slots) {
            @Override
            public long getSlotCapacity(int slot) {
                return SLOT_CAPACITY;
            }

            @Override
            public void onChange() {
                setChanged();
            }
        };
    }

    public StackHandler getInputFilterSlots() {
        return inputFilterSlots;
    }

    public StackHandler getFuelFilterSlots() {
        return fuelFilterSlots;
    }

    public StackHandler getInputStorageSlots() {
        return inputStorageSlots;
    }

    public StackHandler getFuelStorageSlots() {
        return fuelStorageSlots;
    }

    public StackHandler getOutputStorageSlots() {
        return outputStorageSlots;
    }

    public StackHandler getFuelReturnSlots() {
        return fuelReturnSlots;
    }

    public Lane getLane(int lane) {
        return lanes[lane];
    }

    @Nullable
    private T recipeFor(ItemStack input) {
        if (level == null || input.isEmpty()) return null;
        return level.getRecipeManager().getRecipeFor(recipeType, new SingleRecipeInput(input), level).map(RecipeHolder::value).orElse(null);
    }

    /** Whether this block's recipe type cooks the stack. */
    public boolean cooks(ItemStack input) {
        return recipeFor(input) != null;
    }

    /** Whether the stack burns in this block. */
    public boolean burns(ItemStack fuel) {
        return fuel.getBurnTime(recipeType) > 0;
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        if (net != null && setting(BDMachineSettings.RECEIVE.get()) == ReceiveMode.OPEN) {
            draw(net, inputFilterSlots, inputStorageSlots, this::cooks);
            draw(net, fuelFilterSlots, fuelStorageSlots, this::burns);
        }
        if (setting(BDMachineSettings.SORT.get()) == AutoSortMode.OPEN) sort();
        for (int lane = 0; lane < LANES; lane++) cook(lane);
        if (net != null && setting(BDMachineSettings.POP.get()) == PopMode.OPEN) {
            pop(net, outputStorageSlots);
            pop(net, fuelReturnSlots);
        }
    }

    /** Fills the storage from the network with each marked item that it accepts. */
    private static void draw(DimensionsNet net, StackHandler filters, StackHandler storage, Predicate<ItemStack> accepts) {
        for (KeyAmount mark : filters.getStorage()) {
            if (!(mark.key() instanceof ItemStackKey item) || !accepts.test(item.getReadOnlyStack())) continue;
            long room = Long.MAX_VALUE - storage.insert(item, Long.MAX_VALUE, true).amount();
            if (room <= 0) continue;
            KeyAmount taken = net.getUnifiedStorage().extract(item, room, false, false);
            if (!taken.isEmpty()) storage.insert(item, taken.amount(), false);
        }
    }

    /** Each empty input slot takes half of the fullest one; then the slots holding one item share it evenly. */
    private void sort() {
        StackHandler inputs = inputStorageSlots;
        for (int empty = 0; empty < LANES; empty++) {
            if (!inputs.getStackBySlot(empty).isEmpty()) continue;
            int fullest = 0;
            for (int slot = 1; slot < LANES; slot++)
                if (inputs.getStackBySlot(slot).amount() > inputs.getStackBySlot(fullest).amount()) fullest = slot;
            KeyAmount from = inputs.getStackBySlot(fullest);
            if (from.amount() < 2) break;
            inputs.setStackDirectly(fullest, from.key(), from.amount() - from.amount() / 2);
            inputs.setStackDirectly(empty, from.key(), from.amount() / 2);
        }
        Map<IStackKey<?>, List<Integer>> slotsByKey = new LinkedHashMap<>();
        for (int slot = 0; slot < LANES; slot++) {
            KeyAmount held = inputs.getStackBySlot(slot);
            if (!held.isEmpty()) slotsByKey.computeIfAbsent(held.key(), key -> new ArrayList<>()).add(slot);
        }
        slotsByKey.forEach((key, slots) -> {
            long total = 0;
            for (int slot : slots) total += inputs.getStackBySlot(slot).amount();
            for (int i = 0; i < slots.size(); i++) {
                long share = total / slots.size() + (i < total % slots.size() ? 1 : 0);
                if (inputs.getStackBySlot(slots.get(i)).amount() != share) inputs.setStackDirectly(slots.get(i), key, share);
            }
        });
    }

    /** One tick of a lane: the fire burns down; while the lane's input cooks into room in the output, it is kept lit and cooks. */
    private void cook(int lane) {
        Lane now = lanes[lane];
        int burning = Math.max(0, now.burning() - 1);
        int burningTotal = burning > 0 ? now.burningTotal() : 0;
        int cooking = 0;
        int cookingTotal = now.cookingTotal();
        ItemStack input = inputStorageSlots.getStackBySlot(lane).key() instanceof ItemStackKey item ? item.getReadOnlyStack() : ItemStack.EMPTY;
        T recipe = recipeFor(input);
        ItemStack result = recipe == null ? ItemStack.EMPTY : recipe.assemble(new SingleRecipeInput(input), level.registryAccess());
        boolean fits = !result.isEmpty() && outputStorageSlots.insert(new ItemStackKey(result), result.getCount(), true).isEmpty();
        if (fits && burning == 0) {
            ItemStack fuel = fuelStorageSlots.getStackBySlot(0).key() instanceof ItemStackKey item ? item.getReadOnlyStack() : ItemStack.EMPTY;
            ItemStack rest = fuel.getCraftingRemainingItem();
            int burnTime = fuel.getBurnTime(recipeType);
            if (burnTime > 0 && (rest.isEmpty() || fuelReturnSlots.insert(new ItemStackKey(rest), rest.getCount(), true).isEmpty())) {
                fuelStorageSlots.extract(0, 1, false);
                if (!rest.isEmpty()) fuelReturnSlots.insert(new ItemStackKey(rest), rest.getCount(), false);
                burning = burningTotal = burnTime;
            }
        }
        if (fits && burning > 0) {
            cookingTotal = recipe.getCookingTime();
            cooking = now.cooking() + 1;
            if (cooking >= cookingTotal) {
                cooking = 0;
                inputStorageSlots.extract(lane, 1, false);
                outputStorageSlots.insert(new ItemStackKey(result), result.getCount(), false);
            }
        }
        Lane next = new Lane(cooking, cookingTotal, burning, burningTotal);
        if (!next.equals(now)) {
            lanes[lane] = next;
            setChanged();
        }
    }

    /** Moves what the storage holds into the network, as far as the network takes it. */
    private static void pop(DimensionsNet net, StackHandler storage) {
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            KeyAmount held = storage.getStackBySlot(slot);
            if (held.isEmpty()) continue;
            long left = net.getUnifiedStorage().insert(held.key(), held.amount(), false).amount();
            if (left != held.amount()) storage.setStackDirectly(slot, held.key(), left);
        }
    }

    private static final String[] SLOT_KEYS = {"input_filter", "fuel_filter", "input", "fuel", "fuel_return", "output"};

    private StackHandler[] handlers() {
        return new StackHandler[]{inputFilterSlots, fuelFilterSlots, inputStorageSlots, fuelStorageSlots, fuelReturnSlots, outputStorageSlots};
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        StackHandler[] handlers = handlers();
        for (int i = 0; i < handlers.length; i++) handlers[i].deserializeNBT(registries, tag.getCompound(SLOT_KEYS[i]));
        for (int lane = 0; lane < LANES; lane++) {
            CompoundTag saved = tag.getCompound("lane_" + lane);
            lanes[lane] = new Lane(saved.getInt("cooking"), saved.getInt("cooking_total"), saved.getInt("burning"), saved.getInt("burning_total"));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        StackHandler[] handlers = handlers();
        for (int i = 0; i < handlers.length; i++) tag.put(SLOT_KEYS[i], handlers[i].serializeNBT(registries));
        for (int lane = 0; lane < LANES; lane++) {
            CompoundTag saved = new CompoundTag();
            saved.putInt("cooking", lanes[lane].cooking());
            saved.putInt("cooking_total", lanes[lane].cookingTotal());
            saved.putInt("burning", lanes[lane].burning());
            saved.putInt("burning_total", lanes[lane].burningTotal());
            tag.put("lane_" + lane, saved);
        }
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NetFurnaceMenu(containerId, playerInventory, this);
    }
}
