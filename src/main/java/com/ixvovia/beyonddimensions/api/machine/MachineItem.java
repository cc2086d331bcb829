package com.ixvovia.beyonddimensions.api.machine;

import com.ixvovia.beyonddimensions.common.init.BDDataComponents;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * An item whose machine settings are stored in item data components instead of a block entity.
 */
public interface MachineItem {
    /**
     * Mirrors Machine.machineType but for items, whose state lives on each stack rather than on
     * this object.
     */
    MachineType machineType();

    /** Reads the stack's settings component, falling back to legacy components for old saves. */
    default MachineSettings settings(ItemStack stack) {
        // The settings component, once present, takes priority over any legacy components left on
        // the stack.
        MachineSettings settings = stack.get(BDDataComponents.MACHINE_SETTINGS.get());
        if (settings != null) {
            return settings;
        }
        // Old components are folded into the one settings component.
        MachineSettings migrated = MachineSettings.EMPTY;
        // Each setting takes the first legacy component found; settings with none are left unset
        // and fall back to defaults on read.
        for (MachineType.Entry<?> entry : machineType().settings()) {
            migrated = readLegacy(entry.setting(), stack, migrated);
        }
        return migrated;
    }

    default void setSettings(ItemStack stack, MachineSettings settings) {
        // The new component is set before legacy ones are removed, so values are never absent from
        // the stack midway.
        stack.set(BDDataComponents.MACHINE_SETTINGS.get(), settings);
        // Drop the legacy components now that their values live in the settings component.
        for (MachineType.Entry<?> entry : machineType().settings()) {
            for (DataComponentType<?> legacy : entry.setting().legacyComponents()) {
                stack.remove(legacy);
            }
        }
    }

    /**
     * Is this setting relevant in this particular item?
     */
    default boolean isSettingAvailable(ItemStack stack, MachineSetting<?> setting) {
        return true;
    }

    default void exportConfig(ItemStack stack, CompoundTag output, HolderLookup.Provider registries) {
        output.put(Machine.SETTINGS, Machine.exportSettings(machineType(), settings(stack)).toTag());
    }

    default void applyConfig(ItemStack stack, CompoundTag input, HolderLookup.Provider registries) {
        MachineSettings next = Machine.applySettings(machine(stack), input);
        // Compared against the stack's current settings so an unchanged stack is not rewritten and
        // its legacy components are kept.
        if (!next.equals(settings(stack))) {
            setSettings(stack, next);
        }
    }

    /**
     * The {@link Machine} view of this item bound to the given stack.
     */
    default Machine machine(ItemStack stack) {
        // A fresh view is made on each call; it holds no state of its own, so all reads and writes
        // go through the stack.
        return new StackMachine(this, stack);
    }

    private static <T> MachineSettings readLegacy(MachineSetting<T> setting, ItemStack stack, MachineSettings settings) {
        return setting.readLegacy(stack).map(value -> settings.with(setting, value)).orElse(settings);
    }

    /** Binds an item to one stack. */
    record StackMachine(MachineItem item, ItemStack stack) implements Machine {
        @Override
        public MachineType machineType() {
            return item.machineType();
        }

        @Override
        public MachineSettings settings() {
            return item.settings(stack);
        }

        @Override
        public void setSettings(MachineSettings settings) {
            item.setSettings(stack, settings);
        }

        @Override
        public boolean isSettingAvailable(MachineSetting<?> setting) {
            return item.isSettingAvailable(stack, setting);
        }

        @Override
        public void exportConfig(CompoundTag output, HolderLookup.Provider registries) {
            item.exportConfig(stack, output, registries);
        }

        @Override
        public void applyConfig(CompoundTag input, HolderLookup.Provider registries) {
            item.applyConfig(stack, input, registries);
        }
    }
}
