package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

/**
 * A machine that takes what lies in the world into its network (the net hopper and the net pump): its filter marks,
 * saved with the block, and the filter test; a work cycle every second.
 */
public abstract class NetCollectorBlockEntity extends BaseMachineBlockEntity implements MenuProvider {
    public static final int FILTER_SLOTS = 9;
    private static final String FILTER = "filter";
    /** A fluid source block holds one bucket. */
    public static final int SOURCE_AMOUNT = 1000;

    private final StackHandler filter = new StackHandler(FILTER_SLOTS) {
        @Override public void onChange() {
            // Changes are only marked on the server; a client-side filter change does not mark the
            // block for saving.
            if (level != null && !level.isClientSide()) level.blockEntityChanged(worldPosition);
        }
    };

    protected NetCollectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public StackHandler getFilter() {
        return filter;
    }

    @Override
    public int getTicksPerWork() {
        // At 20 ticks a second, this is one work cycle per second.
        return 20;
    }

    /** Whether the key gets through the filter; {@code exact} matches the marks with their components even when fuzzy. */
    protected boolean passes(IStackKey<?> key, boolean exact) {
        // An exact test ignores the fuzzy setting; the filter setting then decides how the marks
        // are matched.
        boolean fuzzy = !exact && setting(BDMachineSettings.FILTER_FUZZY.get()) == FuzzyMode.ENABLE;
        return setting(BDMachineSettings.FILTER.get()).passes(filter.getStorage(), key, fuzzy);
    }

    /** Takes the fluid source at {@code pos} into the network when it passes the filter and fits whole; it becomes air. */
    protected void takeSource(UnifiedStorage storage, BlockPos pos) {
        // Level must be set; this runs from work only.
        FluidState fluid = level.getFluidState(pos);
        // Flowing fluid is never taken, only sources.
        if (!fluid.isSource()) return;
        FluidStackKey key = new FluidStackKey(new FluidStack(fluid.getType(), SOURCE_AMOUNT));
        // The insert is simulated first, and any remainder leaves the source in place, so a bucket
        // is never split.
        if (!passes(key, false) || storage.insert(key, SOURCE_AMOUNT, true).amount() > 0) return;
        storage.insert(key, SOURCE_AMOUNT, false);
        // The source turns to air only after the real insert, with full updates so neighbours and
        // clients see it.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public @NotNull Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        filter.deserializeNBT(registries, tag.getCompound(FILTER));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(FILTER, filter.serializeNBT(registries));
    }
}
