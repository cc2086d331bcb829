package com.ixvovia.beyonddimensions.api.machine;

import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * A settings-bearing machine backed by a store — a block entity or an item stack. Persistence lives in the store; the
 * settings map is only an in-memory view of it, so implementations provide {@link #settings()} and {@link #setSettings}.
 */
public interface Machine extends Configurable {
    /**
     * Tag key under which card data nests the settings compound; both export and apply depend on
     * it matching.
     */
    String SETTINGS = "settings";

    MachineType machineType();

    MachineSettings settings();

    void setSettings(MachineSettings settings);

    // --- Availability ---

    /**
     * Is this setting relevant in this particular machine?
     *
     * <p>A setting that is not available is never copied from a card.</p>
     */
    default boolean isSettingAvailable(MachineSetting<?> setting) {
        return true;
    }

    // --- Access ---

    default <T> T setting(MachineSetting<T> setting) {
        // A setting this machine type defines is read through its entry, which may map or bound
        // the stored value; other settings fall back to the raw map or the setting's default.
        MachineType.Entry<T> entry = machineType().entry(setting);
        return entry != null ? entry.valueIn(settings()) : settings().get(setting);
    }

    default <T> void setSetting(MachineSetting<T> setting, T value) {
        MachineSettings current = settings();
        MachineSettings next = current.with(setting, value);
        // with returns the same instance when the value is unchanged, so identity comparison is
        // enough to skip a needless write and dirty mark.
        if (next != current) {
            setSettings(next);
        }
    }

    // --- Persistence ---

    /**
     * The machine-configuration card format: only the settings this machine defines.
     */
    @Override
    default void exportConfig(CompoundTag output, HolderLookup.Provider registries) {
        output.put(SETTINGS, exportSettings(machineType(), settings()).toTag());
    }

    /**
     * Copies settings from a card into this machine.
     *
     * <p>Each value is read with that setting's own codec and checked by that setting's entry: an unknown key is
     * ignored, a rejected value is skipped, and a value equal to the current one is skipped — so an unchanged machine
     * is not marked dirty. Settings a machine does not define survive untouched.</p>
     */
    @Override
    default void applyConfig(CompoundTag input, HolderLookup.Provider registries) {
        MachineSettings next = applySettings(this, input);
        // Compared by value, because applySettings builds a new instance whenever any copy
        // happens.
        if (!next.equals(settings())) {
            setSettings(next);
        }
    }

    /** Writes only this machine's own settings into an otherwise empty set. */
    static MachineSettings exportSettings(MachineType type, MachineSettings live) {
        // Starts empty so unknown keys and settings of other machine types in the live map never
        // leak onto the card.
        MachineSettings out = MachineSettings.EMPTY;
        for (MachineType.Entry<?> entry : type.settings()) {
            out = withCurrent(entry, live, out);
        }
        return out;
    }

    private static <T> MachineSettings withCurrent(MachineType.Entry<T> entry, MachineSettings live, MachineSettings out) {
        return out.with(entry.setting(), entry.valueIn(live));
    }

    /** Computes the applied settings without mutating the machine. */
    static MachineSettings applySettings(Machine machine, CompoundTag input) {
        MachineSettings next = machine.settings();
        // A card without a settings compound, or with a different tag type there, leaves the
        // machine as it is.
        if (!input.contains(SETTINGS, Tag.TAG_COMPOUND)) {
            return next;
        }
        MachineSettings card = MachineSettings.fromTag(input.getCompound(SETTINGS));
        for (MachineType.Entry<?> entry : machine.machineType().settings()) {
            // Only settings this machine's type defines are visited, so extra card keys are
            // ignored.
            next = copy(entry, card, next, machine);
        }
        return next;
    }

    private static <T> MachineSettings copy(MachineType.Entry<T> entry, MachineSettings card, MachineSettings next, Machine machine) {
        MachineSetting<T> setting = entry.setting();
        // Hidden settings are not copied: a card must not change an option this machine is not running.
        if (!card.has(setting) || !machine.isSettingAvailable(setting)) {
            return next;
        }
        T value = card.get(setting);
        // A value the entry rejects, or one already equal to the current value, leaves next
        // unchanged so no write follows.
        return entry.accepts(value) && !Objects.equals(entry.valueIn(next), value) ? next.with(setting, value) : next;
    }
}
