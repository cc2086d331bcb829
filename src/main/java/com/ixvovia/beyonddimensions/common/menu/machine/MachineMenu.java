/*
 * Exposes the menu's machine, which may be null, and the Mirror holding its last synced settings.
 */
package com.ixvovia.beyonddimensions.common.menu.machine;

import com.ixvovia.beyonddimensions.api.machine.Machine;

import org.jetbrains.annotations.Nullable;

public interface MachineMenu {
    @Nullable Machine machine();
    MachineSettingsSync.Mirror machineSettings();
}
