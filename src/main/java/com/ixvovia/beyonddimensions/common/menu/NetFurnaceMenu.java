/*
 * Menu for the network furnaces. It adds the player's inventory, then six groups of slots over the
 * block entity's handlers, and records each group's slot ids so the screen can find them. The
 * schema syncs the machine settings and one progress field per lane. On the client those fields
 * fill the lanes array, while the server reads them live from the block entity. Flag slots act as
 * filters. Storage slots let a click take items out or put accepted items in, writing straight to
 * the handler.
 */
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
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Menu of the network furnaces: the player's inventory, the input and fuel filter (mark) slots, the input storage, the
 * fuel storage and fuel return slots and the output storage. Each lane's progress is synced through the schema.
 */
public class NetFurnaceMenu extends BDBaseMenu implements MachineMenu {
    /**
     * Four ints, written and read back in the same order: cooking, cookingTotal, burning,
     * burningTotal.
     */
    private static final SyncCodec<Lane> LANE = SyncCodec.of("beyonddimensions:furnace_lane", (out, lane) -> {
        out.writeInt(lane.cooking());
        out.writeInt(lane.cookingTotal());
        out.writeInt(lane.burning());
        out.writeInt(lane.burningTotal());
    }, in -> new Lane(in.readInt(), in.readInt(), in.readInt(), in.readInt()));

    /**
     * Settings fields, then lane_0 up to lane_{LANES-1}, each added by lanes().
     */
    private static final SyncSchema<NetFurnaceMenu> SCHEMA = lanes(MachineSettingsSync
            .<NetFurnaceMenu>field(SyncSchema.builder("beyonddimensions:furnace", 1))).build();

    private static final MenuAction<NetFurnaceMenu, MachineSettingsSync.Change> SET_SETTING =
            MachineSettingsSync.<NetFurnaceMenu>action();

    @Nullable
    public final BaseNetFurnaceBlockEntity<?> be;
    /**
     * Client copy of each lane's progress, written by the schema setters and read by lanes().
     */
    private final Lane[] lanes = new Lane[BaseNetFurnaceBlockEntity.LANES];
    /** The slot ids over each of the block entity's handlers, in their order. */
    private final List<List<Integer>> slotIds = new ArrayList<>();
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetFurnaceMenu> synchronization;

    private static SyncSchema.Builder<NetFurnaceMenu> lanes(SyncSchema.Builder<NetFurnaceMenu> builder) {
        for (int i = 0; i < BaseNetFurnaceBlockEntity.LANES; i++) {
            int lane = i;
            // Each field's getter returns the synced copy on the client and the block entity's
            // live lane on the server.
            builder.field("lane_" + lane, LANE, m -> m.player.level().isClientSide() ? m.lanes[lane] : m.be.getLane(lane),
                    (m, value) -> m.lanes[lane] = value);
        }
        return builder;
    }

    public NetFurnaceMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        // Client side: the block entity at the position sent with the open-menu data.
        this(id, playerInventory, (BaseNetFurnaceBlockEntity<?>) playerInventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public NetFurnaceMenu(int containerId, Inventory playerInventory, @Nullable BaseNetFurnaceBlockEntity<?> be) {
        super(BDMenus.Net_Furnace_Menu.get(), containerId, playerInventory);
        this.be = be;
        // Every lane starts at zero progress until the first sync replaces it.
        Arrays.fill(lanes, new Lane(0, 0, 0, 0));
        // The player's inventory comes first, so the furnace slot ids begin after its slots.
        addPlayerInv(playerInventory);
        // Filters mark items (a filled bucket itself); input and fuel storage take what this block cooks or burns; fuel return and output only give.
        List<Predicate<ItemStack>> accepts = Arrays.asList(null, null, stack -> be != null && be.cooks(stack),
                stack -> be != null && be.burns(stack), stack -> false, stack -> false);
        // The group order must match accepts and the block entity's handlers: input filter, fuel
        // filter, input storage, fuel storage, fuel return and output.
        int[] sizes = BaseNetFurnaceBlockEntity.SIZES;
        for (int part = 0; part < sizes.length; part++) {
            // The client's slots hold their own handlers, which the schema fills from the server's.
            IStackHandler handler = be == null || player.level().isClientSide() ? new StackHandler(sizes[part]) : be.handlers()[part];
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < sizes[part]; i++) {
                // The id is slots.size() taken before addSlot, which is the index the new slot
                // gets. If 36 slots already exist and the first group has 9, its ids are 36 to 44.
                ids.add(slots.size());
                // A null predicate marks a filter group and gets flag slots; the others get
                // storage slots that use their predicate.
                addSlot(accepts.get(part) == null ? new FlagStackTypedSlot(this, handler, i, false) : new StorageSlot(handler, i, accepts.get(part)));
            }
            // Stored as an immutable copy, so the id lists returned by the accessors cannot be
            // changed.
            slotIds.add(List.copyOf(ids));
        }
        // Attached after all six groups, so the bound schema covers every slot.
        synchronization = BdMenuActions.attach(this, commands()
                .inventory(BDMenuResources.bind(this, SCHEMA))
                .action(SET_SETTING));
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
        // A new list over the array each call, reflecting the latest synced values.
        return List.of(lanes);
    }

    /**
     * Each accessor picks its group by index in the order the constructor added them, from 0 up to
     * 5.
     */
    public List<Integer> inputFilterSlotIds() { return slotIds.get(0); }
    public List<Integer> fuelFilterSlotIds() { return slotIds.get(1); }
    public List<Integer> inputStorageSlotIds() { return slotIds.get(2); }
    public List<Integer> fuelStorageSlotIds() { return slotIds.get(3); }
    public List<Integer> fuelReturnSlotIds() { return slotIds.get(4); }
    public List<Integer> outputStorageSlotIds() { return slotIds.get(5); }

    @Override
    public boolean stillValid(Player player) {
        // A furnace menu without a block entity is never valid.
        return be != null && !be.isRemoved();
    }

    /**
     * A furnace storage slot: an empty-handed click takes up to a stack of what it holds; a click with an item it
     * accepts puts the item in, as far as it fits.
     */
    private final class StorageSlot extends AbstractStackTypedSlot {
        /**
         * Decides which carried items a click may insert; the fuel return and output slots reject
         * all, so they can only be emptied.
         */
        private final Predicate<ItemStack> accepts;

        StorageSlot(IStackHandler handler, int slot, Predicate<ItemStack> accepts) {
            super(handler, slot);
            this.accepts = accepts;
        }

        @Override
        public void onClicked() {
            ItemStack carried = getCarried();
            KeyAmount held = getStack();
            // Only an item key can be taken out by hand.
            if (carried.isEmpty() && held.key() instanceof ItemStackKey item) {
                // Takes at most one full stack: 200 stored with a stack limit of 64 takes 64,
                // while 10 stored takes 10.
                int count = (int) Math.min(held.amount(), item.getReadOnlyStack().getMaxStackSize());
                // A real extraction, not a simulation, so the slot loses count before the stack is
                // handed to the cursor.
                handler.extract(handlerSlot, count, false);
                setCarried(item.toStack(count));
            } else if (!carried.isEmpty() && accepts.test(carried)) {
                // The amount insert returns is what did not fit: carrying 10 with 6 accepted
                // leaves 4 in the hand, and 0 empties it.
                carried.setCount((int) handler.insert(handlerSlot, new ItemStackKey(carried), carried.getCount(), false).amount());
            }
        }
    }
}
