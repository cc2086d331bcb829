package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.capability.helper.StackHandlerFace;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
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
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The network interface: the stored slot under each mark is kept stocked with the marked resource from the network, up
 * to its capacity (a stack of an item, {@link #FLUID_CAPACITY} of anything else); what a stored slot holds unmarked goes
 * back. Its faces show the stored slots as their side modes say; with pop it pushes them into neighbouring handlers.
 */
public class NetInterfaceBlockEntity extends BaseMachineBlockEntity implements MenuProvider {
    public static final int SLOTS = 9;
    public static final long FLUID_CAPACITY = 16_000;

    private final StackHandler marks = new StackHandler(SLOTS) {
        @Override public void onChange() { setChanged(); }
    };
    private final StackHandler stored = new StackHandler(SLOTS) {
        @Override public void onChange() { setChanged(); }

        @Override public long getSlotCapacity(int slot) {
            KeyAmount mark = marks.getStackBySlot(slot);
            return (mark.isEmpty() ? getStackBySlot(slot) : mark).key() instanceof ItemStackKey item ? item.getReadOnlyStack().getMaxStackSize() : FLUID_CAPACITY;
        }

        // An unmarked slot takes anything, to hand it on to the network.
        @Override public boolean isStackValid(int slot, IStackKey<?> key) {
            return super.isStackValid(slot, key) && (marks.getStackBySlot(slot).isEmpty() || marked(slot, key));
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

    private boolean marked(int slot, IStackKey<?> key) {
        IStackKey<?> mark = marks.getStackBySlot(slot).key();
        return !mark.isEmpty() && (fuzzy() ? mark.isSame(key) : mark.equals(key));
    }

    /** The stored slots as the face on {@code side} shows them; null on a NONE face. */
    @Nullable
    public StackHandlerFace face(@Nullable Direction side) {
        SideMode mode = MachineSides.mode(this, side);
        return mode == SideMode.NONE ? null : new StackHandlerFace(new RestrictedStackHandler(stored, mode != SideMode.OUTPUT, mode != SideMode.INPUT));
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        if (net == null) return;
        UnifiedStorage storage = net.getUnifiedStorage();
        for (int slot = 0; slot < SLOTS; slot++) {
            KeyAmount held = stored.getStackBySlot(slot);
            if (!held.isEmpty() && !marked(slot, held.key())) {
                stored.setStackDirectly(slot, held.key(), storage.insert(held.key(), held.amount(), false).amount());
                continue;
            }
            IStackKey<?> mark = marks.getStackBySlot(slot).key();
            long room = stored.getSlotCapacity(slot) - held.amount();
            if (mark.isEmpty() || room <= 0) continue;
            KeyAmount got = storage.extract(held.isEmpty() ? mark : held.key(), room, false, held.isEmpty() && fuzzy());
            if (!got.isEmpty()) stored.setStackDirectly(slot, got.key(), held.amount() + got.amount());
        }
        if (setting(BDMachineSettings.POP.get()) != PopMode.OPEN || level == null) return;
        for (Direction side : Direction.values()) {
            StackHandlerFace face = face(side);
            if (face != null) StackHandlerFace.push(face, level, worldPosition, side);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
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
        return new NetInterfaceBaseMenu(containerId, playerInventory, marks, stored, this);
    }
}
