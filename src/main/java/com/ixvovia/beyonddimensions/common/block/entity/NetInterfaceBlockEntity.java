/*
 * Keeps nine slots stocked from the bound network and lets neighbours reach them. Two handlers
 * work together: `marks` names what each slot should hold, and `stored` holds the actual contents,
 * with each slot's capacity derived from its mark. Each `workContent` call first reconciles every
 * stored slot with its mark through the network's unified storage. Then, when pop is open, it
 * pushes what each face gives out into adjacent item and fluid handlers. `face` builds the
 * side-restricted view used both for that push and for the registered capabilities. Both handlers
 * are saved under their own tags.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.capability.helper.StackHandlerFace;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.RestrictedStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu;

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
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.jetbrains.annotations.Nullable;

/**
 * The network interface: each stored slot is kept stocked from the network with what its mark names, up to a stack of an
 * item or {@link #FLUID_CAPACITY} of a fluid; anything else in it goes back. With pop it pushes what its faces give out
 * into the neighbours' item and fluid handlers.
 */
public class NetInterfaceBlockEntity extends BaseMachineBlockEntity implements MenuProvider {
    public static final int SLOTS = 9;
    public static final long FLUID_CAPACITY = 16_000;

    /**
     * Marks only name a target key per slot. Any change calls `setChanged` so the block entity is
     * saved.
     */
    private final StackHandler marks = new StackHandler(SLOTS) {
        @Override public void onChange() { setChanged(); }
    };
    private final StackHandler stored = new StackHandler(SLOTS) {
        @Override public void onChange() { setChanged(); }

        // The capacity follows the mark when one is set, otherwise whatever the slot holds. An
        // item key allows that item's max stack size, for example 64 for most items or 16 for
        // ender pearls. Any other key gets `FLUID_CAPACITY`.
        @Override public long getSlotCapacity(int slot) {
            KeyAmount mark = marks.getStackBySlot(slot);
            return (mark.isEmpty() ? getStackBySlot(slot) : mark).key() instanceof ItemStackKey item ? item.getReadOnlyStack().getMaxStackSize() : FLUID_CAPACITY;
        }
    };

    public NetInterfaceBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_INTERFACE_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_INTERFACE.get();
    }

    public StackHandler getStackHandler() {
        return stored;
    }

    private boolean fuzzy() {
        return setting(BDMachineSettings.FUZZY.get()) == FuzzyMode.ENABLE;
    }

    /**
     * An empty mark matches nothing, so a slot without a mark has anything in it sent back to the
     * network. Fuzzy mode compares with `isSame`, otherwise full equality is required.
     */
    private boolean marked(int slot, IStackKey<?> key) {
        IStackKey<?> mark = marks.getStackBySlot(slot).key();
        return !mark.isEmpty() && (fuzzy() ? mark.isSame(key) : mark.equals(key));
    }

    /**
     * `NONE` hides the side by returning no handler. Each of the two flags is off for exactly one
     * of `INPUT` and `OUTPUT`, so each of those modes withholds one direction, while other modes
     * allow both.
     */
    @Nullable
    public StackHandlerFace face(@Nullable Direction side) {
        SideMode mode = MachineSides.mode(this, side);
        return mode == SideMode.NONE ? null : new StackHandlerFace(new RestrictedStackHandler(stored, mode != SideMode.OUTPUT, mode != SideMode.INPUT));
    }

    @Override
    public void workContent() {
        var net = getNet();
        // With no network, no slot is restocked or emptied, but the pop step below still runs.
        for (int slot = 0; net != null && slot < SLOTS; slot++) {
            KeyAmount held = stored.getStackBySlot(slot);
            IStackKey<?> mark = marks.getStackBySlot(slot).key();
            if (!held.isEmpty() && !marked(slot, held.key())) {
                // A held stack its mark does not match goes back whole. The slot keeps what the
                // network refused: with 40 held and 30 accepted, 10 stay.
                stored.setStackDirectly(slot, held.key(), net.getUnifiedStorage().insert(held.key(), held.amount(), false).amount());
            } else if (!mark.isEmpty() && stored.getSlotCapacity(slot) > held.amount()) {
                KeyAmount got = net.getUnifiedStorage().extract(held.isEmpty() ? mark : held.key(), stored.getSlotCapacity(slot) - held.amount(), false, held.isEmpty() && fuzzy());
                if (!got.isEmpty()) stored.setStackDirectly(slot, got.key(), held.amount() + got.amount());
            }
        }
        // Pushing needs a level and the pop setting `OPEN`.
        if (level == null || setting(BDMachineSettings.POP.get()) != PopMode.OPEN) return;
        for (Direction side : Direction.values()) {
            StackHandlerFace from = face(side);
            var items = level.getCapability(Capabilities.ItemHandler.BLOCK, worldPosition.relative(side), side.getOpposite());
            var fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(side), side.getOpposite());
            for (int slot = 0; from != null && slot < SLOTS; slot++) {
                // Extraction is simulated first to learn what the face offers. The stack is then
                // spread over the neighbour's slots, and only the amount actually taken is
                // extracted, so what the neighbour cannot hold stays here.
                ItemStack left = from.extractItem(slot, Integer.MAX_VALUE, true);
                int offered = left.getCount();
                for (int to = 0; items != null && to < items.getSlots() && !left.isEmpty(); to++) left = items.insertItem(to, left, false);
                from.extractItem(slot, offered - left.getCount(), false);
                // Fluid follows the same order: simulate draining the slot's tank, fill the
                // neighbour for real, then drain exactly the amount it accepted.
                FluidStack fluid = from.drain(from.getFluidInTank(slot), FluidAction.SIMULATE);
                if (fluids != null && !fluid.isEmpty()) from.drain(fluid.copyWithAmount(fluids.fill(fluid, FluidAction.EXECUTE)), FluidAction.EXECUTE);
            }
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The tag names here must match those written in `saveAdditional`, or both handlers load
        // empty.
        marks.deserializeNBT(registries, tag.getCompound("marks"));
        stored.deserializeNBT(registries, tag.getCompound("stored"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("marks", marks.serializeNBT(registries));
        tag.put("stored", stored.serializeNBT(registries));
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu edits the two live handlers directly, so changes there go through their
        // `onChange` and are saved.
        return new NetInterfaceBaseMenu(containerId, playerInventory, marks, stored, this);
    }
}
