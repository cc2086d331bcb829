package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.capability.helper.StackHandlerFace;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.AutoSortMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode;
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
 * the one fuel slot; results go to the lane's output slot, fuel remainders to the fuel return slot, and with {@code pop}
 * both go on into the network. With {@code sort} the inputs spread evenly over the lanes' input slots.
 */
public abstract class BaseNetFurnaceBlockEntity<T extends AbstractCookingRecipe> extends BaseMachineBlockEntity implements MenuProvider {
    /**
     * Input and output storage have one slot per lane: lane i cooks input slot i into output slot
     * i.
     */
    public static final int LANES = 3;
    /** The sizes of the input filters, fuel filters, input storage, fuel storage, fuel return and output storage. */
    public static final int[] SIZES = {6, 3, LANES, 1, 1, LANES};
    /**
     * These run parallel to SIZES and handlers; each entry is the save key of the handler at the
     * same index.
     */
    private static final String[] KEYS = {"input_filter", "fuel_filter", "input", "fuel", "fuel_return", "output"};

    /** One lane's progress: ticks cooked of the ticks the recipe takes, ticks left to burn of the fuel's burn time. */
    public record Lane(int cooking, int cookingTotal, int burning, int burningTotal) {
    }

    private final RecipeType<T> recipeType;
    /**
     * By index: 0 input filters, 1 fuel filters, 2 input, 3 fuel, 4 fuel return, 5 output.
     */
    private final StackHandler[] handlers = new StackHandler[SIZES.length];
    private final StackHandler inputs;
    private final StackHandler fuel;
    private final StackHandler fuelReturn;
    private final StackHandler outputs;
    private final Lane[] lanes = new Lane[LANES];

