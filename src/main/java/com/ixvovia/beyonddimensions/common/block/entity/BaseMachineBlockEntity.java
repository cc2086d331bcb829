package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A machine's block entity: its settings (saved with the block; saves from before the settings compound are read
 * through each setting's legacy keys) and a tick that runs {@link #workContent()} every {@link #getTicksPerWork()}
 * ticks while its redstone setting lets it work.
 */
public abstract class BaseMachineBlockEntity extends NetedBlockEntity implements Machine {
    /**
     * A machine starts with no stored settings until it is loaded or set.
     */
    private MachineSettings settings = MachineSettings.EMPTY;
    /**
     * Ticks counted since the last work cycle.
     */
    private int ticks;

    protected BaseMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public abstract MachineType machineType();

    @Override
    public MachineSettings settings() {
        return settings;
    }

    @Override
    public void setSettings(MachineSettings settings) {
        this.settings = settings;
        setChanged();
        // Side modes decide what each face gives, so neighbours look their handlers up again.
        invalidateCapabilities();
    }

    public int getTicksPerWork() {
        return 1;
    }

    public void workContent() {
    }

    public void tick() {
        // The count runs whether or not redstone allows work. For example, with 20 ticks per work
        // the check comes on ticks 20, 40 and so on; with 1 it comes every tick.
        if (++ticks < getTicksPerWork()) return;
        ticks = 0;
        if (shouldWork()) workContent();
    }

    /** Whether the redstone setting lets the machine work now. */
    public boolean shouldWork() {
        return switch (setting(BDMachineSettings.REDSTONE.get())) {
            case IGNORE -> true;
            // Without a level no signal can be seen, so POWERED never works and UNPOWERED always
            // does.
            case POWERED -> level != null && level.hasNeighborSignal(worldPosition);
            case UNPOWERED -> level == null || !level.hasNeighborSignal(worldPosition);
            case NOT_WORKING -> false;
        };
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A save with the settings compound is read whole, and any legacy keys in it are ignored.
        if (tag.contains(SETTINGS, CompoundTag.TAG_COMPOUND)) {
            settings = MachineSettings.fromTag(tag.getCompound(SETTINGS));
            return;
        }
        // Older saves: each setting of this machine type is read from its legacy keys. A setting
        // not found there stays out of the map.
        MachineSettings migrated = MachineSettings.EMPTY;
        for (MachineType.Entry<?> entry : machineType().settings()) migrated = readLegacy(entry.setting(), tag, migrated);
        settings = migrated;
    }

    private static <T> MachineSettings readLegacy(MachineSetting<T> setting, CompoundTag tag, MachineSettings settings) {
        return setting.readLegacy(tag).map(value -> settings.with(setting, value)).orElse(settings);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The compound is always written, so a block saved once never goes through the legacy path
        // again.
        tag.put(SETTINGS, settings.toTag());
    }
}
