package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity.Lane;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagStackTypedSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Menu of the network furnaces: the player's inventory, the input and fuel filter (mark) slots, the input storage, the
 * fuel storage and fuel return slots and the output storage. Each lane's progress is synced through the schema.
 */
public class NetFurnaceMenu extends BDBaseMenu implements MachineMenu {
    private static final SyncCodec<Lane> LANE = SyncCodec.of("beyonddimensions:furnace_lane", (out, lane) -> {
        out.writeInt(lane.cooking());
        out.writeInt(lane.cookingTotal());
        out.writeInt(lane.burning());
        out.writeInt(lane.burningTotal());
    }, in -> new Lane(in.readInt(), in.readInt(), in.readInt(), in.readInt()));

    private static final SyncSchema<NetFurnaceMenu> SCHEMA = lanes(MachineSettingsSync
            .<NetFurnaceMenu>field(SyncSchema.builder("beyonddimensions:furnace", 1))).build();

    private static final MenuAction<NetFurnaceMenu, MachineSettingsSync.Change> SET_SETTING =
            MachineSettingsSync.<NetFurnaceMenu>action();

    @Nullable
    public final BaseNetFurnaceBlockEntity<?> be;
    private final Lane[] lanes = new Lane[BaseNetFurnaceBlockEntity.LANES];
    private final List<Integer> inputFilterSlotIds;
    private final List<Integer> fuelFilterSlotIds;
    private final List<Integer> inputStorageSlotIds;
    private final List<Integer> fuelStorageSlotIds;
    private final List<Integer> fuelReturnSlotIds;
    private final List<Integer> outputStorageSlotIds;
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetFurnaceMenu> synchronization;

    private static SyncSchema.Builder<NetFurnaceMenu> lanes(SyncSchema.Builder<NetFurnaceMenu> builder) {
        for (int i = 0; i < BaseNetFurnaceBlockEntity.LANES; i++) {
            int lane = i;
            builder.field("lane_" + lane, LANE, m -> m.player.level().isClientSide() ? m.lanes[lane] : m.be.getLane(lane),
                    (m, value) -> m.lanes[lane] = value);
        }
        return builder;
    }

    public NetFurnaceMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        // Client side: the block entity is looked up in the client level at the position the server wrote.
        this(id, playerInventory, (BaseNetFurnaceBlockEntity<?>) playerInventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public NetFurnaceMenu(int containerId, Inventory playerInventory, @Nullable BaseNetFurnaceBlockEntity<?> be) {
        super(BDMenus.Net_Furnace_Menu.get(), containerId, playerInventory);
        this.be = be;
        Arrays.fill(lanes, new Lane(0, 0, 0, 0));
        // The client's slots read their own handlers, which the schema fills from the server's.
        boolean mirror = be == null || playerInventory.player.level().isClientSide();
        Predicate<ItemStack> cooks = stack -> be != null && be.cooks(stack);
        Predicate<ItemStack> burns = stack -> be != null && be.burns(stack);
        addPlayerInv(playerInventory);
        inputFilterSlotIds = addSlots(mirror ? null : be.getInputFilterSlots(), BaseNetFurnaceBlockEntity.INPUT_FILTERS, null);
        fuelFilterSlotIds = addSlots(mirror ? null : be.getFuelFilterSlots(), BaseNetFurnaceBlockEntity.FUEL_FILTERS, null);
        inputStorageSlotIds = addSlots(mirror ? null : be.getInputStorageSlots(), BaseNetFurnaceBlockEntity.LANES, cooks);
        fuelStorageSlotIds = addSlots(mirror ? null : be.getFuelStorageSlots(), 1, burns);
        fuelReturnSlotIds = addSlots(mirror ? null : be.getFuelReturnSlots(), 1, stack -> false);
        outputStorageSlotIds = addSlots(mirror ? null : be.getOutputStorageSlots(), BaseNetFurnaceBlockEntity.LANES, stack -> false);
        synchronization = BdMenuActions.attach(this, commands()
                .inventory(BDMenuResources.bind(this, SCHEMA))
                .action(SET_SETTING));
    }

    /** Adds mark slots (no {@code accepts}) or storage slots over the handler's slots; a null handler is a fresh one. */
    private List<Integer> addSlots(@Nullable IStackHandler handler, int count, @Nullable Predicate<ItemStack> accepts) {
        IStackHandler slots = handler != null ? handler : new StackHandler(count);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(this.slots.size());
            addSlot(accepts == null ? new FlagStackTypedSlot(this, slots, i) : new StorageSlot(slots, i, accepts));
        }
        return List.copyOf(ids);
    }

    private void addPlayerInv(Inventory playerInventory) {
        inventoryStartIndex = slots.size();
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                addSlot(new Slot(playerInventory, j + i * 9 + 9, 0, 0));
            }
        }
        for (int k = 0; k < 9; ++k) {
            addSlot(new Slot(playerInventory, k, 0, 0));
        }
        inventoryEndIndex = slots.size();
    }

    @Override
    public MenuSync<NetFurnaceMenu> menuSync() {
        return synchronization;
    }

    @Nullable
    @Override
    public Machine machine() {
        return be != null && !be.isRemoved() ? be : null;
    }

    @Override
    public MachineSettingsSync.Mirror machineSettings() {
        return machineSettings;
    }

    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    /** Each lane's progress, as last synced to the client. */
    public List<Lane> lanes() {
        return List.of(lanes);
    }

    public List<Integer> inputFilterSlotIds() {
        return inputFilterSlotIds;
    }

    public List<Integer> fuelFilterSlotIds() {
        return fuelFilterSlotIds;
    }

    public List<Integer> inputStorageSlotIds() {
        return inputStorageSlotIds;
    }

    public List<Integer> fuelStorageSlotIds() {
        return fuelStorageSlotIds;
    }

    public List<Integer> fuelReturnSlotIds() {
        return fuelReturnSlotIds;
    }

    public List<Integer> outputStorageSlotIds() {
        return outputStorageSlotIds;
    }

    @Override
    public boolean stillValid(Player player) {
        return be != null && !be.isRemoved();
    }

    /**
     * A furnace storage slot: an empty-handed click takes up to a stack of what it holds; a click with an item it
     * accepts puts the item in, as far as it fits.
     */
    private final class StorageSlot extends AbstractStackTypedSlot {
        private final Predicate<ItemStack> accepts;

        StorageSlot(IStackHandler handler, int slot, Predicate<ItemStack> accepts) {
            super(handler, slot);
            this.accepts = accepts;
        }

        @Override
        public void onClicked() {
            ItemStack carried = getCarried();
            KeyAmount held = getStack();
            if (carried.isEmpty() && held.key() instanceof ItemStackKey item) {
                int count = (int) Math.min(held.amount(), item.getReadOnlyStack().getMaxStackSize());
                handler.extract(handlerSlot, count, false);
                setCarried(item.toStack(count));
            } else if (!carried.isEmpty() && accepts.test(carried)) {
                carried.setCount((int) handler.insert(handlerSlot, new ItemStackKey(carried), carried.getCount(), false).amount());
            }
        }
    }
}