    protected BaseNetFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<T> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
        for (int i = 0; i < SIZES.length; i++) {
            handlers[i] = new StackHandler(SIZES[i]) {
                @Override
                public long getSlotCapacity(int slot) {
                    // Every slot, filter slots included, holds at most 64.
                    return 64;
                }

                @Override
                public void onChange() {
                    setChanged();
                }
            };
        }
        inputs = handlers[2];
        fuel = handlers[3];
        fuelReturn = handlers[4];
        outputs = handlers[5];
        // One zero Lane can fill every entry because records are immutable and cook only replaces
        // entries.
        Arrays.fill(lanes, new Lane(0, 0, 0, 0));
    }

    /** The handlers in the order of {@link #SIZES}. */
    public StackHandler[] handlers() {
        return handlers;
    }

    public StackHandler getInputStorageSlots() {
        return inputs;
    }

    public StackHandler getFuelStorageSlots() {
        return fuel;
    }

    public StackHandler getOutputStorageSlots() {
        return outputs;
    }

    public StackHandler getFuelReturnSlots() {
        return fuelReturn;
    }

    public Lane getLane(int lane) {
        return lanes[lane];
    }

    private static ItemStack item(KeyAmount held) {
        return item(held.key());
    }

    private static ItemStack item(IStackKey<?> key) {
        // Keys that are not items give an empty stack, which never cooks or burns.
        return key instanceof ItemStackKey item ? item.getReadOnlyStack() : ItemStack.EMPTY;
    }

    @Nullable
    private T recipeFor(ItemStack input) {
        // With no level or an empty input there is no recipe.
        if (level == null || input.isEmpty()) return null;
        return level.getRecipeManager().getRecipeFor(recipeType, new SingleRecipeInput(input), level).map(RecipeHolder::value).orElse(null);
    }

    public boolean cooks(ItemStack input) {
        return recipeFor(input) != null;
    }

    public boolean burns(ItemStack stack) {
        // Burn time is asked for this furnace's recipe type.
        return stack.getBurnTime(recipeType) > 0;
    }

    /**
     * A face as its side mode says: its slots are the input, fuel, fuel return and output storage in turn; taking in
     * (INPUT, BOTH) puts what cooks into the input slots and what burns into the fuel slot, giving out (OUTPUT, BOTH)
     * gives from the fuel return and output slots; NONE gives no handler.
     */
    @Nullable
    public StackHandlerFace face(@Nullable Direction side) {
        SideMode mode = MachineSides.mode(this, side);
        // INPUT faces only take in, OUTPUT faces only give out, and every other mode except NONE
        // does both.
        boolean in = mode != SideMode.OUTPUT, out = mode != SideMode.INPUT;
        return mode == SideMode.NONE ? null : new StackHandlerFace(new IStackHandler() {
            /** The index in {@link #handlers} of the part that holds the face's slot, and the slot within it. */
            private int part(int slot) { int part = 2; while (slot >= SIZES[part]) slot -= SIZES[part++]; return part; }
            // Slot numbers must be below getSlots(), or the walk runs off the end of SIZES.
            // Example: slot 6 is 6-3-1-1 = 1, so it is output slot 1.
            private int at(int slot) { for (int part = 2; slot >= SIZES[part]; part++) slot -= SIZES[part]; return slot; }
            // This is 3 input + 1 fuel + 1 fuel return + 3 output = 8 slots.
            @Override public int getSlots() { return 2 * LANES + 2; }
            @Override public KeyAmount getStackBySlot(int slot) { return handlers[part(slot)].getStackBySlot(at(slot)); }
            @Override public long getSlotCapacity(int slot) { return handlers[part(slot)].getSlotCapacity(at(slot)); }
            @Override public boolean isStackValid(int slot, IStackKey<?> key) {
                // Only input slots (for what cooks) and the fuel slot (for what burns) take
                // anything from outside.
                return in && (part(slot) == 2 ? cooks(item(key)) : part(slot) == 3 && burns(item(key)));
            }
            @Override public KeyAmount insert(int slot, IStackKey<?> key, long amount, boolean simulate) {
                // A rejected insert gives the whole amount back as the remainder.
                return isStackValid(slot, key) ? handlers[part(slot)].insert(at(slot), key, amount, simulate) : new KeyAmount(key, amount);
            }
            @Override public KeyAmount extract(int slot, long amount, boolean simulate) {
                // Input and fuel slots, and every slot on an input-only face, are asked for 0, so
                // nothing leaves them.
                return handlers[part(slot)].extract(at(slot), out && part(slot) > 3 ? amount : 0, simulate);
            }
            // Faces refuse direct writes; sort and pop write the storage handlers themselves.
            @Override public void setStackDirectly(int slot, IStackKey<?> key, long amount) { throw new UnsupportedOperationException(); }
            @Override public void onChange() { setChanged(); }
        });
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        // Drawing needs a network and receive open. Sorting and cooking still run without a
        // network.
        if (net != null && setting(BDMachineSettings.RECEIVE.get()) == ReceiveMode.OPEN) {
            draw(net, handlers[0], inputs, this::cooks);
            draw(net, handlers[1], fuel, this::burns);
        }
        // Draw comes before sort so new input spreads in the same cycle, and pop comes after
        // cooking so the results leave at once.
        if (setting(BDMachineSettings.SORT.get()) == AutoSortMode.OPEN) sort();
        for (int lane = 0; lane < LANES; lane++) cook(lane);
        if (net != null && setting(BDMachineSettings.POP.get()) == PopMode.OPEN) {
            pop(net, outputs);
            pop(net, fuelReturn);
        }
    }

    /** Fills the storage from the network with each marked item that it accepts. */
    private static void draw(DimensionsNet net, StackHandler filters, StackHandler storage, Predicate<ItemStack> accepts) {
        for (KeyAmount mark : filters.getStorage()) {
            if (!accepts.test(item(mark))) continue;
            // Subtracting the remainder of a simulated Long.MAX_VALUE insert gives how much the
            // storage can still take.
            long room = Long.MAX_VALUE - storage.insert(mark.key(), Long.MAX_VALUE, true).amount();
            // Only that room is taken from the network, so the real insert below has space for it.
            KeyAmount taken = net.getUnifiedStorage().extract(mark.key(), room, false, false);
            if (!taken.isEmpty()) storage.insert(mark.key(), taken.amount(), false);
        }
    }

    /** Each pair of input slots of one item (or one empty) evens out, so the items spread over the lanes in a few ticks. */
    private void sort() {
        for (int from = 0; from < LANES; from++) {
            for (int to = 0; to < LANES; to++) {
                KeyAmount a = inputs.getStackBySlot(from), b = inputs.getStackBySlot(to);
                // The larger slot gives half the difference. For example, 40 and 10 become 25 and
                // 25; 41 and 10 become 26 and 25, so an odd difference leaves one apart.
                long move = (a.amount() - b.amount()) / 2;
                // Items go only into an empty slot or one of the same key, so kinds never mix.
                if (move > 0 && (b.isEmpty() || b.key().equals(a.key()))) {
                    inputs.setStackDirectly(from, a.key(), a.amount() - move);
                    inputs.setStackDirectly(to, a.key(), b.amount() + move);
                }
            }
        }
    }

    /** One tick of a lane: the fire burns down; while the input cooks into room in its output slot, fuel is lit and it cooks. */
    private void cook(int lane) {
        Lane now = lanes[lane];
        // The fire burns down every tick, even while nothing cooks.
        int burning = Math.max(0, now.burning() - 1);
        // Once the fire is out, the total is cleared as well.
        int burningTotal = burning > 0 ? now.burningTotal() : 0;
        // Progress is lost, not paused, on any tick the lane cannot cook: no result, no room, or
        // no fire.
        int cooking = 0;
        int cookingTotal = now.cookingTotal();
        ItemStack input = item(inputs.getStackBySlot(lane));
        T recipe = recipeFor(input);
        // Level is not null here, since a recipe is only found with a level.
        ItemStack result = recipe == null ? ItemStack.EMPTY : recipe.assemble(new SingleRecipeInput(input), level.registryAccess());
        // The whole result must fit the lane's output slot, or the lane does not cook.
        boolean fits = !result.isEmpty() && outputs.insert(lane, new ItemStackKey(result), result.getCount(), true).isEmpty();
        // New fuel is lit only when the fire is out and there is something to cook, one item at a
        // time.
        if (fits && burning == 0) {
            ItemStack burnt = item(fuel.getStackBySlot(0));
            ItemStack rest = burnt.getCraftingRemainingItem();
            // Fuel with a remainder burns only if that remainder fits in the fuel return;
            // otherwise the lane waits.
            if (burns(burnt) && (rest.isEmpty() || fuelReturn.insert(new ItemStackKey(rest), rest.getCount(), true).isEmpty())) {
                fuel.extract(0, 1, false);
                if (!rest.isEmpty()) fuelReturn.insert(new ItemStackKey(rest), rest.getCount(), false);
                // A new fire starts at its full burn time and first burns down on the next tick.
                burning = burningTotal = burnt.getBurnTime(recipeType);
            }
        }
        if (fits && burning > 0) {
            cookingTotal = recipe.getCookingTime();
            cooking = now.cooking() + 1;
            // Example: with a cooking time of 100, the 100th tick takes one input, adds the result
            // and starts again at 0.
            if (cooking >= cookingTotal) {
                cooking = 0;
                inputs.extract(lane, 1, false);
                outputs.insert(lane, new ItemStackKey(result), result.getCount(), false);
            }
        }
        Lane next = new Lane(cooking, cookingTotal, burning, burningTotal);
        // Replaced and marked changed only when the lane moved, so idle lanes do not dirty the
        // block each tick.
        if (!next.equals(now)) {
            lanes[lane] = next;
            setChanged();
        }
    }

    /** Moves what the storage holds into the network, as far as the network takes it. */
    private static void pop(DimensionsNet net, StackHandler storage) {
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            KeyAmount held = storage.getStackBySlot(slot);
            // The slot keeps only what the network left over.
            if (!held.isEmpty()) storage.setStackDirectly(slot, held.key(), net.getUnifiedStorage().insert(held.key(), held.amount(), false).amount());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < KEYS.length; i++) handlers[i].deserializeNBT(registries, tag.getCompound(KEYS[i]));
        for (int lane = 0; lane < LANES; lane++) {
            // A save without a lane tag reads all zeros: an idle lane.
            CompoundTag saved = tag.getCompound("lane_" + lane);
            lanes[lane] = new Lane(saved.getInt("cooking"), saved.getInt("cooking_total"), saved.getInt("burning"), saved.getInt("burning_total"));
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < KEYS.length; i++) tag.put(KEYS[i], handlers[i].serializeNBT(registries));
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
        // The name comes from the block, so each furnace variant's menu has its own title.
        return getBlockState().getBlock().getName();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NetFurnaceMenu(containerId, playerInventory, this);
    }
}
