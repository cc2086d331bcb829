/*
 * Energy screen actions; the only one wraps a machine setting pick.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

sealed interface EnergyAction {
    data class Setting(val pick: MachineSettingPick) : EnergyAction
}
